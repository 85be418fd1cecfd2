/*
 * Fills a GameListActivity's view fields from its window's decor view or from a given root. Each
 * view is looked up by id when the binder is built, and unbind nulls the fields again. unbind
 * works only once: it clears its target reference first, so a second call throws.
 */
package com.valrorel.sahua.money.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

import wendu.dsbridge.DWebView;

public class GameListActivity_ViewBinding implements Unbinder {
  private GameListActivity target;

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListActivity_ViewBinding(GameListActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing, and the typed ones also fail
    // if the view has another class. A layout change therefore shows up here rather than as a
    // later null field.
    target.layout = Utils.findRequiredView(source, R.id.ll_layout, "field 'layout'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.dweb, "field 'mWebView'", DWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLlNetError = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'mLlNetError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.tvToolbarTitle = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mLlNetError = null;
  }
}
