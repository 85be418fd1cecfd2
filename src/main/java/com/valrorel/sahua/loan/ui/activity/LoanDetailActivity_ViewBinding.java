/*
 * Binds the views and the click handler that LoanDetailActivity declares with @BindView and
 * @OnClick. The constructor looks up each required view by id in the source view and assigns it to
 * the activity's field. It then wires the borrow button's clicks to the activity's onClick. unbind
 * reverses this by nulling every field and removing the listener, and it may run only once per
 * binding.
 */
package com.valrorel.sahua.loan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;
import com.valrorel.sahua.views.RoundAngleImageView;

public class LoanDetailActivity_ViewBinding implements Unbinder {
    private LoanDetailActivity target;

    /**
     * Keeps the borrow button view so that unbind can remove its click listener after the
     * activity's field has been cleared.
     */
    private View view2131296851;

    @UiThread
    public LoanDetailActivity_ViewBinding(LoanDetailActivity target) {
        // With no source given, the views are looked up in the activity's whole window through its
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoanDetailActivity_ViewBinding(final LoanDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception when the id is missing from the layout or the view
        // has another type; the quoted text names the field in that error.
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", RoundAngleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.llReqCondition = Utils.findRequiredViewAsType(source, R.id.ll_req_condition, "field 'llReqCondition'", LinearLayout.class);
        target.llMaterials = Utils.findRequiredViewAsType(source, R.id.ll_materials, "field 'llMaterials'", LinearLayout.class);
        target.llExplanation = Utils.findRequiredViewAsType(source, R.id.ll_explanation, "field 'llExplanation'", LinearLayout.class);
        target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.tv_time_limit, "field 'tvTimeLimit'", TextView.class);
        target.tvLoanRate = Utils.findRequiredViewAsType(source, R.id.tv_loan_rate, "field 'tvLoanRate'", TextView.class);
        target.tvLoanRateContent = Utils.findRequiredViewAsType(source, R.id.tv_loan_rate_content, "field 'tvLoanRateContent'", TextView.class);
        target.tvCheckPassRate = Utils.findRequiredViewAsType(source, R.id.tv_check_pass_rate, "field 'tvCheckPassRate'", TextView.class);
        target.tvLoanSpeed = Utils.findRequiredViewAsType(source, R.id.tv_loan_speed, "field 'tvLoanSpeed'", TextView.class);
        // The borrow button is found once as a plain View, so the same instance is both cast into
        // the field and given the click listener.
        view = Utils.findRequiredView(source, R.id.tv_borrow_money, "field 'tvBorrowMoney' and method 'onClick'");
        target.tvBorrowMoney = Utils.castView(view, R.id.tv_borrow_money, "field 'tvBorrowMoney'", TextView.class);
        view2131296851 = view;
        // The debouncing listener drops rapid repeat clicks, so the activity's onClick runs once
        // for a quick double tap.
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
        LoanDetailActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.tvToolbarTitle = null;
        target.toolbar = null;
        target.ivIcon = null;
        target.tvName = null;
        target.tvLabel = null;
        target.llReqCondition = null;
        target.llMaterials = null;
        target.llExplanation = null;
        target.tvTimeLimit = null;
        target.tvLoanRate = null;
        target.tvLoanRateContent = null;
        target.tvCheckPassRate = null;
        target.tvLoanSpeed = null;
        target.tvBorrowMoney = null;

        // Removing the listener frees the anonymous listener's reference to the activity.
        view2131296851.setOnClickListener(null);
        view2131296851 = null;
    }
}
