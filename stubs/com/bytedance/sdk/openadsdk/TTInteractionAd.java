// Stand-in for the TT (Pangle) ad SDK, which is not served here: an interstitial shown as a dialog
// holding a plain "AD" label at the slot's accepted size; a tap reports a click and closes it,
// and its dismissal reports onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class TTInteractionAd {
    private final String mTitle;
    private final int mWidth;
    private final int mHeight;
    private AdInteractionListener mListener;

    TTInteractionAd(String title, int width, int height) {
        mTitle = title;
        mWidth = width;
        mHeight = height;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInteractionAd(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView view = TTAdNative.label(activity, mTitle, Color.rgb(186, 104, 200));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdClicked();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(mWidth, mHeight));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                mListener.onAdShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mListener.onAdDismiss();
            }
        });
        dialog.show();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
