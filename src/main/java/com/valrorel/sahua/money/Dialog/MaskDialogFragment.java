/*
 * Supplies a frameless, transparent dialog shell that subclasses fill through three hooks.
 * onCreateView inflates the initLayout layout, binds ButterKnife fields, marks the dialog
 * cancelable, then calls initview and initData in that order. Showing and dismissing both tolerate
 * state loss, and button taps reach callers through the listener stored by setDismissListener.
 */
package com.valrorel.sahua.money.Dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class MaskDialogFragment extends DialogFragment {
    protected View dialogView;
    protected DialogFragment mDialog;
    protected DialogListener mListener;
    private Unbinder mUnbinder;

    public void setDismissListener(DialogListener mListener) {
        this.mListener = mListener;
    }

    public interface DialogListener {
        /**
         * 第一个按钮点击
         */
        void onComfirmClick();

        /**
         * 第二个按钮点击
         */
        void onCancelClick();

        void onDoubleClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style
                .Theme_Holo_Light);
        mDialog = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogView = inflater.inflate(initLayout(), container);
        // Binding runs before initview, so @BindView fields are already set when subclasses use
        // them there.
        mUnbinder = ButterKnife.bind(this, dialogView);
        // Set before initview so a subclass can override it there.
        setCancelable(true);
        initview(dialogView);
        initData();
        return dialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void dismissDialogFragment() {
        // Unlike dismiss, this does not throw once the host has saved its state.
        dismissAllowingStateLoss();
    }

    protected <T> T findView(int viewId) {
        // Unchecked cast: T is inferred from the caller's target type, and a mismatch surfaces as
        // ClassCastException at that call site.
        return (T) dialogView.findViewById(viewId);
    }

    /**
     * 加载布局文件
     */
    protected abstract int initLayout();

    /**
     * 初始化布局
     */
    protected abstract void initview(View v);

    /***
     * 加载数据
     */
    protected abstract void initData();


    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed means showing after onSaveInstanceState does not
        // throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
