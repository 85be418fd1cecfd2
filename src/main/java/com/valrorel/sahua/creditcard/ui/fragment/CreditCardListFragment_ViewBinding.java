/*
 * Looks up the fragment's RecyclerView and SwipeRefreshLayout by id in the inflated layout and
 * assigns them to its fields; unbind sets them back to null.
 */
package com.valrorel.sahua.creditcard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

public class CreditCardListFragment_ViewBinding implements Unbinder {
    private CreditCardListFragment target;

    @UiThread
    public CreditCardListFragment_ViewBinding(CreditCardListFragment target, View source) {
        this.target = target;

        // If the id is missing or is not a RecyclerView, the lookup fails with an error naming
        // this field.
        target.rvCreditCard = Utils.findRequiredViewAsType(source, R.id.rv_credit_card, "field 'rvCreditCard'", RecyclerView.class);
        target.srlCreditCard = Utils.findRequiredViewAsType(source, R.id.srl_credit_card, "field 'srlCreditCard'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreditCardListFragment target = this.target;
        // A second unbind is an error; clearing target first means the binding keeps no reference
        // to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, which is why setRefreshComplete checks
        // srlCreditCard.
        target.rvCreditCard = null;
        target.srlCreditCard = null;
    }
}
