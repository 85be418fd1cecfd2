package com.valrorel.sahua.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrorel.sahua.R;

/**
 * Shows the loading, empty and network-error layouts in place of a target view: the target is
 * hidden and the layout is put into the target's parent with the target's layout params.
 */
class LoadingHelper {

    private final View mTarget;
    private View mCurrent;

    LoadingHelper(View target) {
        mTarget = target;
    }

    View getTarget() {
        return mTarget;
    }

    /**
     * msg and retryText replace the layout's default texts when they are not empty; the retry
     * control calls listener.
     */
    void show(int layoutId, String msg, String retryText, final View.OnClickListener listener) {
        // The target must have a ViewGroup parent. It is read before restore, which does not move
        // the target.
        ViewGroup parent = (ViewGroup) mTarget.getParent();
        restore();
        // Inflated against the parent without attaching, so the layout params are built; it is
        // added by hand below.
        mCurrent = LayoutInflater.from(mTarget.getContext()).inflate(layoutId, parent, false);
        TextView tvMsg = mCurrent.findViewById(R.id.tv_state_msg);
        if (tvMsg != null && !TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }
        TextView tvRetry = mCurrent.findViewById(R.id.tv_state_retry);
        if (tvRetry != null) {
            if (!TextUtils.isEmpty(retryText)) {
                tvRetry.setText(retryText);
            }
            // A null listener leaves the retry control with no click action.
            tvRetry.setOnClickListener(listener);
        }
        // Placed right after the target with its layout params, so it takes the target's place
        // once the target is gone.
        parent.addView(mCurrent, parent.indexOfChild(mTarget) + 1, mTarget.getLayoutParams());
        mTarget.setVisibility(View.GONE);
    }

    void restore() {
        // Safe to call twice in a row; at most one state view exists at a time.
        if (mCurrent != null && mCurrent.getParent() != null) {
            ((ViewGroup) mCurrent.getParent()).removeView(mCurrent);
        }
        mCurrent = null;
        mTarget.setVisibility(View.VISIBLE);
    }
}
