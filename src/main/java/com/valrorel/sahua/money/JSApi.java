/*
 * Bridge object whose annotated methods the game page calls from JavaScript. The chip balance is
 * read and written through UserInfoPrefs. Events, conversions and the out-of-chips notice are
 * passed on to the JSCallback, which must be set with setCallback before the page calls any of
 * those methods.
 */
package com.valrorel.sahua.money;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.valrorel.sahua.prefs.UserInfoPrefs;

import wendu.dsbridge.DWebView;

/**
 * 游戏页面的JS接口：页面上报事件、读写筹码余额、兑换筹码、筹码不足时通知界面。
 * JS calls arrive on the bridge's thread; the callbacks are run on the activity's main thread.
 */
public class JSApi {
    private final Activity mActivity;
    private JSCallback mCallback;

    public interface JSCallback {
        void onReportEvent(String name, String value);

        /** The page leaves with ocr chips. */
        void doConvert(int ocr);

        void showNoCoin();
    }

    /**
     * Only the activity is kept, because callbacks are posted to its main thread.
     */
    public JSApi(Activity activity, DWebView webView, FragmentManager fragmentManager) {
        mActivity = activity;
    }

    public void setCallback(JSCallback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void reportEvent(final String name, final String value) {
        // name and value are final so the Runnable can capture them.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.onReportEvent(name, value);
            }
        });
    }

    /** 读取筹码余额，未保存过为0 */
    @JavascriptInterface
    public String getGold() {
        String coin = UserInfoPrefs.getInstance().getPointCoin();
        // Any stored non-empty string is returned as it is, including one saveGold stored without
        // checking it.
        return TextUtils.isEmpty(coin) ? "0" : coin;
    }

    @JavascriptInterface
    public void saveGold(String gold) {
        // The page's string is stored as given, with no check that it is a number.
        UserInfoPrefs.getInstance().savePointCoint(gold);
    }

    @JavascriptInterface
    public void doConvert(final int ocr) {
        // Saved first: the activity reads the stored chips when it converts after a video.
        UserInfoPrefs.getInstance().savePointCoint(String.valueOf(ocr));
        // Example: ocr 350 is stored as "350", and then doConvert(350) runs on the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.doConvert(ocr);
            }
        });
    }

    @JavascriptInterface
    public void showNoCoin() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.showNoCoin();
            }
        });
    }
}
