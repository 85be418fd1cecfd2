// Stand-in for the TT (Pangle) ad SDK, which is not served here: a feed ad (a native ad).
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(String title, TTImage image) {
        super(title, image);
    }
}
