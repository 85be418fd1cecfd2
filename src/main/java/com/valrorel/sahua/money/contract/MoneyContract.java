/*
 * Declares the view and presenter pair for the main money screen. It has five requests: total
 * money, current server time, remaining video time, lucky count and posting an event. Each request
 * has its own success and failure callbacks, and a network fault from any of them goes to the
 * single onNetworkError.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;
import com.valrorel.sahua.money.Model.TotalMoneyEntity;

public interface MoneyContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onGetTotalMoneySuccess(TotalMoneyEntity totalMoney);
        void onGetTotalMoneyFailed();
        /**
         * The time arrives as the server's string, not parsed into a number or date.
         */
        void onGetCurrentTimeSuccess(String time);
        void onGetCurrentTimeFailed();
        void onGetVideoLeftTimeSuccess(String time);
        void onGetVideoLeftTimeFailed();
        void onPostEventSuccess(EventResultEntity result);
        void onPostEventFailed();
        /**
         * luckyCount may be null, since the presenter reports success without checking the data.
         */
        void onGetLuckyCountSuccess(LuckyCountEntity luckyCount);
        void onGetLuckyCountFailed(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getTotalMoney(String phone);
        void getCurrentTime();
        void getVideoLeftTime(String phone);
        void postEvent(String phone,String event,String params);
        void getLuckyCount(String phone);
    }
}
