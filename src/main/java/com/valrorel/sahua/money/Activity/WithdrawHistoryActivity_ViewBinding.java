/*
 * Looks up WithdrawHistoryActivity's root layout, toolbar title, swipe-refresh container and list
 * in the source view and stores them in the activity's fields, with no click listeners. A lookup
 * that finds no view, or one of the wrong type, throws. unbind clears those fields and the target,
 * and a second call throws.
 */
package com.valrorel.sahua.money.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class WithdrawHistoryActivity_ViewBinding implements Unbinder {
  private WithdrawHistoryActivity target;

  @UiThread
  public WithdrawHistoryActivity_ViewBinding(WithdrawHistoryActivity target) {
    // The decor view is the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawHistoryActivity_ViewBinding(WithdrawHistoryActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.ll_layout, "field 'layout'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.historySrl = Utils.findRequiredViewAsType(source, R.id.srl_history, "field 'historySrl'", SwipeRefreshLayout.class);
    target.historyLv = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'historyLv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the check above.
    this.target = null;

    target.layout = null;
    target.tvToolbarTitle = null;
    target.historySrl = null;
    target.historyLv = null;
  }
}
