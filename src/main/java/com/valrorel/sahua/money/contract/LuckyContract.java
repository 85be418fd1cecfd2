/*
 * Declares the view and presenter pair for a lucky screen. The presenter fetches a lucky count and
 * a box status for a phone and posts events, and each request answers through its own success and
 * failure callbacks or through the shared onNetworkError.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;

public interface LuckyContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onGetLuckyCountSuccess(LuckyCountEntity luckyCount);
        void onGetLuckyCountFailed(String msg);
        /**
         * status is the raw int array from the response and may be null, because the presenter
         * does not check the data before passing it on.
         */
        void onGetBoxStatusSuccess(int[] status);
        void onGetBoxStatusFailed(String msg);
        void onPostEventSuccess(EventResultEntity result);
        void onPostEventFailed();
    }

    interface Presenter extends BasePresenter<View> {
        void getLuckyCount(String phone);
        void getBoxStatus(String phone);
        void postEvent(String phone,String event,String params);
    }
}
