package com.valrorel.adbase.utils;

import android.util.Log;

/**
 * The ad module's log; trace writes nothing until init is called.
 */
public class Logger {
    /**
     * False until init is called; nothing here turns it off again.
     */
    private static boolean sEnabled;

    public static void init() {
        sEnabled = true;
    }

    public static void trace(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, msg);
        }
    }
}
