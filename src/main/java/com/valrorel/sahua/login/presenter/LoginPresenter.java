/*
 * Runs the login screen's network calls and turns each response into a single view callback.
 * attachView must be called first: it stores the view, hands itself back through setPresenter, and
 * creates the subscription group that every request joins. detachView drops the view and
 * unsubscribes the whole group. Each request goes through observe on the inherited API. Each
 * subscriber separates JSON parse failures from other errors, then checks the success flag and the
 * data before choosing success or failure. A successful registration also writes the token and
 * user id to user preferences.
 */
package com.valrorel.sahua.login.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valrorel.sahua.Main.entity.UpdateEntity;
import com.valrorel.sahua.api.ApiConst;
import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.login.contract.LoginContract;
import com.valrorel.sahua.login.entity.ImageCodeEntity;
import com.valrorel.sahua.login.entity.UserInfoEntity;
import com.valrorel.sahua.login.entity.VerifyCodeEntity;
import com.valrorel.sahua.prefs.UserBean;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.WLog;
import com.valrorel.sahua.utils.Const;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter extends ApiLoader implements LoginContract.Presenter{

    /**
     * The log tag is taken from the runtime class name, so a subclass logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();

    private LoginContract.View mView;

    /**
     * Created anew on each attachView. Every request subscription is added here so detachView can
     * cancel them together, which means requests need attachView to have run first.
     */
    private CompositeSubscription mCompositeSubscription;


    @Override
    public void attachView(@NonNull LoginContract.View view) {
        mView = view;
        // This call is how LoginActivity gets its reference, because the activity creates the
        // presenter without keeping the result of new.
        mView.setPresenter(this);

        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Clearing the view and unsubscribing stops pending responses from reaching the screen. A
        // later attachView creates a fresh group rather than reusing this one.
        mView = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void login(String phone, String code) {
        Subscription subscription = observe(getApi().login(phone, code)).subscribe(new Subscriber<ResponseEntity<UserInfoEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseEntity<UserInfoEntity> userInfoEntity) {

            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void register(String phone, String code, String channelNo, String device) {

        Subscription subscription = observe(getApi().register(phone, code, channelNo, device)).subscribe(new Subscriber<ResponseEntity<UserInfoEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A JSON parse failure is reported as a registration failure with code -1 and a
                // fixed message. Any other error goes to onNetworkError with type 0, which leaves
                // the SMS button as it was.
                if (e instanceof JsonParseException) {
                    mView.onRegisterFailed(-1, "返回数据解析出错");
                } else {
                    mView.onNetworkError(0, "");
                }
            }

            @Override
            public void onNext(ResponseEntity<UserInfoEntity> data) {
                if (data != null) {
                    // Success needs all three conditions: the success flag, a data body and a
                    // non-empty token. A success flag with an empty token therefore takes the
                    // failure branch.
                    if (data.isSuccess() && data.getData() != null && !TextUtils.isEmpty(data.getData().getToken())) {
                        // User info is saved before the view is notified, so preferences already
                        // hold the new token when the activity navigates away.
                        saveUserInfo(data.getData(), phone);
                        mView.onRegisterSuccess(data.getData().getStatusCode(), data.getData().getPower());
                    } else {
                        // The message comes from the data body when there is one, otherwise from
                        // the envelope. The error code is the envelope's res value in both cases.
                        if (data.getData() != null) {
                            mView.onRegisterFailed(data.getRes(), data.getData().getMsg());
                        } else {
                            mView.onRegisterFailed(data.getRes(), data.getMsg());
                        }
                    }
                } else {
                    // A null response is handled the same way as a network failure.
                    mView.onNetworkError(0, "");
                }
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getSmsVerifyCode(String phone, String imageCode) {
        Subscription subscription = observe(getApi().getSmsVerifyCode(phone, imageCode)).subscribe(new Subscriber<ResponseEntity<VerifyCodeEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // ERROR_CODE_PARSE is the code the view turns into the parse-error toast.
                if (e instanceof JsonParseException) {
                    mView.onGetSmsVerifyCodeFailed(Const.ERROR_CODE_PARSE, "");
                } else {
                    // Type 1 makes the view re-enable the SMS button, which was disabled when the
                    // request was sent.
                    mView.onNetworkError(1, "");
                }
            }

            @Override
            public void onNext(ResponseEntity<VerifyCodeEntity> data) {
                if (data != null) {
                    // The body's status code must be 9999 in addition to the success flag. For
                    // example, a successful envelope whose body has status 1000 goes to the
                    // failure branch and shows the body's message.
                    if (data.isSuccess() && data.getData() != null && data.getData().getStatusCode() == 9999) {
                        // The message passed on is the envelope's msg, not the body's message.
                        mView.onGetSmsVerifyCodeSuccess(data.getMsg(), data.getData().getCode());
                    } else {
                        if (data.getData() != null) {
                            mView.onGetSmsVerifyCodeFailed(data.getRes(), data.getData().getMessage());
                        } else {
                            mView.onGetSmsVerifyCodeFailed(data.getRes(), data.getMsg());
                        }
                    }
                } else {
                    mView.onNetworkError(0, "");
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getImageCode() {
        Subscription subscription = observe(getApi().getImageCode()).subscribe(new Subscriber<ResponseEntity<ImageCodeEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures here leave the SMS resend button as it is.
                if (e instanceof JsonParseException) {
                    mView.onGetImageCodeFailed();
                } else {
                    mView.onNetworkError(0, "");
                }
            }

            @Override
            public void onNext(ResponseEntity<ImageCodeEntity> data) {
                if (data != null) {
                    // Only the success flag and a non-null body are checked here. An empty image
                    // string or session id is handled by the view.
                    if (data.isSuccess() && data.getData() != null) {
                        mView.onGetImageCodeSuccess(data.getData().getCodeImg(), data.getData().getSessionId());
                    } else {
                        mView.onGetImageCodeFailed();
                    }
                } else {
                    mView.onNetworkError(0, "");
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getAppUpdateInfo(String version, String channel) {
        // The request carries the fixed Android platform value and the version string.
        Subscription subscription = observe(getApi().getAppUpdateInfo(ApiConst.ParamValue.ANDROID, version)).subscribe(new Subscriber<ResponseEntity<UpdateEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof JsonParseException) {
                    mView.onGetAppUpdateInfoFailed("json解析错误");
                } else {
                    mView.onNetworkError(1, "");
                }
            }

            @Override
            public void onNext(ResponseEntity<UpdateEntity> builderResponseEntity) {
                if (builderResponseEntity != null) {
                    // A false success flag reports the envelope's message. A null response reports
                    // a fixed text through the failure callback rather than a network error,
                    // unlike the other requests.
                    if (builderResponseEntity.isSuccess()) {
                        mView.onGetAppUpdateInfoSuccess(builderResponseEntity.getData());
                    } else {
                        mView.onGetAppUpdateInfoFailed(builderResponseEntity.getMsg());
                    }
                } else {
                    mView.onGetAppUpdateInfoFailed("未知错误");
                }
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Overwrites the stored user bean in place and then persists it. When the stored and new user
     * ids are both non-empty and differ, the switch is only logged, and nothing else of the
     * previous user is cleared here. The display name is reset to the phone number on every
     * registration, replacing any stored name.
     */
    private void saveUserInfo(UserInfoEntity entity, String phoneNumber) {
        UserInfoPrefs pref = UserInfoPrefs.getInstance();
        UserBean existBean = pref.getUserInfo();

        if (!TextUtils.isEmpty(existBean.getUserId()) && !TextUtils.isEmpty(entity.getUserPkid())) {
            if (!entity.getUserPkid().equals(existBean.getUserId())) {
                WLog.d(TAG, "user changed old id: " + existBean.getUserId() + ", new id: " + entity.getUserPkid());
            }
        }
        existBean.setToken(entity.getToken());
        existBean.setPhoneNumber(phoneNumber);
        existBean.setUserId(entity.getUserPkid());
        existBean.setName(phoneNumber); // default user name is phone number
        pref.saveUserInfo();
    }


}
