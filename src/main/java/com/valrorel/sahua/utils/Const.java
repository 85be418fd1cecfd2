/*
 * App-wide constants: the preferences file name, a parse error code, a device type string, and
 * application key and secret fields for several third-party SDKs.
 */
package com.valrorel.sahua.utils;

public class Const {
    public static final String PREFS_NAME = "flow_prefs";

    public static final int ERROR_CODE_PARSE = -1001;

    /**
     * DEVICE_TYPE is not final, so any code can reassign it at runtime.
     */
    public static String DEVICE_TYPE = "1";

    public static final String WX_APPKEY = "YOUR_WX_APPKEY";
    public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";

    public static final String WB_APPKEY = "YOUR_WB_APPKEY";
    public static final String WB_APPSECRET = "YOUR_WB_APPSECRET";

    public static final String QQ_APPKEY = "YOUR_QQ_APPKEY";
    public static final String QQ_APPSECRET = "YOUR_QQ_APPSECRET";

    public static final String YD_APPID = "YOUR_YD_APPID";
    public static final String YD_APPKEY = "YOUR_YD_APPKEY";
}
