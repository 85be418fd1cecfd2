/*
 * Declares the view and presenter pair for a paged coin history. The presenter takes a phone, page
 * and page size, and the view gets back a count with one page of entries, a failure or a network
 * error.
 */
package com.valrorel.sahua.money.contract;

import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;
import com.valrorel.sahua.money.Model.CoinHistoryEntity;

import java.util.ArrayList;

public interface CoinHistoryContract {
    interface View extends BaseView<Presenter> {
        void onNetworkError();
        /**
         * count comes from the response's result count, not from items.size().
         */
        void onGetCoinHistorySuccess(int count,ArrayList<CoinHistoryEntity> items);
        void onGetCoinHistoryFailed();
    }

    interface Presenter extends BasePresenter<View> {
        void getCoinHistory(String phone,int page,int pageSize);
    }
}
