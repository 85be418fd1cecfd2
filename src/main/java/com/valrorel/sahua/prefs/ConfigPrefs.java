/*
 * Lazily created singleton that stores one integer under the key pref_version in the Prefs store
 * and reads 0 when nothing has been saved.
 */
package com.valrorel.sahua.prefs;

import com.pixplicity.easyprefs.library.Prefs;

public class ConfigPrefs {
    public static final String PREFS_VERSION = "pref_version";

    private static ConfigPrefs mInstance;

    public static ConfigPrefs getInstance(){
        if (mInstance == null){
            mInstance = new ConfigPrefs();
        }
        return mInstance;
    }

    public int getVersion(){
        return Prefs.getInt(PREFS_VERSION, 0);
    }

    public void putVersion(int version) {
        Prefs.putInt(PREFS_VERSION, version);
    }
}
