// Stand-in for the TT (Pangle) ad SDK, which is not served here: takes the app's settings
// (nothing here reads them) and makes the TTAdNative that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdManager setAppId(String appId) {
        return this;
    }

    public TTAdManager isUseTextureView(boolean use) {
        return this;
    }

    public TTAdManager setName(String name) {
        return this;
    }

    public TTAdManager setTitleBarTheme(int theme) {
        return this;
    }

    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
        return this;
    }

    public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
        return this;
    }

    public TTAdManager setDirectDownloadNetworkType(int... types) {
        return this;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
