/*
 * Declares the view and presenter pair for posting one event for a phone. The view gets the
 * server's result, a failure message (which may be empty) or a network error.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.EventResultEntity;

public interface EventContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onPostEventSuccess(EventResultEntity result);
        void onPostEventFailed(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void postEvent(String phone,String event,String params);
    }
}
