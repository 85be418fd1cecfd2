/*
 * Shows a reward result with a coin count and an optional message, offering either a single close
 * button or a continue-plus-double pair. Arguments written by a newInstance factory are read in
 * onCreate, and initview picks which buttons appear and their labels from the double flag and the
 * stored config. Every button dismisses the dialog before notifying the DialogListener: the double
 * button reports onDoubleClick and all the others onCancelClick.
 */
package com.valrorel.sahua.money.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrorel.sahua.FlowApplication;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.prefs.UserInfoPrefs;

/**
 * 结算弹窗
 **/
public class CatchCoinDialog extends MaskDialogFragment{
    private Animation scaleAnimation;
    private View layout;
    private Button moreBtn;
    private TextView coinText;
    private ImageButton closeIb;
    private long coin;
    private boolean showDouble;

    private String desc;
    private TextView descTv;

    private Context mContext = FlowApplication.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong and getBoolean default to 0 and false, and only the three-argument
        // factory stores desc, so the two-argument one leaves desc null.
        coin = getArguments().getLong("coin");
        showDouble = getArguments().getBoolean("double");
        desc = getArguments().getString("desc");
    }

    public static CatchCoinDialog newInstance(long coins, boolean isShowDouble){
        CatchCoinDialog catchCoinDialog = new CatchCoinDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("coin", coins);
        bundle.putBoolean("double", isShowDouble);
        catchCoinDialog.setArguments(bundle);
        return catchCoinDialog;
    }

    public static CatchCoinDialog newInstance(long coins, boolean isShowDouble, String desc){
        CatchCoinDialog catchCoinDialog = new CatchCoinDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("coin", coins);
        bundle.putBoolean("double", isShowDouble);
        bundle.putString("desc", desc);
        catchCoinDialog.setArguments(bundle);
        return catchCoinDialog;
    }

    @Override
    protected int initLayout() {
        return R.layout.view_notice_2;
    }

    @Override
    protected void initview(View v) {
        scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        layout = v.findViewById(R.id.layout);
        coinText = v.findViewById(R.id.goldicon);
        // String.valueOf prints the raw count, so 1500 shows as "1500" with no grouping.
        coinText.setText(String.valueOf(coin));
        closeIb = v.findViewById(R.id.ibClose);
        Button closeBtn = v.findViewById(R.id.btnClose);
        moreBtn = v.findViewById(R.id.btnContinue);
        Button doubleBtn = v.findViewById(R.id.btnDouble);
        // With the double flag set, close is hidden and continue plus double are shown; without it
        // only close remains, so close and double never appear together.
        if (showDouble) {
            closeBtn.setVisibility(View.GONE);
            moreBtn.setVisibility(View.VISIBLE);
            doubleBtn.setVisibility(View.VISIBLE);
        }else{
            closeBtn.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.GONE);
            doubleBtn.setVisibility(View.GONE);
        }

        ConfigEntity configEntity = UserInfoPrefs.getInstance().getConfig();
        // A missing config or an online value of 0 gives the close and continue buttons the same
        // label.
        if (configEntity == null || configEntity.getOnline() == 0) {
            closeBtn.setText("继续");
            moreBtn.setText("继续");
        }

        // The close button, continue button and corner image button all route to closeDialog, so
        // the listener cannot tell them apart.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        doubleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doubleAction();
            }
        });
        closeIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        descTv = v.findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(desc)) {
            descTv.setText(desc);
        }

        layout.setAnimation(scaleAnimation);
    }

    /**
     * Dismisses first, with state loss allowed, then calls onCancelClick. Because the base leaves
     * this dialog cancelable, a back press dismisses it without calling any listener method.
     */
    private void closeDialog() {
        dismissDialogFragment();
        if (mListener != null) {
            mListener.onCancelClick();
        }
    }

    /**
     * Same order as closeDialog, but reports onDoubleClick so the caller can run its doubling
     * path.
     */
    private void doubleAction() {
        dismissDialogFragment();
        if (mListener != null) {
            mListener.onDoubleClick();
        }
    }

    @Override
    protected void initData() {

    }
}
