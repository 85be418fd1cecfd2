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
        void onGetCurrentTimeSuccess(String time);
        void onGetCurrentTimeFailed();
        void onGetVideoLeftTimeSuccess(String time);
        void onGetVideoLeftTimeFailed();
        void onPostEventSuccess(EventResultEntity result);
        void onPostEventFailed();
        void onGetLuckyCountSuccess(LuckyCountEntity luckyCount);
        void onGetKuckyCountFailed(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getTotalMoney(String uid);
        void getCurrentTime();
        void getVideoLeftTime(String uid);
        void postEvent(String uid,String event,String value);
        void getLuckyCount(String uid);
    }
}
