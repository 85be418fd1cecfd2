package com.valrorel.sahua;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrorel.sahua.Main.contract.SplashContract;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.Main.presenter.SplashPresenter;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.login.ui.LoginActivity;
import com.valrorel.sahua.login.ui.UserGuideActivity;
import com.valrorel.sahua.prefs.ConfigPrefs;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

/**
 * Launch screen: fetches the app config, then opens the guide on a new version, else the main
 * screen when signed in, else login. A failed fetch routes the same way with the stored config.
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {

    private SplashContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // attachView calls setPresenter, which fills mPresenter.
        new SplashPresenter().attachView(this);
        // mPresenter is set by attachView on the line above.
        mPresenter.getAppConfig(CommonUtils.getSoftwareVersionName(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending config request so no callback reaches a destroyed activity.
        mPresenter.detachView();
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onGetConfigSuccess(ConfigEntity entity) {
        start();
    }

    @Override
    public void onGetConfigFailed() {
        start();
    }

    private void start() {
        Class<?> next;
        // A stored version below the installed version code, as after an update, opens the guide
        // first.
        if (ConfigPrefs.getInstance().getVersion() < CommonUtils.getSoftwareVersionCode(this)) {
            next = UserGuideActivity.class;
        } else if (UserInfoPrefs.getInstance().isLogin()) {
            next = MainActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finished so that back does not return to the launch screen.
        finish();
    }
}
