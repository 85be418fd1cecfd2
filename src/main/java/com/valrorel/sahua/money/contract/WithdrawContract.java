/*
 * Declares the view and presenter pair for withdrawals. The presenter loads a user's coin data and
 * sends a withdrawal request with an amount, an account and a name given as strings, and the view
 * gets messages on success or failure.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.UserCoinEntity;

public interface WithdrawContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onGetCoinUserSuccess(UserCoinEntity userCoin);
        void onGetCoinUserFailed(String msg);
        void onWithdrawSuccess(String msg);
        void onWithdrawFailed(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getCoinUser(String phone);
        void requestWithdraw(String phone,String amount,String account,String name);
    }
}
