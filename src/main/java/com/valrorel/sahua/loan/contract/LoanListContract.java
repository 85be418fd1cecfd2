/*
 * Defines the loan-list screen's view–presenter pair with three independent requests (paged loan
 * list, banners by type, message), each reported through its own success and failure callbacks on
 * the view.
 */
package com.valrorel.sahua.loan.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.loan.entity.BannerEntity;
import com.valrorel.sahua.loan.entity.LoanListEntity;
import com.valrorel.sahua.loan.entity.MessageEntity;

import java.util.List;

public interface LoanListContract {

    interface View extends BaseView<Presenter> {

        /**
         * isRefresh is the flag given to getLoanList, passed back so the view can tell a reload
         * from an appended page.
         */
        void onGetLoanListSuccess(boolean isRefresh, LoanListEntity entity);

        void onGetLoanListFailed(boolean isRefresh, int errorCode, String errorMsg);

        void onNetworkError(String errorMsg);

        void onGetBanner(List<BannerEntity> banners);

        void onGetBannerFailed();

        void onGetMessage(MessageEntity entity);

        void onGetMessageFailed();
    }

    interface Presenter extends BasePresenter<View> {

        void getLoanList(boolean isRefresh, int page, String device);

        void getBanner(int type);

        void getMessage();
    }
}
