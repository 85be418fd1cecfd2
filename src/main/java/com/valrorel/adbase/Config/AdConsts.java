/*
 * Holds the fixed app id and app name strings as public constants.
 */
package com.valrorel.adbase.Config;

public class AdConsts {
    public static final String C_APPID = "YOUR_TT_APP_ID";
    public static final String C_APPNAME = "撒花new_android";
}
