/*
 * Declares how the credit card list screen's view and presenter talk: the presenter takes list and
 * banner requests, and the view gets each outcome back as success, server or parse failure, or
 * network error.
 */
package com.valrorel.sahua.creditcard.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.creditcard.entity.CreditCardListEntity;
import com.valrorel.sahua.loan.entity.BannerEntity;

import java.util.List;

public interface CreditCardListContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError(String msg);

        void onGetCreditCardListSuccess(boolean isRefresh, CreditCardListEntity data);

        void onGetCreditCardListFailed(int code, String msg);

        void onGetBannerFailed();

        void onGetBanner(List<BannerEntity> bannerList);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * When isRefresh is true the implementation asks for page 1; otherwise pageNum is the last
         * page loaded and the next one is requested.
         */
        void getCreditCardList(boolean isRefresh, int pageNum, String device);

        void getBanner(int type);
    }
}
