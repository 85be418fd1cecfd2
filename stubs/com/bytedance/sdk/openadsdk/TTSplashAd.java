// Stand-in for the TT (Pangle) ad SDK, which is not served here: a splash whose view is a plain
// coloured "AD" label with a skip button; it reports time over 3 s after it is shown unless skipped.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    private static final long SHOW_TIME = 3000;

    private final TextView mAdView;
    private final TextView mSkipView;
    private final FrameLayout mSplashView;

    TTSplashAd(TextView adView) {
        mAdView = adView;
        mSplashView = new FrameLayout(adView.getContext());
        mSplashView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSkipView = TTAdNative.label(adView.getContext(), "跳过", 0x33000000);
        mSplashView.addView(mSkipView, new FrameLayout.LayoutParams(160, 80, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return mSplashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 1);
            }
        });
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        // The stub reports the show and starts the 3 s timer as soon as the listener is set, while
        // the Pangle SDK reports onAdShow once the splash view is displayed.
        listener.onAdShow(mSplashView, 1);
        handler.postDelayed(timeOver, SHOW_TIME);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
