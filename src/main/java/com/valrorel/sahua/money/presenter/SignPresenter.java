/*
 * Presenter that fetches a phone number's sign-in list and posts signed events through the API
 * inherited from ApiLoader, reporting each outcome to the attached view. attachView has to run
 * before either request, because every callback calls mView; detachView clears the view and
 * unsubscribes the requests held in the shared CompositeSubscription. Both requests send a JSON
 * parse error to that request's failure callback and any other error to onNetworkError. A
 * delivered response counts as success only when it reports success and carries non-null data.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.SignEntity;
import com.valrorel.sahua.money.contract.SignContract;
import com.valrorel.sahua.utils.EncryptUtil;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SignPresenter extends ApiLoader implements SignContract.Presenter {
    public final String TAG = getClass().getSimpleName();
    /**
     * Holds every request subscription; clear() in detachView unsubscribes them all but leaves the
     * composite usable, so requests made after a later attachView are still tracked.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private SignContract.View mView;

    @Override
    public void attachView(@NonNull SignContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        this.mView = null;
        this.mSubscriptions.clear();
    }

    @Override
    public void getSignData(String phone) {
        // observe() comes from ApiLoader; the resulting subscription is added to mSubscriptions so
        // that detachView can cancel it.
        mSubscriptions.add(observe(getApi().getSignList(phone))
                .subscribe(new Subscriber<ResponseEntity<ArrayList<SignEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onGetSignDataFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ArrayList<SignEntity>> responseEntity) {
                        if (responseEntity != null) {
                            // A success flag with null data is treated as a failure, so
                            // onGetSignDataSuccess never receives null.
                            if (responseEntity.isSuccess() && responseEntity.getData() != null) {
                                mView.onGetSignDataSuccess(responseEntity.getData());
                            } else {
                                mView.onGetSignDataFailed();
                            }
                        } else {
                            mView.onGetSignDataFailed();
                        }
                    }
                }));
    }

    @Override
    public void postEvent(String phone, String event, String params) {
        // The same millisecond timestamp string is both hashed into sign and sent as its own
        // parameter, so the value sent matches the value hashed.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of phone, timestamp and PRIVATE_KEY joined with no separator,
        // in that order. For example, phone 13800000000 and timestamp 12345 hash
        // "1380000000012345" followed by the key. event and params are not part of the hash.
        String sign = EncryptUtil.toMD5(phone + timestamp + EncryptUtil.PRIVATE_KEY);
        mSubscriptions.add(observe(getApi().postEvent(phone, event, params, timestamp, sign))
                .subscribe(new Subscriber<ResponseEntity<EventResultEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            mView.onPostEventFailed();
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<EventResultEntity> responseEntity) {
                        if (responseEntity != null) {
                            if (responseEntity.isSuccess() && responseEntity.getData() != null) {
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
