// Stand-in for LabelsView (com.donkingliang.labels), not served by any registry here.
// Written from the app's call: a row showing each label as a small outlined TextView.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends LinearLayout {

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The labels sit in one row that never wraps here, unlike the library's LabelsView, which
        // flows them onto new lines as a flow layout.
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (String label : labels) {
            TextView tv = new TextView(getContext());
            tv.setText(label);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setTextColor(Color.DKGRAY);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            border.setCornerRadius(pad);
            tv.setBackground(border);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad;
            addView(tv, lp);
        }
    }
}
