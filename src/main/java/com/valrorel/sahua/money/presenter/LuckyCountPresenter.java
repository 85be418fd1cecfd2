/*
 * Drives the lucky screen with three independent requests: the lucky count, the box status and a
 * signed event post. All of them are built by the inherited getApi and observe and tracked in one
 * composite set, so detachView cancels whatever is still pending. A parse error or a server
 * failure leads to the matching failure callback. Any other throwable is reported as a network
 * error.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;
import com.valrorel.sahua.money.contract.LuckyContract;
import com.valrorel.sahua.utils.EncryptUtil;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class LuckyCountPresenter extends ApiLoader implements LuckyContract.Presenter{
    public final String TAG = this.getClass().getSimpleName();
    private LuckyContract.View mView;
    /**
     * Holds the subscriptions of all three request kinds, so a single clear() stops them all.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull LuckyContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        // After clear(), new requests can still be added, because clear() does not close the
        // composite set.
        mSubscriptions.clear();
    }

    @Override
    public void getLuckyCount(String phone) {
        // Fetches the lucky count for the phone.
        mSubscriptions.add(observe(getApi().getLuckyCount(phone))
                .subscribe(new Subscriber<ResponseEntity<LuckyCountEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            // A parse failure sends a fixed literal message in place of a server
                            // msg.
                            mView.onGetLuckyCountFailed("json解析错误");
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<LuckyCountEntity> responseEntity) {
                        if (responseEntity != null) {
                            // Success is judged by the flag alone, so a null LuckyCountEntity can
                            // reach the view.
                            if (responseEntity.isSuccess()) {
                                mView.onGetLuckyCountSuccess(responseEntity.getData());
                            } else {
                                mView.onGetLuckyCountFailed(responseEntity.getMsg());
                            }
                        } else {
                            // A null reply gets its own fixed literal message, which differs from
                            // the parse-error text.
                            mView.onGetLuckyCountFailed("未知错误");
                        }
                    }
                }));
    }

    @Override
    public void getBoxStatus(String phone) {
        // The box status arrives as a raw int array with no model class.
        mSubscriptions.add(observe(getApi().getLuckyBoxStatus(phone))
                .subscribe(new Subscriber<ResponseEntity<int[]>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetBoxStatusFailed("json解析错误");
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<int[]> responseEntity) {
                        if (responseEntity != null) {
                            // The array is not checked for null or length, so the view must handle
                            // a null or short array.
                            if (responseEntity.isSuccess()) {
                                mView.onGetBoxStatusSuccess(responseEntity.getData());
                            } else {
                                // Passes the server's msg unchanged on a reported failure.
                                mView.onGetBoxStatusFailed(responseEntity.getMsg());
                            }
                        } else {
                            mView.onGetBoxStatusFailed("未知错误");
                        }
                    }
                }));
    }

    @Override
    public void postEvent(String phone,String event, String params) {
        // The current time in milliseconds, as decimal digits, is sent as t and also signed.
        String t = String.valueOf(System.currentTimeMillis());
        // MD5 of phone, t and the EncryptUtil key concatenated in that order; changing the order
        // or adding a separator changes the hash.
        String sign = EncryptUtil.toMD5(phone+t+EncryptUtil.PRIVATE_KEY);
        mSubscriptions.add(observe(getApi().postEvent(phone,event,params,t,sign))
                .subscribe(new Subscriber<ResponseEntity<EventResultEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            // This contract's failure callback takes no message, so a parse error,
                            // a server failure and a null reply all look the same to the view.
                            mView.onPostEventFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<EventResultEntity> responseEntity) {
                        if (responseEntity != null) {
                            // Here, unlike the two fetches above, a success reply with null data
                            // counts as a failure.
                            if (responseEntity.isSuccess()&&responseEntity.getData()!=null) {
                                mView.onPostEventSuccess(responseEntity.getData());
                            } else {
                                mView.onPostEventFailed();
                            }
                        } else {
                            mView.onPostEventFailed();
                        }
                    }
                }));
    }
}
