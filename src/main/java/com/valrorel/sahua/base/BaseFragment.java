/*
 * Binds ButterKnife to the view from onCreateView, then calls initView, so bound fields are ready
 * inside it. onDestroyView unbinds, which clears those fields with the view. The host calls
 * onSelected when it shows the fragment's tab. The state methods work through a cached
 * LoadingHelper and can also set the retry text. Toasts are skipped while no activity is attached.
 */
package com.valrorel.sahua.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrorel.sahua.R;

/**
 * Base of the app's fragments: binds the view made by onCreateView, then calls initView(), and
 * shows the loading, empty and network-error states in place of getLoadingTargetView().
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Handler tied to the main looper, created along with the fragment.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Unbinder mUnbinder;
    private LoadingHelper mLoadingHelper;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Runs after binding, so initView can use bound fields.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a second call a no-op, and clearing the unbinder keeps it from
        // being used twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public abstract void initView();

    /**
     * Called when the host shows this fragment's tab.
     */
    public abstract void onSelected();

    /**
     * The view that loading, empty and network-error states replace; null turns them off.
     */
    public abstract View getLoadingTargetView();

    private LoadingHelper getLoadingHelper() {
        View target = getLoadingTargetView();
        if (target == null) {
            return null;
        }
        // A new helper is built when getLoadingTargetView returns a different view, for example
        // after the fragment's view is recreated.
        if (mLoadingHelper == null || mLoadingHelper.getTarget() != target) {
            mLoadingHelper = new LoadingHelper(target);
        }
        return mLoadingHelper;
    }

    private void showState(int layoutId, String msg, String retryText, View.OnClickListener listener) {
        LoadingHelper helper = getLoadingHelper();
        if (helper != null) {
            // An empty msg or retryText keeps the layout's default text.
            helper.show(layoutId, msg, retryText, listener);
        }
    }

    public void showLoading() {
        showState(R.layout.layout_loading, null, null, null);
    }

    public void hideLoading() {
        LoadingHelper helper = getLoadingHelper();
        if (helper != null) {
            helper.restore();
        }
    }

    public void showEmpty(View.OnClickListener listener) {
        showState(R.layout.layout_empty, null, null, listener);
    }

    /**
     * msg is the empty text and retryText the retry control's text; empty ones keep the defaults.
     */
    public void showEmpty(String msg, String retryText, View.OnClickListener listener) {
        showState(R.layout.layout_empty, msg, retryText, listener);
    }

    public void showNetworkError(View.OnClickListener listener) {
        showState(R.layout.layout_network_error, null, null, listener);
    }

    public void showToast(int resId) {
        // getActivity() is null once the fragment is detached, and then no toast is shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        // Call this only while attached, because startActivity needs a host activity.
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
