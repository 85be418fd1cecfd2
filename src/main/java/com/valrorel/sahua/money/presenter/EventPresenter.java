/*
 * Posts one signed event for a phone and forwards the server's answer to the attached view. Each
 * call builds a timestamp and an MD5 signature, sends them with the event through the inherited
 * getApi and observe, and adds the subscription to a composite set. Detaching empties that set,
 * which cancels all pending posts together.
 */
package com.valrorel.sahua.money.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.contract.EventContract;
import com.valrorel.sahua.utils.EncryptUtil;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class EventPresenter extends ApiLoader implements EventContract.Presenter{
    public final String TAG = this.getClass().getSimpleName();
    private EventContract.View mView;
    /**
     * Collects every pending request so that detachView can cancel all of them together. Its
     * clear(), unlike unsubscribe(), leaves the set usable if the presenter is attached again.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull EventContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        mSubscriptions.clear();
    }

    @Override
    public void postEvent(String phone, String event, String params) {
        // The current time in milliseconds, written as decimal digits, is sent as t and also goes
        // into the signature.
        String t = String.valueOf(System.currentTimeMillis());
        // The signature input is phone, then t, then the EncryptUtil key, joined with no
        // separator. For example, phone "123" and t "456" give "123456" followed by the key, which
        // is then MD5-hashed.
        String sign = EncryptUtil.toMD5(phone+t+EncryptUtil.PRIVATE_KEY);
        mSubscriptions.add(observe(getApi().postEvent(phone,event,params,t,sign))
                .subscribe(new Subscriber<ResponseEntity<EventResultEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException) {
                            // A parse error has no server message, so the view gets an empty
                            // string.
                            mView.onPostEventFailed("");
                        } else {
                            mView.onNetworkError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<EventResultEntity> responseEntity) {
                        if (responseEntity != null) {
                            if (responseEntity.isSuccess()&&responseEntity.getData()!=null) {
                                mView.onPostEventSuccess(responseEntity.getData());
                            } else {
                                // The server's msg is passed on as is and may be null.
                                mView.onPostEventFailed(responseEntity.getMsg());
                            }
                        } else {
                            // A null reply is reported with an empty message, the same way as a
                            // parse error.
                            mView.onPostEventFailed("");
                        }
                    }
                }));
    }
}
