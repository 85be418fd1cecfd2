// Stand-in for the TT (Pangle) ad SDK, which is not served here: the "not interested" dialog;
// picking a reason reports onSelected, backing out reports onCancel.
package com.bytedance.sdk.openadsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TTAdDislike {
    /**
     * The reasons here are fixed, whereas the SDK offers the filter words that come with the ad.
     */
    private static final String[] REASONS = {"不感兴趣", "看过了"};

    private final Context mContext;
    private DislikeInteractionCallback mCallback;

    TTAdDislike(Context context) {
        mContext = context;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        mCallback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(mContext)
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.onSelected(which, REASONS[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mCallback.onCancel();
                    }
                })
                .show();
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
