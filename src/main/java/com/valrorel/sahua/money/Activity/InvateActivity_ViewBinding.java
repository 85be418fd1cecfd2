/*
 * Binds InvateActivity's views and click handler from a root view and undoes this on unbind. The
 * constructor looks up the toolbar title, the operation button and the image, failing if any is
 * absent. It routes operation-button clicks through a debouncing listener to the activity's
 * onClick. unbind nulls those fields and detaches the listener; it may run once, and a second call
 * throws.
 */
package com.valrorel.sahua.money.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class InvateActivity_ViewBinding implements Unbinder {
  private InvateActivity target;

  private View operationView;

  @UiThread
  public InvateActivity_ViewBinding(InvateActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvateActivity_ViewBinding(final InvateActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tvOperation' and method 'onClick'");
    target.tvOperation = Utils.castView(view, R.id.tv_operation, "field 'tvOperation'", TextView.class);
    // Kept so unbind can detach the listener after the field itself is nulled.
    operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivInvate = Utils.findRequiredViewAsType(source, R.id.iv_invate, "field 'ivInvate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvOperation = null;
    target.ivInvate = null;

    operationView.setOnClickListener(null);
    operationView = null;
  }
}
