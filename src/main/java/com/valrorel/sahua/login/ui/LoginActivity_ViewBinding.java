/*
 * Connects the login layout to LoginActivity. The constructor finds each required view by id,
 * stores the typed views in the activity's fields, and gives four of them click listeners that all
 * call the activity's single onClick. The fields named with numbers keep the clickable views so
 * unbind can remove their listeners. unbind clears the activity's view fields and those listeners,
 * and may run only once: a second call throws IllegalStateException.
 */
package com.valrorel.sahua.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;
import com.valrorel.sahua.views.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296860;

  private View view2131296486;

  private View view2131296877;

  private View view2131296878;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every view of the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onClick'");
    target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    view2131296860 = view;
    // The debouncing listener ignores a click that follows another too closely, then forwards the
    // clicked view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The three input fields are only stored and get no listener.
    target.cetPhoneNumber = Utils.findRequiredViewAsType(source, R.id.cet_phone_number, "field 'cetPhoneNumber'", ClearEditText.class);
    target.etSmsVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_sms_verify_code, "field 'etSmsVerifyCode'", EditText.class);
    target.etImageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'etImageCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_image_code, "field 'ivImageCode' and method 'onClick'");
    target.ivImageCode = Utils.castView(view, R.id.iv_image_code, "field 'ivImageCode'", ImageView.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_login and tv_login_agreement get only a listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    view2131296877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_agreement, "method 'onClick'");
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw, instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountDown = null;
    target.cetPhoneNumber = null;
    target.etSmsVerifyCode = null;
    target.etImageCode = null;
    target.ivImageCode = null;

    // Listeners are removed before the references are dropped, so the views no longer keep the
    // activity reachable through them.
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296877.setOnClickListener(null);
    view2131296877 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
  }
}
