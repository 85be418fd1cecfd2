/*
 * Loads one page of coin history and reports the result to an attached view. attachView must run
 * before getCoinHistory because the callbacks use mView directly. The request is built by the
 * inherited getApi and observe, and the reply is sorted three ways: success with data, a parse
 * error or server failure, and any other error, which is treated as a network error.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.CoinHistoryEntity;
import com.valrorel.sahua.money.contract.CoinHistoryContract;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class CoinHistoryPresenter extends ApiLoader implements CoinHistoryContract.Presenter {
    public final String TAG = this.getClass().getSimpleName();
    private CoinHistoryContract.View mView;
    /**
     * Holds only the most recent request, because each getCoinHistory call overwrites it, so
     * detachView can cancel only that one.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(@NonNull CoinHistoryContract.View view) {
        mView = view;
        // Hands the view a back reference so that the view can start requests itself.
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        if(mSubscription != null) {
            // Unsubscribing stops later onNext and onError calls, so the cleared mView is not
            // reached by this request.
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void getCoinHistory(String phone, int page, int pageSize) {
        mSubscription = observe(getApi().getCoinHistory(phone, page, pageSize))
                .subscribe(new Subscriber<ResponseEntity<ArrayList<CoinHistoryEntity>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A Gson parse failure means the server replied but the body did not
                        // match, so it counts as a failed load. Other throwables, such as I/O
                        // errors, are shown as a network error.
                        if (e instanceof JsonParseException) {
                            mView.onGetCoinHistoryFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ArrayList<CoinHistoryEntity>> entity) {
                        if (entity != null) {
                            // A reply that reports success but carries null data is treated as a
                            // failure, so the view never gets a null list on success.
                            if (entity.isSuccess()&&entity.getData()!=null) {
                                mView.onGetCoinHistorySuccess(entity.getResCount(), entity.getData());
                            } else {
                                mView.onGetCoinHistoryFailed();
                            }
                        } else {
                            mView.onGetCoinHistoryFailed();
                        }
                    }
                });
    }
}
