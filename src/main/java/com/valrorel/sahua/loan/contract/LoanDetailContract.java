/*
 * Defines the loan-detail screen's view–presenter pair: the presenter fetches one loan by id and
 * reports back through the view's success, server-failure or network-error callback.
 */
package com.valrorel.sahua.loan.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.loan.entity.LoanDetailsEntity;

public interface LoanDetailContract {

    interface View extends BaseView<Presenter> {

        void onGetLoanDetailSuccess(LoanDetailsEntity info);

        void onGetLoanDetailFailed(int errorCode, String errorMsg);

        void onNetworkError(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {

        void getLoanDetail(String loanId);
    }
}
