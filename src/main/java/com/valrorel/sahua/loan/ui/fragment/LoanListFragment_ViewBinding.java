/*
 * Sets LoanListFragment's two annotated view fields to the views with ids rv_loan and srl_loan
 * inside the given root view, and clears them again on unbind.
 */
package com.valrorel.sahua.loan.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class LoanListFragment_ViewBinding implements Unbinder {
  private LoanListFragment target;

  @UiThread
  public LoanListFragment_ViewBinding(LoanListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.rvLoan = Utils.findRequiredViewAsType(source, R.id.rv_loan, "field 'rvLoan'", RecyclerView.class);
    target.srlLoan = Utils.findRequiredViewAsType(source, R.id.srl_loan, "field 'srlLoan'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanListFragment target = this.target;
    // The first unbind nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLoan = null;
    target.srlLoan = null;
  }
}
