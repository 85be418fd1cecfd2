/*
 * Loads one page of a phone number's withdrawal history and hands the view the response's resCount
 * together with that page's entries. Only the latest request is kept, in a single Subscription
 * field: each call overwrites mSubscription, so detachView unsubscribes just the most recent
 * request. JSON parse errors go to onGetWithdrawHistoryFailed, and all other errors go to
 * onNetworkError.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.WithdrawHistoryEntity;
import com.valrorel.sahua.money.contract.WithdrawHistoryContract;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

public class WithdrawHistoryPresenter extends ApiLoader implements WithdrawHistoryContract.Presenter {
    public final String TAG = getClass().getSimpleName();
    private Subscription mSubscription;
    private WithdrawHistoryContract.View mView;

    @Override
    public void attachView(@NonNull WithdrawHistoryContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        this.mView = null;
        // mSubscription stays null until the first getWithdrawHistory call, so detaching before
        // any request skips the unsubscribe.
        if (this.mSubscription != null) {
            this.mSubscription.unsubscribe();
        }
    }

    @Override
    public void getWithdrawHistory(String phone, int page, int pageSize) {
        // page and pageSize are passed to the API unchanged; the caller decides where paging
        // starts.
        mSubscription = observe(getApi().getWithdrawHistory(phone, page, pageSize))
                .subscribe(new Subscriber<ResponseEntity<ArrayList<WithdrawHistoryEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetWithdrawHistoryFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ArrayList<WithdrawHistoryEntity>> responseEntity) {
                        if (responseEntity != null) {
                            if (responseEntity.isSuccess() && responseEntity.getData() != null) {
                                // The count comes from the response wrapper, not from the list's
                                // size, so the view gets both the reported count and this page's
                                // entries.
                                mView.onGetWithdrawHistorySuccess(responseEntity.getResCount(), responseEntity.getData());
                            } else {
                                mView.onGetWithdrawHistoryFailed();
                            }
                        } else {
                            mView.onGetWithdrawHistoryFailed();
                        }
                    }
                });
    }
}
