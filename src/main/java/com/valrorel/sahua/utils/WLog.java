/*
 * Passes debug messages unchanged to Android's Log.d under the caller's tag.
 */
package com.valrorel.sahua.utils;

import android.util.Log;

public class WLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
