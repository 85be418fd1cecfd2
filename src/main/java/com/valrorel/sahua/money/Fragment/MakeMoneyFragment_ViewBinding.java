/*
 * Connects MakeMoneyFragment's @BindView fields and its @OnClick handler to the views of its
 * inflated layout. The constructor looks up each required view and casts it into the fragment's
 * field. For every clickable id it also installs a debouncing listener that forwards to
 * target.onClick. The numbered view fields keep those views so that unbind can later detach the
 * listeners, clear the fragment's fields, and refuse a second call.
 */
package com.valrorel.sahua.money.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class MakeMoneyFragment_ViewBinding implements Unbinder {
  private MakeMoneyFragment target;

  /**
   * Each numbered field holds one view whose click listener the constructor set, and it is kept
   * only so unbind can remove that listener.
   */
  private View view2131296364;

  private View view2131296363;

  private View view2131296519;

  private View view2131296522;

  private View view2131296520;

  private View view2131296531;

  private View view2131296360;

  private View view2131296356;

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws an exception naming
   * the field, so the layout and the fields must stay in step.
   */
  @UiThread
  public MakeMoneyFragment_ViewBinding(final MakeMoneyFragment target, View source) {
    this.target = target;

    View view;
    target.srlMoney = Utils.findRequiredViewAsType(source, R.id.srl_money, "field 'srlMoney'", SwipeRefreshLayout.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'moneyTv'", TextView.class);
    target.todayMoneyTv = Utils.findRequiredViewAsType(source, R.id.tvTodayMoney, "field 'todayMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnWithdrawHistory, "field 'btnWithdrawHistory' and method 'onClick'");
    target.btnWithdrawHistory = Utils.castView(view, R.id.btnWithdrawHistory, "field 'btnWithdrawHistory'", Button.class);
    view2131296364 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released on the next main-thread post, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIncomeHistory, "field 'btnIncomeHistory' and method 'onClick'");
    target.btnIncomeHistory = Utils.castView(view, R.id.btnIncomeHistory, "field 'btnIncomeHistory'", Button.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = Utils.castView(view, R.id.btnWithdraw, "field 'btnWithdraw'", Button.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gift, "field 'llGift' and method 'onClick'");
    target.llGift = Utils.castView(view, R.id.ll_gift, "field 'llGift'", LinearLayout.class);
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_watch, "field 'llWatch' and method 'onClick'");
    target.llWatch = Utils.castView(view, R.id.ll_watch, "field 'llWatch'", LinearLayout.class);
    view2131296531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invate, "field 'llInvate' and method 'onClick'");
    target.llInvate = Utils.castView(view, R.id.ll_invate, "field 'llInvate'", LinearLayout.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are looked up only to fill their fields; no listener is attached, so taps
    // on btnLottry reach nothing through this binding.
    target.lottryBtn = Utils.findRequiredViewAsType(source, R.id.btnLottry, "field 'lottryBtn'", Button.class);
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.tvLeftLottry, "field 'leftTv'", TextView.class);
    target.videoBtn = Utils.findRequiredViewAsType(source, R.id.btnVideo, "field 'videoBtn'", Button.class);
    // ll_game and btnSign have no fragment field; they are found only to attach the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.ll_game, "method 'onClick'");
    view2131296519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSign, "method 'onClick'");
    view2131296360 = view;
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
    // Copying target and nulling it first makes a second unbind fail with IllegalStateException
    // instead of touching fields that are already cleared.
    MakeMoneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding views after they are torn
    // down.
    target.srlMoney = null;
    target.moneyTv = null;
    target.todayMoneyTv = null;
    target.btnWithdrawHistory = null;
    target.btnIncomeHistory = null;
    target.btnWithdraw = null;
    target.llGift = null;
    target.llWatch = null;
    target.llInvate = null;
    target.lottryBtn = null;
    target.leftTv = null;
    target.videoBtn = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment through the
    // forwarders.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296531.setOnClickListener(null);
    view2131296531 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296519.setOnClickListener(null);
    view2131296519 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
  }
}
