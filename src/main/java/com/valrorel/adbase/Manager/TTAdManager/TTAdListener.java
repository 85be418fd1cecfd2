/*
 * Four ad event callbacks; three carry an untyped Object payload.
 */
package com.valrorel.adbase.Manager.TTAdManager;

public interface TTAdListener {
    void onAdClick(Object data);        // 广告点击
    void onClose(Object data);          // 广告关闭
    void onNoAd();
    void onAdReceive(Object data);
}
