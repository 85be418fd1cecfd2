/*
 * Butter Knife binding for CoinHistoryActivity. It finds the root layout, toolbar title, refresh
 * layout and history list in a root view and stores them in the activity's fields; unbind clears
 * them again.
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

public class CoinHistoryActivity_ViewBinding implements Unbinder {
  private CoinHistoryActivity target;

  @UiThread
  public CoinHistoryActivity_ViewBinding(CoinHistoryActivity target) {
    // With no root given, the window's decor view is searched, so this must run after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinHistoryActivity_ViewBinding(CoinHistoryActivity target, View source) {
    this.target = target;
    // If the id is missing from the layout, the description string appears in the error that Utils
    // throws.
    target.layout = Utils.findRequiredView(source, R.id.ll_layout, "field 'layout'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.historySrl = Utils.findRequiredViewAsType(source, R.id.srl_history, "field 'historySrl'", SwipeRefreshLayout.class);
    target.historyLv = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'historyLv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinHistoryActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.layout = null;
    target.tvToolbarTitle = null;
    target.historySrl = null;
    target.historyLv = null;
  }
}
