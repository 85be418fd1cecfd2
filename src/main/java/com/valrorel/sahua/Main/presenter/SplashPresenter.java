/*
 * Asks the API for the app config for this platform, channel and version on an io thread, and
 * answers the attached view on the main thread. attachView stores the view and hands it this
 * presenter. detachView cancels a pending request and drops the view, so the callbacks below need
 * both to hold until the answer arrives.
 */
package com.valrorel.sahua.Main.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.Main.contract.SplashContract;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.api.ApiConst;
import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.prefs.UserInfoPrefs;

import rx.Subscriber;
import rx.Subscription;

/**
 * Fetches the app config for this platform, channel and version, and stores it.
 */
public class SplashPresenter extends ApiLoader implements SplashContract.Presenter {

    private SplashContract.View mView;
    /**
     * Keeps the latest request so detachView can cancel it.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(@NonNull SplashContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        // After unsubscribing, no callback reaches the view once it is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }

    @Override
    public void getAppConfig(String version) {
        // Call this only after attachView, since both callbacks use mView.
        mSubscription = observe(getApi().getAppConfig(ApiConst.ParamValue.ANDROID, ApiConst.ParamValue.CHANNEL, version))
                .subscribe(new Subscriber<ResponseEntity<ConfigEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetConfigFailed();
                    }

                    @Override
                    public void onNext(ResponseEntity<ConfigEntity> entity) {
                        // Success needs a response, isSuccess() true and non-null data. Anything
                        // else goes to onGetConfigFailed, just as an error does.
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            // The config is saved before the view is told, so the stored copy is
                            // current when the view routes.
                            UserInfoPrefs.getInstance().saveConfig(entity.getData());
                            mView.onGetConfigSuccess(entity.getData());
                        } else {
                            mView.onGetConfigFailed();
                        }
                    }
                });
    }
}
