/*
 * Serves the main money screen with five independent requests: total money, current server time,
 * remaining video time, a signed event post and the lucky count. Each request goes through the
 * inherited getApi and observe, and its subscription is added to one composite set that detachView
 * clears. Every callback calls mView directly, so attachView must come first. In every onError, a
 * Gson parse error goes to that request's failure callback and any other throwable goes to
 * onNetworkError.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;
import com.valrorel.sahua.money.Model.TotalMoneyEntity;
import com.valrorel.sahua.money.contract.MoneyContract;
import com.valrorel.sahua.utils.EncryptUtil;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class MoneyPresenter extends ApiLoader implements MoneyContract.Presenter{
    public final String TAG = this.getClass().getSimpleName();
    private MoneyContract.View mView;
    /**
     * One set for all five request kinds, so a single clear() cancels every pending call.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull MoneyContract.View view) {
        mView = view;
        // Gives the view a back reference to this presenter so that it can start requests.
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        // clear() unsubscribes every request added so far but keeps the set usable for a later
        // attach.
        mSubscriptions.clear();
    }

    @Override
    public void getTotalMoney(String phone) {
        // Loads the total money for the phone.
        mSubscriptions.add(observe(getApi().getTotalMoney(phone))
                .subscribe(new Subscriber<ResponseEntity<TotalMoneyEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A parse error counts as a failed load rather than a network error.
                        if (e instanceof JsonParseException) {
                            mView.onGetTotalMoneyFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<TotalMoneyEntity> responseEntity) {
                        if (responseEntity != null) {
                            // Success requires both the flag and non-null data, so
                            // onGetTotalMoneySuccess never receives null.
                            if (responseEntity.isSuccess() && responseEntity.getData() != null) {
                                mView.onGetTotalMoneySuccess(responseEntity.getData());
                            } else {
                                mView.onGetTotalMoneyFailed();
                            }
                        } else {
                            mView.onGetTotalMoneyFailed();
                        }
                    }
                }));
    }

    @Override
    public void getCurrentTime() {
        // Takes no phone; asks the server for its current time.
        mSubscriptions.add(observe(getApi().getCurrentTime())
                .subscribe(new Subscriber<ResponseEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetCurrentTimeFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<String> responseEntity) {
                        if (responseEntity != null) {
                            // The time string is passed on as is, without any parsing or checks on
                            // its format.
                            if (responseEntity.isSuccess()&&responseEntity.getData()!=null) {
                                mView.onGetCurrentTimeSuccess(responseEntity.getData());
                            } else {
                                // A server failure, null data and a null reply all end in the same
                                // callback, which carries no message.
                                mView.onGetCurrentTimeFailed();
                            }
                        } else {
                            mView.onGetCurrentTimeFailed();
                        }
                    }
                }));
    }

    @Override
    public void getVideoLeftTime(String phone) {
        // Fetches the remaining video time for the phone.
        mSubscriptions.add(observe(getApi().getVideoLeftTime(phone))
                .subscribe(new Subscriber<ResponseEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetVideoLeftTimeFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<String> responseEntity) {
                        if (responseEntity != null) {
                            // As with the current time, only non-null data counts as success, and
                            // the string is forwarded unchanged.
                            if (responseEntity.isSuccess()&&responseEntity.getData()!=null) {
                                mView.onGetVideoLeftTimeSuccess(responseEntity.getData());
                            } else {
                                mView.onGetVideoLeftTimeFailed();
                            }
                        } else {
                            mView.onGetVideoLeftTimeFailed();
                        }
                    }
                }));
    }

    @Override
    public void postEvent(String phone, String event, String params) {
        // The current time in milliseconds, as decimal digits, is used both as the t parameter and
        // inside the signature.
        String t = String.valueOf(System.currentTimeMillis());
        // MD5 of phone, t and the EncryptUtil key with no separator. For phone "123" and t "456",
        // the hashed text is "123456" followed by the key.
        String sign = EncryptUtil.toMD5(phone+t+EncryptUtil.PRIVATE_KEY);
        // Sends the event name and params together with t and the signature.
        mSubscriptions.add(observe(getApi().postEvent(phone,event,params,t,sign))
                .subscribe(new Subscriber<ResponseEntity<EventResultEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            // Without a message argument, the view cannot tell a parse error apart
                            // from a server failure.
                            mView.onPostEventFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<EventResultEntity> responseEntity) {
                        if (responseEntity != null) {
                            // A success reply with null data is treated as a failure, so the view
                            // always gets a result object on success.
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

    @Override
    public void getLuckyCount(String phone) {
        // Fetches the lucky count for the phone, the same request that LuckyCountPresenter makes.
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
                            // Only the flag is checked, so a success can pass a null
                            // LuckyCountEntity to the view.
                            if (responseEntity.isSuccess()) {
                                mView.onGetLuckyCountSuccess(responseEntity.getData());
                            } else {
                                // The server's msg is forwarded unchanged on a reported failure.
                                mView.onGetLuckyCountFailed(responseEntity.getMsg());
                            }
                        } else {
                            // A null reply sends a different fixed literal message from the one
                            // used for a parse error.
                            mView.onGetLuckyCountFailed("未知错误");
                        }
                    }
                }));
    }

}
