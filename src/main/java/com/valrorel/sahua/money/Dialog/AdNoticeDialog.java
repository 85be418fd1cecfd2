/*
 * Shows a modal prompt with a message, a confirm button and an optional cancel button, built on
 * the shared mask dialog base. Callers create it through a newInstance factory, onCreate reads the
 * message and cancel flag back from the arguments, and initview then wires the buttons to the
 * DialogListener set by the caller.
 */
package com.valrorel.sahua.money.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.valrorel.sahua.FlowApplication;
import com.valrorel.sahua.R;

/**
 * 广告请求提示窗口
 **/
public class AdNoticeDialog extends MaskDialogFragment {
    private View layout;
    private String desc;
    private boolean cancelAble = false;

    private Button cancelBtn;
    private Button actionBtn;

    private TextView titleText;
    private TextView descText;

    private Context mContext = FlowApplication.getInstance();

    private Animation scaleAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument factory stores an empty bundle, so desc is then null and the cancel flag
        // false, which hides the cancel button; creating the dialog with the constructor alone
        // leaves getArguments null here.
        desc = getArguments().getString("desc");
        cancelAble = getArguments().getBoolean("cancel");
    }

    public static AdNoticeDialog newInstance() {
        AdNoticeDialog tipsDialog = new AdNoticeDialog();
        tipsDialog.setArguments(new Bundle());
        return tipsDialog;
    }

    public static AdNoticeDialog newInstance(String desc, boolean cancelAble) {
        AdNoticeDialog tipsDialog = new AdNoticeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        bundle.putBoolean("cancel", cancelAble);
        tipsDialog.setArguments(bundle);
        return tipsDialog;
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_ad_notice;
    }

    @Override
    protected void initview(View view) {
        scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        layout = view.findViewById(R.id.layout);

        descText = view.findViewById(R.id.tv_desc);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }

        // Overrides the setCancelable(true) that the base applies just before initview, so a back
        // press cannot dismiss this prompt.
        setCancelable(false);

        cancelBtn = view.findViewById(R.id.btnCancel);
        if (cancelAble) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only notifies the listener and does not dismiss, so closing the
                    // dialog after a cancel is left to the listener.
                    if (mListener != null) {
                        mListener.onCancelClick();
                    }
                }
            });
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        actionBtn = view.findViewById(R.id.btnAction);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onComfirmClick();
                }
                dismissDialogFragment();
            }
        });
        layout.setAnimation(scaleAnimation);
    }

    @Override
    protected void initData() {

    }
}
