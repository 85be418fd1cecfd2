/*
 * Declares the view and presenter pair for invitations. The presenter can bind an inviter code to
 * a phone or fetch that phone's invitation info, and each request reports back through its own
 * success or failure callback or through onNetworkError.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.InvateInfoEntity;

public interface InvateContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onGetInvateInfoSuccess(InvateInfoEntity info);
        void onGetInvateInfoFailed();
        void onAddInvaterSuccess();
        void onAddInvaterFailed(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void addInvater(String phone,String invaterCode);
        void getInvateInfo(String phone);
    }
}
