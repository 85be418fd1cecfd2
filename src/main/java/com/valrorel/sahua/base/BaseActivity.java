/*
 * Each setContentView override runs one hook: ButterKnife binding, the toolbar lookup and
 * setStatusBar. Subclasses can therefore use bound fields and mToolbar right after that call. The
 * state methods ask getLoadingTargetView on every call and do nothing when it is null. A
 * LoadingHelper is cached and rebuilt when the target view changes. The class also gives toasts,
 * one progress dialog and readyGo for starting screens.
 */
package com.valrorel.sahua.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valrorel.sahua.R;

/**
 * Base of the app's activities: binds the views once the content view is set, and shows the
 * loading, empty and network-error states in place of getLoadingTargetView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The subclass's simple name, for use as a log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Null when the layout has no R.id.toolbar view.
     */
    protected Toolbar mToolbar;

    private LoadingHelper mLoadingHelper;
    private ProgressDialog mProgressDialog;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The hook runs after the layout is in place, because binding and findViewById need its
        // views.
        onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    private void onContentViewSet() {
        ButterKnife.bind(this);
        mToolbar = findViewById(R.id.toolbar);
        setStatusBar();
    }

    /**
     * Hook for activities that colour the status bar.
     */
    protected void setStatusBar() {
    }

    /**
     * The view that loading, empty and network-error states replace; null turns them off.
     */
    public abstract View getLoadingTargetView();

    private LoadingHelper getLoadingHelper() {
        View target = getLoadingTargetView();
        if (target == null) {
            return null;
        }
        // The helper is reused while the target is the same view object, and a different target
        // gets a new helper.
        if (mLoadingHelper == null || mLoadingHelper.getTarget() != target) {
            mLoadingHelper = new LoadingHelper(target);
        }
        return mLoadingHelper;
    }

    private void showState(int layoutId, String msg, View.OnClickListener listener) {
        LoadingHelper helper = getLoadingHelper();
        if (helper != null) {
            // Activities pass no retry text, so the layout keeps its default retry label.
            helper.show(layoutId, msg, null, listener);
        }
    }

    public void showLoading() {
        showState(R.layout.layout_loading, null, null);
    }

    public void hideLoading() {
        LoadingHelper helper = getLoadingHelper();
        if (helper != null) {
            // Removes any shown state layout and makes the target visible again.
            helper.restore();
        }
    }

    public void showEmpty(View.OnClickListener listener) {
        showState(R.layout.layout_empty, null, listener);
    }

    public void showEmpty(String msg, View.OnClickListener listener) {
        showState(R.layout.layout_empty, msg, listener);
    }

    public void showNetworkError(View.OnClickListener listener) {
        showState(R.layout.layout_network_error, null, listener);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // The dialog is built once, without cancel, and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setCancelable(false);
        }
        // Not shown on a finishing activity, and not shown again while it is up, so repeated calls
        // do not stack dialogs.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
