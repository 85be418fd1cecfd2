/*
 * Declares the view and presenter pair for signing in. The presenter loads the sign records for a
 * phone and posts events, and the view receives the list of records, the event result, a failure
 * callback for each request, or a network error.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.SignEntity;

import java.util.ArrayList;

public interface SignContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onGetSignDataSuccess(ArrayList<SignEntity> signDatas);
        void onGetSignDataFailed();
        void onPostEventSuccess(EventResultEntity resultEntity);
        void onPostEventFailed();
    }

    interface Presenter extends BasePresenter<View> {
        void getSignData(String phone);
        void postEvent(String phone,String event,String params);
    }
}
