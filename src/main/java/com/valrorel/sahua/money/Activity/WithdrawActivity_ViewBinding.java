/*
 * Binds WithdrawActivity's toolbar title, two ali text fields, submit text and amount text to its
 * fields. Clicks on the submit and amount views are forwarded to onClick. Those two views are also
 * kept here so unbind can remove their listeners after it clears the target and every bound field.
 * unbind throws if it is called again.
 */
package com.valrorel.sahua.money.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View view2131296883;

  private View view2131296850;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    // A single lookup feeds both the field and the click listener, and castView checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_operation, "field 'tvOperation' and method 'onClick'");
    target.tvOperation = Utils.castView(view, R.id.tv_operation, "field 'tvOperation'", TextView.class);
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'etAliAccount'", EditText.class);
    target.etAliRealname = Utils.findRequiredViewAsType(source, R.id.et_ali_realname, "field 'etAliRealname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onClick'");
    target.tvAmount = Utils.castView(view, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view2131296850 = view;
    // Both listeners call the same onClick, which branches on the view id to open the dropdown or
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind finds target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.tvOperation = null;
    target.etAliAccount = null;
    target.etAliRealname = null;
    target.tvAmount = null;

    // Removing the listeners drops their references to the activity held through these views.
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }
}
