/*
 * Declares the two halves of the login screen's presenter–view pairing. The presenter starts the
 * register, SMS code, image code and update-info requests, and the view receives each outcome
 * through a success or failure callback. The view is given its presenter through setPresenter,
 * which it inherits from the base view.
 */
package com.valrorel.sahua.login.contract;

import com.valrorel.sahua.Main.entity.UpdateEntity;
import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;

public interface LoginContract {

    interface Presenter extends BasePresenter<View> {
        void login(String phone, String code);
        void register(String phone, String code, String channelNo, String device);
        void getSmsVerifyCode(String phone, String imageCode);
        void getImageCode();
        void getAppUpdateInfo(String version, String channel);
    }

    interface View extends BaseView<Presenter> {

        /**
         * LoginActivity sends an analytics event only when statusCode is 9999, and opens the main
         * screen for any status.
         */
        void onRegisterSuccess(int statusCode, long power);

        void onRegisterFailed(int errorCode, String error);

        /**
         * The type value tells the view how to react. A type of 1 re-enables the SMS request
         * button, and any other value only shows a toast. An empty error string shows a generic
         * network message.
         */
        void onNetworkError(int type, String error);

        void onGetSmsVerifyCodeSuccess(String msg, String code);

        void onGetSmsVerifyCodeFailed(int errorCode, String error);

        void onGetImageCodeSuccess(String imageCode, String sid);
        void onGetImageCodeFailed();

        void onGetAppUpdateInfoSuccess(UpdateEntity builder);
        void onGetAppUpdateInfoFailed(String error);
    }
}
