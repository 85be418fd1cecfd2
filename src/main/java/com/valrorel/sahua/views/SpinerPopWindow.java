/*
 * Popup holding a ListView with one simple text row per item, passing clicks to the caller's
 * listener. getItem reads the same list, so a clicked position maps back to its item.
 */
package com.valrorel.sahua.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择弹窗：列出各项，点击交给调用方的监听
 */
public class SpinerPopWindow<T> extends PopupWindow {
    private final List<T> mList;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener listener) {
        super(context);
        mList = list;
        ListView listView = new ListView(context);
        // ArrayAdapter shows each item's toString as the row text.
        listView.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focus, outside touch and a background together let a tap outside close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * The list is as wide as the anchor it drops under.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Only this overload resizes the list, and the overloads with offsets keep the last width
        // set. Example: a 320-pixel anchor gives a 320-pixel list.
        setWidth(anchor.getWidth());
        super.showAsDropDown(anchor);
    }

    public T getItem(int position) {
        return mList.get(position);
    }
}
