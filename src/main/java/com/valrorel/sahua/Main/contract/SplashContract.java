package com.valrorel.sahua.Main.contract;

import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.base.BasePresenter;
import com.valrorel.sahua.base.BaseView;

/**
 * Contract of the launch screen: it fetches the app config, then routes on either callback.
 */
public interface SplashContract {

    interface View extends BaseView<Presenter> {

        /**
         * Gets the same entity that was just saved.
         */
        void onGetConfigSuccess(ConfigEntity entity);

        /**
         * Called on a request error and on a reply that failed or carried no data.
         */
        void onGetConfigFailed();
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * A fetched config is stored with UserInfoPrefs.saveConfig before the view hears of it.
         */
        void getAppConfig(String version);
    }
}
