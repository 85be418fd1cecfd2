/*
 * Screen that shows one loan product's details and opens its application link. The loan id and
 * name come from the launching intent; a LoanDetailPresenter is attached in onCreate and fetches
 * the details while a loading state covers llContent. On success the header, rate, speed and three
 * remark lists are filled in, and the borrow button becomes active. On failure the screen shows an
 * empty or network-error state whose click retries the same request. onDestroy detaches the
 * presenter so that late responses are dropped.
 */
package com.valrorel.sahua.loan.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.sahua.R;
import com.valrorel.sahua.WebViewActivity;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.loan.contract.LoanDetailContract;
import com.valrorel.sahua.loan.entity.LoanDetailsEntity;
import com.valrorel.sahua.loan.presenter.LoanDetailPresenter;
import com.valrorel.sahua.utils.CommonUtils;
import com.valrorel.sahua.utils.Const;
import com.valrorel.sahua.views.RoundAngleImageView;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

public class LoanDetailActivity extends BaseActivity implements LoanDetailContract.View {

    /**
     * Intent extra keys that a caller must set when starting this screen; both values are read
     * once in onCreate.
     */
    public static final String ARG_STR_LOAN_ID = "loan_id";
    public static final String ARG_STR_NAME = "loan_name";

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_icon)
    RoundAngleImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.ll_req_condition)
    LinearLayout llReqCondition;
    @BindView(R.id.ll_materials)
    LinearLayout llMaterials;
    @BindView(R.id.ll_explanation)
    LinearLayout llExplanation;
    @BindView(R.id.tv_time_limit)
    TextView tvTimeLimit;
    @BindView(R.id.tv_loan_rate)
    TextView tvLoanRate;
    @BindView(R.id.tv_loan_rate_content)
    TextView tvLoanRateContent;
    @BindView(R.id.tv_check_pass_rate)
    TextView tvCheckPassRate;
    @BindView(R.id.tv_loan_speed)
    TextView tvLoanSpeed;
    @BindView(R.id.tv_borrow_money)
    TextView tvBorrowMoney;


    private LoanDetailContract.Presenter mPresenter;

    /**
     * mGotoUrl stays null until a successful load, so the borrow click does nothing before then;
     * mName doubles as the web page title.
     */
    private String mGotoUrl, mName, mLoanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(R.string.product_details);
        mLoanId = getIntent().getStringExtra(ARG_STR_LOAN_ID);
        mName = getIntent().getStringExtra(ARG_STR_NAME);
        // The button stays disabled until onGetLoanDetailSuccess, because the link it opens only
        // arrives with the details.
        tvBorrowMoney.setEnabled(false);
        // attachView calls back into setPresenter, which is what fills mPresenter; this must come
        // before the getLoanDetail call two lines below, or mPresenter is still null there.
        new LoanDetailPresenter().attachView(this);
        showLoading();
        mPresenter.getLoanDetail(mLoanId);
        CommonUtils.sendUMEvent(this,"JSD_touchList",mLoanId,mName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @OnClick(R.id.tv_borrow_money)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_borrow_money:
                // The web screen is only opened when a non-empty link came back, and it receives
                // that link and the loan name under the keys url and title.
                if (!TextUtils.isEmpty(mGotoUrl)) {
                    CommonUtils.sendUMEvent(this,"JSD_touchBorrow",mLoanId,mName);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mGotoUrl);
                    bundle.putString("title", mName);
                    readyGo(WebViewActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public View getLoadingTargetView() {
        return llContent;
    }

    @Override
    public void setPresenter(LoanDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onGetLoanDetailSuccess(LoanDetailsEntity info) {
        hideLoading();
        // Enabling the button and storing the link together keeps the click handler from ever
        // seeing an enabled button with no link.
        tvBorrowMoney.setEnabled(true);
        mGotoUrl=info.getUrl();
        CommonUtils.loadImage(this, ivIcon, info.getHttpUrl(), R.drawable.ic_default,
                R.drawable.ic_default);
        tvName.setText(info.getOrgName());
        tvLabel.setText(info.getLabel());
        // Each optional text field falls back to the blank_long string when the server sends null
        // or an empty string.
        if (!TextUtils.isEmpty(info.getLoanTime())) {
            tvTimeLimit.setText(info.getLoanTime());
        } else {
            tvTimeLimit.setText(R.string.blank_long);
        }
        if (!TextUtils.isEmpty(info.getPassRate())) {
            tvCheckPassRate.setText(info.getPassRate());
        } else {
            tvCheckPassRate.setText(R.string.blank_long);
        }
        // The daily rate wins over the monthly one, and the label is switched to match. If both
        // are empty, only the value shows blank_long, and the label keeps whatever text it already
        // had.
        if (!TextUtils.isEmpty(info.getDayInterestRate())) {
            tvLoanRate.setText(R.string.day_rate);
            tvLoanRateContent.setText(info.getDayInterestRate());
        } else if (!TextUtils.isEmpty(info.getMonthlyInterestRate())) {
            tvLoanRate.setText(R.string.month_rate);
            tvLoanRateContent.setText(info.getMonthlyInterestRate());
        } else {
            tvLoanRateContent.setText(R.string.blank_long);
        }
        if (!TextUtils.isEmpty(info.getFastestSpeed())) {
            tvLoanSpeed.setText(info.getFastestSpeed());
        } else {
            tvLoanSpeed.setText(R.string.blank_long);
        }
        bindCondition(info.getApplyConditions());
        bindMaterials(info.getReqMaterials());
        bindExplanation(info.getEarlyRepayments());
    }

    @Override
    public void onGetLoanDetailFailed(int errorCode, String errorMsg) {
        hideLoading();
        // A parse failure gets its own message; otherwise the server's message is shown, or the
        // generic operate_error when none was sent.
        if (errorCode == Const.ERROR_CODE_PARSE) {
            showToast(R.string.parse_error);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            } else {
                showToast(R.string.operate_error);
            }
        }
        // The empty state doubles as a retry button, re-issuing the request for the same loan id
        // with the loading state shown again.
        showEmpty(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.getLoanDetail(mLoanId);
            }
        });
    }

    @Override
    public void onNetworkError(String errorMsg) {
        hideLoading();
        // The retry runs the same way as in the failure case. The toast only appears for a
        // non-empty message, and the presenter always passes an empty string here.
        showNetworkError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.getLoanDetail(mLoanId);
            }
        });
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
    }

    private void bindCondition(List<LoanDetailsEntity.ApplyConditionsBean> datas) {
        // A null or empty list still produces one row, reading none with its dot hidden; rows are
        // appended to llReqCondition without clearing earlier ones. The two methods below follow
        // the same pattern for materials and early repayments.
        if (null == datas || datas.size() == 0) {
            llReqCondition.addView(createItemView(true, getString(R.string.none)));
        } else {
            for (LoanDetailsEntity.ApplyConditionsBean bean:datas) {
                llReqCondition.addView(createItemView(false, bean.getRemark()));
            }
        }
    }
    private void bindMaterials(List<LoanDetailsEntity.ReqMaterialsBean> datas) {
        if (null == datas || datas.size() == 0) {
            llMaterials.addView(createItemView(true, getString(R.string.none)));
        } else {
            for (LoanDetailsEntity.ReqMaterialsBean bean:datas) {
                llMaterials.addView(createItemView(false, bean.getRemark()));
            }
        }
    }
    private void bindExplanation(List<LoanDetailsEntity.EarlyRepaymentsBean> datas) {
        if (null == datas || datas.size() == 0) {
            llExplanation.addView(createItemView(true, getString(R.string.none)));
        } else {
            for (LoanDetailsEntity.EarlyRepaymentsBean bean:datas) {
                llExplanation.addView(createItemView(false, bean.getRemark()));
            }
        }
    }

    /**
     * Builds one remark row for the three lists. Inflating with no parent means the row's root
     * layout_ attributes are not applied, and addView gives it the container's default parameters
     * instead.
     */
    private View createItemView(boolean hideWhiteDot, String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.loan_details_item, null);
        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText(content);
        TextView whiteDotView = view.findViewById(R.id.tv_dot);
        // INVISIBLE rather than GONE keeps the dot's space, so the none text stays aligned with
        // the rows that have dots.
        if (hideWhiteDot) {
            whiteDotView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    protected void setStatusBar() {
        // Colors the status bar with colorPrimary.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary));
    }

}
