/*
 * Sends invitation requests for a phone and reports each outcome to the attached view. addInvater
 * binds an inviter code, and getInvateInfo fetches the invitation data. Both requests go through
 * the inherited getApi and observe, and both subscriptions go into one composite set, which
 * detachView clears. Parse errors and network errors are routed to separate callbacks.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.InvateInfoEntity;
import com.valrorel.sahua.money.contract.InvateContract;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class InvatePresenter extends ApiLoader implements InvateContract.Presenter {
    public final String TAG = this.getClass().getSimpleName();
    private InvateContract.View mView;
    /**
     * Tracks both kinds of request together, so detaching cancels any add or fetch that is still
     * in flight.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull InvateContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        // clear() unsubscribes every tracked request but keeps the set open for later ones.
        mSubscriptions.clear();
    }

    @Override
    public void addInvater(String phone, String invaterCode) {
        // The String data in the reply is not read here; only the success flag and msg decide the
        // outcome.
        mSubscriptions.add(observe(getApi().addInvater(phone,invaterCode))
                .subscribe(new Subscriber<ResponseEntity<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A parse failure passes a fixed literal message, because there is no
                        // server msg to use.
                        if (e instanceof JsonParseException) {
                            mView.onAddInvaterFailed("解析错误");
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<String> responseEntity) {
                        if (responseEntity != null) {
                            // Success depends only on the flag, since this request does not need a
                            // body.
                            if (responseEntity.isSuccess()) {
                                mView.onAddInvaterSuccess();
                            } else {
                                // Passes the server's msg unchanged, so the view shows whatever
                                // text the server gave.
                                mView.onAddInvaterFailed(responseEntity.getMsg());
                            }
                        } else {
                            // A null reply reuses the same fixed literal message that a parse
                            // failure sends.
                            mView.onAddInvaterFailed("解析错误");
                        }
                    }
                }));
    }

    @Override
    public void getInvateInfo(String phone) {
        // Fetches the invitation info for the phone.
        mSubscriptions.add(observe(getApi().getInvateInfo(phone))
                .subscribe(new Subscriber<ResponseEntity<InvateInfoEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetInvateInfoFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<InvateInfoEntity> responseEntity) {
                        if (responseEntity != null) {
                            // Unlike the other presenters, data is not checked for null here, so
                            // onGetInvateInfoSuccess can receive null.
                            if (responseEntity.isSuccess()) {
                                mView.onGetInvateInfoSuccess(responseEntity.getData());
                            } else {
                                mView.onGetInvateInfoFailed();
                            }
                        } else {
                            mView.onGetInvateInfoFailed();
                        }
                    }
                }));
    }
}
