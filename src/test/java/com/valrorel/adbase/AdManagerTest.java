/*
 * Robolectric tests of AdManager's load, cache and render paths for each ad sub-type. A test loads
 * a list of slots built by slot(), and the listeners record callback names into the shared events
 * list in call order. loadListener also stores the last delivered params and ad, so the test can
 * render them next. setUp takes the manager for one user and clears its cache. tearDown resets
 * TTAdNative.failNextLoads, which makes the next N load requests fail. Work that finishes on the
 * main looper is driven by idling the shadow looper, with polling helpers for image loads that
 * complete in the background.
 */
package com.valrorel.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valrorel.adbase.Config.AdType;
import com.valrorel.adbase.Manager.AdListener;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.Manager.TTAdManager.CSplashAdListener;
import com.valrorel.adbase.Manager.TTAdManager.TTAdManagerHolder;
import com.valrorel.adbase.utils.ScreenUtil;
import com.valrorel.adbase.vo.AdParams;
import com.valrorel.sahua.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad module's jobs through AdManager and the TT ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Callback names in arrival order. assertEvents compares the whole list, so a test clears it
     * before each phase it checks.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AdManager manager;
    /**
     * Written only by loadListener.onAdLoad, so these keep the previous ad when a load reports no
     * ad.
     */
    private AdParams loadedParams;
    private Object loadedAd;

    private final AdListener loadListener = new AdListener() {
        @Override
        public void onAdLoad(AdParams params, Object view, boolean isMute) {
            events.add("load");
            loadedParams = params;
            loadedAd = view;
        }

        @Override
        public void onNoAd() {
            events.add("noAd");
        }

        @Override
        public void onAdClick(AdParams params, Object view) {
            events.add("click");
        }
    };

    /**
     * Both this listener and loadListener record a click as "click", so assertEvents cannot tell
     * which one reported it.
     */
    private final AdRenderListener renderListener = new AdRenderListener() {
        @Override
        public void onClick(AdParams params, Object view) {
            events.add("click");
        }

        @Override
        public void onClose(AdParams params, Object view) {
            events.add("close");
        }

        @Override
        public void onComplete(AdParams params, Object view) {
            events.add("complete");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdManager.get(activity, "user1");
        // Clearing first means loads here are answered by new requests, not by ads cached by an
        // earlier call.
        manager.clearCache(activity);
    }

    @After
    public void tearDown() {
        // Puts the forced failure count back to zero, so failures a test left unused do not reach
        // the next test.
        TTAdNative.failNextLoads(0);
    }

    private static AdParams slot(AdType.AdSubType subType, String code) {
        return new AdParams(AdType.AdSDKType.ChuanShangJia.getType(), subType.getType(), code);
    }

    private void load(AdParams... params) {
        // Copies the slots into a new ArrayList for each call.
        manager.loadAd(activity, new ArrayList<>(Arrays.asList(params)), loadListener);
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), events);
    }

    /** Runs the main looper until AQuery's background image loads have come back. */
    private void waitFor(ImageView... views) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds. On timeout it returns
        // silently, and the caller's assertNotNull checks then fail.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean done = true;
            // done stays true only when every given view has a drawable.
            for (ImageView view : views) done &= view.getDrawable() != null;
            if (done) return;
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until a dialog other than previous is shown. */
    private Dialog waitForDialog(Dialog previous) throws InterruptedException {
        // Gives up after about five seconds and returns null. Comparing with previous skips an
        // earlier round's dialog that ShadowDialog still reports as latest.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != previous) return dialog;
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void rewardVideoPlaysAndIsCachedAgainAfterClose() {
        manager.loadAd(activity, CommonUtils.getAdParams(), new AdListener() {
            @Override
            public void onAdLoad(AdParams params, Object ad, boolean isMute) {
                events.add("load");
                // Rendering inside onAdLoad means the video plays as soon as it is delivered.
                manager.renderAd(activity, ad, params, renderListener);
            }

            @Override
            public void onNoAd() {
                events.add("noAd");
            }

            @Override
            public void onAdClick(AdParams params, Object view) {
            }
        });
        // Idling runs the posted playback through to its close callback, giving load then close.
        shadowOf(Looper.getMainLooper()).idle();
        assertEvents("load", "close");

        events.clear();
        // With the next request forced to fail, this load still delivers, which shows that closing
        // the video cached another one.
        TTAdNative.failNextLoads(1);
        manager.loadAd(activity, CommonUtils.getAdParams(), loadListener);
        assertEvents("load");
    }

    @Test
    public void fullScreenVideoIsServedFromCache() {
        AdParams params = slot(AdType.AdSubType.ChuanShangJia_FullVideo, "full");
        // cacheAd fetches ahead, so the following load is answered from the cache.
        manager.cacheAd(activity, params);
        load(params);
        assertEvents("load");
        manager.renderAd(activity, loadedAd, loadedParams, renderListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEvents("load", "close");
    }

    @Test
    public void interstitialShowsInItsStyleAndClosesOnDismiss() {
        // Width-to-height pairs per style index, in AdInterceptStyle.values() order. Height is
        // width * b / a: square, then 3:2 tall, then 3:2 wide.
        int[][] ratios = {{1, 1}, {2, 3}, {3, 2}};
        AdType.AdInterceptStyle[] styles = AdType.AdInterceptStyle.values();
        for (int i = 0; i < styles.length; i++) {
            events.clear();
            AdParams params = slot(AdType.AdSubType.ChuanShangJia_Intercept, "inter" + i);
            params.setStyle(styles[i].getType());
            load(params);
            manager.renderAd(activity, loadedAd, loadedParams, renderListener);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The rendered ad view is the first child of the dialog's content frame.
            View ad = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            // For example, a 360-wide screen gives 270, and the second style's height 270 * 3 / 2
            // = 405.
            int width = ScreenUtil.getScreenWidth(activity) * 3 / 4;
            assertEquals(width, ad.getLayoutParams().width);
            assertEquals(width * ratios[i][1] / ratios[i][0], ad.getLayoutParams().height);
            dialog.dismiss();
            // Idling lets any posted close callback run before the events are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEvents("load", "close");
        }
    }

    @Test
    public void bannerFillsContainerAndDislikeClosesIt() {
        AdParams params = slot(AdType.AdSubType.ChuanShangJia_Banner, "banner");
        load(params);
        FrameLayout root = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        // The container starts at 10 by 10, so the checks below show that rendering resizes it.
        root.addView(container, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(root);
        manager.renderTTBannerAd(activity, container, loadedAd, loadedParams, renderListener);
        assertEquals(1, container.getChildCount());
        int width = ScreenUtil.getScreenWidth(activity);
        assertEquals(width, container.getLayoutParams().width);
        // Full screen width by a quarter of it, with integer division: 1080 gives 270.
        assertEquals(width / 4, container.getLayoutParams().height);

        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick(); // the "×" icon
        AlertDialog dislike = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first dislike reason removes the banner from the container and reports
        // close.
        shadowOf(dislike).clickOnItem(0);
        assertEquals(0, container.getChildCount());
        assertEvents("load", "close");
    }

    @Test
    public void nativeInterstitialShowsOnceImageLoadsAndCloses() throws InterruptedException {
        AdParams params = slot(AdType.AdSubType.ChuanShangJia_HDDINTERCEPT, "native");
        Dialog dialog = null;
        // Two rounds test both close paths: the close icon first, then closeInteractionAd. Only
        // the icon reports close, so the events are load, close, load.
        for (int round = 0; round < 2; round++) {
            load(params);
            manager.renderAd(activity, loadedAd, loadedParams, renderListener);
            // Passing the previous round's dialog makes the wait return only the newly shown one.
            dialog = waitForDialog(dialog);
            // The dialog is shown only after its ad image has loaded, so the image view already
            // holds a drawable.
            assertNotNull(((ImageView) dialog.findViewById(R.id.native_insert_ad_img)).getDrawable());
            assertTrue(dialog.isShowing());
            if (round == 0) {
                dialog.findViewById(R.id.native_insert_close_icon_img).performClick();
            } else {
                manager.closeInteractionAd(activity);
            }
            assertFalse(dialog.isShowing());
        }
        assertEvents("load", "close", "load");
    }

    @Test
    public void feedBindsItsPartsAndReportsClick() throws InterruptedException {
        AdParams params = slot(AdType.AdSubType.ChuanShangJia_Info, "feed");
        load(params);
        TTFeedAd feed = (TTFeedAd) loadedAd;
        FrameLayout adTag = new FrameLayout(activity);
        ImageView artwork = new ImageView(activity);
        ImageView logo = new ImageView(activity);
        ImageView icon = new ImageView(activity);
        TextView button = new TextView(activity);
        TextView description = new TextView(activity);
        TextView title = new TextView(activity);
        // Texts and the logo are set during bindView, while artwork and icon load in the
        // background, hence the waitFor.
        manager.bindView(params, feed, adTag, artwork, logo, icon, button, description, title, renderListener);
        assertEquals(feed.getTitle(), title.getText().toString());
        assertEquals(feed.getDescription(), description.getText().toString());
        assertEquals(feed.getButtonText(), button.getText().toString());
        assertNotNull(logo.getDrawable());
        waitFor(artwork, icon);
        assertNotNull(artwork.getDrawable());
        assertNotNull(icon.getDrawable());
        // A click on the ad tag view is recorded as "click" after the load.
        adTag.performClick();
        assertEvents("load", "click");
    }

    @Test
    public void splashShowsAndReportsTimeOverOrSkip() {
        final List<String> ends = new ArrayList<>();
        CSplashAdListener splashListener = new CSplashAdListener() {
            @Override
            public void onAdTimeOver() {
                ends.add("timeOver");
            }

            @Override
            public void onAdSkip() {
                ends.add("skip");
            }
        };
        // Round 0 lets the splash run out; round 1 taps its skip view, the splash view's second
        // child. Each round idles three seconds, which ends both, so ends gets timeOver then skip.
        for (int round = 0; round < 2; round++) {
            manager.loadChushanjiaSplash(activity, "splash", loadListener);
            // loadChushanjiaSplash builds its own params with the splash sub-type and delivers
            // them through loadListener.
            assertEquals(AdType.AdSubType.ChuanShangJia_Splash.getType(), loadedParams.getSub_type());
            FrameLayout container = new FrameLayout(activity);
            manager.showChuanshanjiaSplash(activity, container, loadedAd, splashListener);
            assertEquals(1, container.getChildCount());
            if (round == 1) ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick(); // "跳过"
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertEquals(Arrays.asList("timeOver", "skip"), ends);
    }

    @Test
    public void failedSlotsFallThroughInOrderThenNoAdOnce() {
        AdType.AdSubType inspire = AdType.AdSubType.ChuanShangJia_Inspire;
        // The first two requests fail, so slots a and b are passed over and c delivers, with a
        // single load event.
        TTAdNative.failNextLoads(2);
        load(slot(inspire, "a"), slot(inspire, "b"), slot(inspire, "c"));
        assertEvents("load");
        assertEquals("c", loadedParams.getCode());

        events.clear();
        // All three requests fail, and noAd is reported once for the whole list, not once per
        // slot.
        TTAdNative.failNextLoads(3);
        load(slot(inspire, "d"), slot(inspire, "e"), slot(inspire, "f"));
        assertEvents("noAd");

        events.clear();
        // An ad cached and then cleared is not served: with its one request failing, the load
        // reports noAd.
        manager.cacheAd(activity, slot(inspire, "g"));
        manager.clearCache(activity);
        TTAdNative.failNextLoads(1);
        load(slot(inspire, "g"));
        assertEvents("noAd");

        // The same list loaded again is walked again and stays as the caller made it.
        events.clear();
        List<AdParams> again = new ArrayList<>(Arrays.asList(slot(inspire, "h")));
        manager.loadAd(activity, again, loadListener);
        manager.loadAd(activity, again, loadListener);
        assertEvents("load", "load");
        // Size 1 after two loads shows loadAd left the caller's list as given.
        assertEquals(1, again.size());
    }

    @Test
    public void videoGateIsFreeAgainWhenNothingPlays() {
        AdParams full = slot(AdType.AdSubType.ChuanShangJia_FullVideo, "full3");
        // Caches a full-screen video for the last load of the test.
        manager.cacheAd(activity, full);
        // A show request for a cached reward video, with no listener to hand it to.
        TTAdManagerHolder holder = TTAdManagerHolder.getInstance(activity);
        holder.loadRewardVideoAd(activity, "reward3", "user1", true, null);
        holder.loadRewardVideoAd(activity, "reward3", "user1", false, null);
        load(slot(AdType.AdSubType.ChuanShangJia_Inspire, "reward3"));
        // Plays without an ad.
        manager.renderAd(activity, null, slot(AdType.AdSubType.ChuanShangJia_Inspire, "reward3"), renderListener);
        // Each later load still delivers after a render with a null ad, so such a render leaves
        // nothing marked as playing.
        load(slot(AdType.AdSubType.ChuanShangJia_Inspire, "reward4"));
        manager.renderAd(activity, null, full, renderListener);
        load(full);
        // One load each for reward3, reward4 and full; the two null renders add no events.
        assertEvents("load", "load", "load");
    }

    @Test
    public void nativeInterstitialWithoutAUsableImage() throws Exception {
        AdParams params = slot(AdType.AdSubType.ChuanShangJia_HDDINTERCEPT, "native2");
        load(params);
        // Takes a real image URL from a loaded native ad, so the second built ad's image can load.
        String url = ((TTNativeAd) loadedAd).getImageList().get(0).getImageUrl();
        // Builds feed ads through the declared (String, TTImage) constructor, made accessible, to
        // control what the first image is.
        Constructor<TTFeedAd> ad = TTFeedAd.class.getDeclaredConstructor(String.class, TTImage.class);
        ad.setAccessible(true);
        // No first image: nothing to show.
        manager.renderAd(activity, ad.newInstance("no image", null), params, renderListener);
        // An image that reports no size still shows.
        manager.renderAd(activity, ad.newInstance("no size", new TTImage(0, 0, url)), params, renderListener);
        // With no dialog before it, the wait returns the first one shown, the no-size ad's, since
        // the no-image render shows none.
        Dialog dialog = waitForDialog(null);
        assertNotNull(((ImageView) dialog.findViewById(R.id.native_insert_ad_img)).getDrawable());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cacheRules() {
        // A batch of feed ads delivers one and keeps one for the next load, whose own request fails.
        AdParams feed = slot(AdType.AdSubType.ChuanShangJia_Info, "feed2");
        load(feed);
        Object first = loadedAd;
        TTAdNative.failNextLoads(1);
        load(feed);
        // The second load is served the cached feed ad, then its own failed request reports noAd.
        assertEvents("load", "load", "noAd");
        // A different object shows the second delivery was the kept ad, not the first one again.
        assertNotSame(first, loadedAd);

        // A full-screen show request with an empty cache reports no ad, and its load fills the cache.
        events.clear();
        AdParams full = slot(AdType.AdSubType.ChuanShangJia_FullVideo, "full2");
        load(full);
        // This load finds the video the first load cached.
        load(full);
        assertEvents("noAd", "load");
    }
}
