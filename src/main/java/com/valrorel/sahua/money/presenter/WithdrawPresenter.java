/*
 * Presenter for the withdrawal screen. It submits a withdrawal request and fetches the user's coin
 * record, both through ApiLoader's API and both tracked in one CompositeSubscription that
 * detachView clears. The view must be attached first, because every callback calls mView. Failure
 * callbacks carry a message string: the response's msg when a response arrives, a fixed text for a
 * null response or a JSON parse error. Every other error goes to onNetworkError.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.UserCoinEntity;
import com.valrorel.sahua.money.contract.WithdrawContract;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class WithdrawPresenter extends ApiLoader implements WithdrawContract.Presenter {
    public final String TAG = getClass().getSimpleName();
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private WithdrawContract.View mView;

    @Override
    public void attachView(@NonNull WithdrawContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mSubscriptions.clear();
    }

    @Override
    public void requestWithdraw(String phone, String amount, String account, String name) {
        // amount, account and name are forwarded to the API unchanged; nothing here validates
        // them.
        mSubscriptions.add(observe(getApi().requestWithdraw(phone, amount, account, name))
                .subscribe(new Subscriber<ResponseEntity<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onWithdrawFailed("json解析错误");
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<String> responseEntity) {
                        if (responseEntity != null) {
                            // Success depends only on isSuccess(). The String data is ignored and
                            // the response message is passed on instead, so a success response
                            // with null data still counts as success.
                            if (responseEntity.isSuccess()) {
                                mView.onWithdrawSuccess(responseEntity.getMsg());
                            } else {
                                mView.onWithdrawFailed(responseEntity.getMsg());
                            }
                        } else {
                            mView.onWithdrawFailed("未知错误");
                        }
                    }
                }));
    }

    @Override
    public void getCoinUser(String phone) {
        mSubscriptions.add(observe(getApi().getCoinUser(phone))
                .subscribe(new Subscriber<ResponseEntity<UserCoinEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetCoinUserFailed("json解析错误");
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<UserCoinEntity> responseEntity) {
                        if (responseEntity != null) {
                            // Unlike requestWithdraw, a success response with null data falls into
                            // the failure branch, which then passes the response's own msg.
                            if (responseEntity.isSuccess() && responseEntity.getData() != null) {
                                mView.onGetCoinUserSuccess(responseEntity.getData());
                            } else {
                                mView.onGetCoinUserFailed(responseEntity.getMsg());
                            }
                        } else {
                            mView.onGetCoinUserFailed("未知错误");
                        }
                    }
                }));
    }
}
