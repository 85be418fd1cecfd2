/*
 * Stores the running Application so getInstance() can return it. It also sets up Prefs as a
 * private store under Const.PREFS_NAME before any activity starts.
 */
package com.valrorel.sahua;

import android.app.Application;
import android.content.ContextWrapper;

import com.pixplicity.easyprefs.library.Prefs;
import com.valrorel.sahua.utils.Const;

public class FlowApplication extends Application {

    private static FlowApplication sInstance;

    public static FlowApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        sInstance = this;
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(Const.PREFS_NAME)
                .setUseDefaultSharedPreference(false)
                .build();
    }
}
