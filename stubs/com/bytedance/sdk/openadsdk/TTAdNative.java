// Stand-in for the TT (Pangle) ad SDK, which is not served here: an ad service without network.
// Each load reports its ad(s) at once on the calling thread; failNextLoads makes loads fail.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static int sFailCount;
    private static int sAdCount;

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    /** The next count loads (of any kind) report onError instead of an ad; for tests. */
    public static void failNextLoads(int count) {
        sFailCount = count;
    }

    private static boolean fails() {
        if (sFailCount <= 0) return false;
        sFailCount--;
        return true;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd(nextTitle(slot), image(mContext)));
        listener.onFeedAdLoad(ads);
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        List<TTNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd(nextTitle(slot), image(mContext)));
        listener.onNativeAdLoad(ads);
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        listener.onBannerAdLoad(new TTBannerAd(label(mContext, nextTitle(slot), Color.rgb(255, 183, 77))));
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        listener.onInteractionAdLoad(new TTInteractionAd(nextTitle(slot), slot.width, slot.height));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        // Both callbacks fire before this method returns; the SDK reports the cache only after the
        // video has been downloaded.
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        listener.onFullScreenVideoCached();
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
        listener.onRewardVideoCached();
    }

    /**
     * The timeout is ignored and onTimeout is never called, whereas the SDK reports onTimeout when
     * no splash ad arrives in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (fails()) {
            listener.onError(-1, "no ad");
            return;
        }
        listener.onSplashAdLoad(new TTSplashAd(label(mContext, nextTitle(slot), Color.rgb(129, 199, 132))));
    }

    private static String nextTitle(AdSlot slot) {
        // Titles take numbers from one static counter shared by every load of every instance; for
        // example, the third ad made in the process is titled "AD <code> #3". The SDK's titles
        // come from the ad it serves.
        return "AD " + slot.codeId + " #" + (++sAdCount);
    }

    /** A plain coloured "AD" view for the ads that hand out a view. */
    static TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /** A small solid PNG in the cache dir; its absolute path is an image URL AQuery loads. */
    static TTImage image(Context context) {
        File file = new File(context.getCacheDir(), "tt_ad_image.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(100, 181, 246));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return new TTImage(60, 40, file.getAbsolutePath());
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
