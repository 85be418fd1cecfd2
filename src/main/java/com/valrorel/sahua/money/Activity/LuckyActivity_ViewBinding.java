/*
 * Binds the views of a LuckyActivity layout into the activity's fields and sends clicks on the
 * pointer image and the four box containers to the activity's onClick; unbind undoes both. The
 * constructor looks up each id in the source view, and a view that is missing or of the wrong type
 * fails the binding at once. The five clickable views are also kept in this object's own fields,
 * which unbind needs in order to detach their listeners after the activity's fields are cleared.
 * unbind works once per binding; a second call throws.
 */
package com.valrorel.sahua.money.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class LuckyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where null marks a binding that is already
   * cleared.
   */
  private LuckyActivity target;

  /**
   * Holds the pointer view so unbind can remove its click listener; the next four fields do the
   * same for box containers 1 to 4.
   */
  private View view2131296491;

  private View view2131296632;

  private View view2131296633;

  private View view2131296634;

  private View view2131296635;

  @UiThread
  public LuckyActivity_ViewBinding(LuckyActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckyActivity_ViewBinding(final LuckyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the tree; the quoted text names the field in
    // that error.
    target.layout = Utils.findRequiredView(source, R.id.ll_layout, "field 'layout'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_left_count, "field 'tvLeftCount'", TextView.class);
    target.dzpIv = Utils.findRequiredViewAsType(source, R.id.iv_dzp, "field 'dzpIv'", ImageView.class);
    // One lookup serves both the field and the click listener; castView then checks that the found
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_pointer, "field 'ivPointer' and method 'onClick'");
    target.ivPointer = Utils.castView(view, R.id.iv_pointer, "field 'ivPointer'", ImageView.class);
    view2131296491 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before passing one on to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, so the activity has to tell them apart by view
        // id.
        target.onClick(p0);
      }
    });
    target.tvBox1 = Utils.findRequiredViewAsType(source, R.id.tv_box1, "field 'tvBox1'", TextView.class);
    target.ivBox1 = Utils.findRequiredViewAsType(source, R.id.iv_box1, "field 'ivBox1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_box1, "field 'rlBox1' and method 'onClick'");
    target.rlBox1 = Utils.castView(view, R.id.rl_box1, "field 'rlBox1'", RelativeLayout.class);
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBox2 = Utils.findRequiredViewAsType(source, R.id.tv_box2, "field 'tvBox2'", TextView.class);
    target.ivBox2 = Utils.findRequiredViewAsType(source, R.id.iv_box2, "field 'ivBox2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_box2, "field 'rlBox2' and method 'onClick'");
    target.rlBox2 = Utils.castView(view, R.id.rl_box2, "field 'rlBox2'", RelativeLayout.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBox3 = Utils.findRequiredViewAsType(source, R.id.tv_box3, "field 'tvBox3'", TextView.class);
    target.ivBox3 = Utils.findRequiredViewAsType(source, R.id.iv_box3, "field 'ivBox3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_box3, "field 'rlBox3' and method 'onClick'");
    target.rlBox3 = Utils.castView(view, R.id.rl_box3, "field 'rlBox3'", RelativeLayout.class);
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBox4 = Utils.findRequiredViewAsType(source, R.id.tv_box4, "field 'tvBox4'", TextView.class);
    target.ivBox4 = Utils.findRequiredViewAsType(source, R.id.iv_box4, "field 'ivBox4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_box4, "field 'rlBox4' and method 'onClick'");
    target.rlBox4 = Utils.castView(view, R.id.rl_box4, "field 'rlBox4'", RelativeLayout.class);
    view2131296635 = view;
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
    LuckyActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the guard above.
    this.target = null;

    target.layout = null;
    target.tvToolbarTitle = null;
    target.tvLeftCount = null;
    target.dzpIv = null;
    target.ivPointer = null;
    target.tvBox1 = null;
    target.ivBox1 = null;
    target.rlBox1 = null;
    target.tvBox2 = null;
    target.ivBox2 = null;
    target.rlBox2 = null;
    target.tvBox3 = null;
    target.ivBox3 = null;
    target.rlBox3 = null;
    target.tvBox4 = null;
    target.ivBox4 = null;
    target.rlBox4 = null;

    // Each listener holds the target, so removing it stops these views from keeping the activity
    // reachable.
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
  }
}
