/*
 * Declares the view and presenter pair for a paged withdrawal history. The presenter takes a
 * phone, page and page size, and the view receives a total count with one page of entries, a
 * failure or a network error.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.WithdrawHistoryEntity;

import java.util.ArrayList;

public interface WithdrawHistoryContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        void onGetWithdrawHistorySuccess(int count,ArrayList<WithdrawHistoryEntity> items);
        void onGetWithdrawHistoryFailed();
    }

    interface Presenter extends BasePresenter<View> {
        void getWithdrawHistory(String phone,int page,int pageSize);
    }
}
