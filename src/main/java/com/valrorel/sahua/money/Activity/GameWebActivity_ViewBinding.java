/*
 * Binds the root layout, the bridged web view and the network-error panel of a GameWebActivity
 * from its window's decor view, and nulls them again on unbind. The target reference is cleared
 * first, so a repeated unbind throws instead of running twice.
 */
package com.valrorel.sahua.money.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

import wendu.dsbridge.DWebView;

public class GameWebActivity_ViewBinding implements Unbinder {
  private GameWebActivity target;

  @UiThread
  public GameWebActivity_ViewBinding(GameWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameWebActivity_ViewBinding(GameWebActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.ll_layout, "field 'layout'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.dweb, "field 'mWebView'", DWebView.class);
    target.mLlNetError = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'mLlNetError'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields marks this binder as spent.
    this.target = null;

    target.layout = null;
    target.mWebView = null;
    target.mLlNetError = null;
  }
}
