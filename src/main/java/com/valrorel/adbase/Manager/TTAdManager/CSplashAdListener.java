/*
 * Callbacks a splash ad uses to report countdown end or a skip.
 */
package com.valrorel.adbase.Manager.TTAdManager;

public interface CSplashAdListener {

    /**
     * 倒计时结束时调用
     */
    void onAdTimeOver();

    /**
     * 点击跳过时调用
     */
    void onAdSkip();
}
