// Stand-in for the TT (Pangle) ad SDK, which is not served here: a banner whose view is a plain
// coloured "AD" label; a tap reports a click, and its dislike icon opens the dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTBannerAd {
    private final TextView mAdView;
    private final FrameLayout mBannerView;

    TTBannerAd(TextView adView) {
        mAdView = adView;
        mBannerView = new FrameLayout(adView.getContext());
        mBannerView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getBannerView() {
        return mBannerView;
    }

    public void setSlideIntervalTime(int interval) {
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 1);
            }
        });
        // Reported at once in this stub, while the SDK reports the show when the banner appears on
        // screen.
        listener.onAdShow(mAdView, 1);
    }

    /** Adds the "×" icon at the top right of the banner view. */
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        final TTAdDislike dislike = new TTAdDislike(mBannerView.getContext());
        dislike.setDislikeInteractionCallback(callback);
        TextView icon = TTAdNative.label(mBannerView.getContext(), "×", 0x33000000);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislike.showDislikeDialog();
            }
        });
        mBannerView.addView(icon, new FrameLayout.LayoutParams(60, 60, Gravity.TOP | Gravity.END));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
