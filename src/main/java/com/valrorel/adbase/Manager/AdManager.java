/*
 * Keeps one shared instance that loads and shows ads through TTAdManagerHolder. loadAd copies an
 * ordered slot list and loadAdViaParamIndex walks it: each ChuanShangJia slot is loaded by
 * sub_type in loadChuanshanjiaAd, whose no-ad callback moves on to the next index until the list
 * runs out and listener.onNoAd fires. cacheAd preloads one slot with no fallback, and the
 * interaction, full-screen and reward paths call it again once their ad closes. renderAd,
 * renderTTBannerAd and bindView then show a loaded ad and turn SDK clicks and closes into
 * AdRenderListener calls. get must run first, since it creates the instance.
 */
package com.valrorel.adbase.Manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valrorel.adbase.Config.AdType;
import com.valrorel.adbase.Manager.TTAdManager.CSplashAdListener;
import com.valrorel.adbase.Manager.TTAdManager.NativeInteractionManager;
import com.valrorel.adbase.Manager.TTAdManager.TTAdListener;
import com.valrorel.adbase.Manager.TTAdManager.TTAdManagerHolder;
import com.valrorel.adbase.utils.Logger;
import com.valrorel.adbase.vo.AdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要只能缓存所以只能有一个manager
 */
public class AdManager {
    /**
     * Created lazily by get under the class lock, which is also where the fields below first get
     * their values.
     */
    private static AdManager m_instance;
    /**
     * Loads image URLs into the icon and artwork views in bindView; it is built once, from the
     * context passed to the first get call.
     */
    private AQuery2 mAquery;
    /**
     * The ordered slot list of the current loadAd chain, read by index in loadAdViaParamIndex; a
     * new loadAd replaces it, so callbacks still pending from an earlier chain index into the new
     * list.
     */
    private List<AdParams> mParams;

    /**
     * 用于穿山甲
     */
    private String mUid;

    /**
     * Private so that get is the only way to obtain an instance.
     */
    private AdManager() {
    }


    /**
     * Returns the single instance, creating it on the first call with an AQuery2 over ctx, an
     * empty slot list and uid, and initialising Logger; later calls return the same instance and
     * do not use their ctx or uid.
     */
    public static AdManager get(Context ctx, String uid) {
        // The null check and the creation happen together under the class lock, so two threads
        // calling get at once cannot build two instances.
        synchronized (AdManager.class) {
            if (m_instance == null) {
                m_instance = new AdManager();
                m_instance.mAquery = new AQuery2(ctx);
                m_instance.mParams = new ArrayList<>();
                m_instance.mUid = uid;
                Logger.init();
            }
        }
        return m_instance;
    }

    /**
     * Preloads one slot from index 0 with isCache true and a null listener, so a no-ad result ends
     * there and a loaded ad is reported to no one here; slots of any other SDK type are ignored.
     */
    public void cacheAd(Activity context, AdParams param) {
        if (TextUtils.equals(AdType.AdSDKType.ChuanShangJia.getType(), param.getType())) {
            loadChuanshanjiaAd(context, param, 0, true, null);
        }
    }

    /**
     * Shows a splash obtained from loadChushanjiaSplash; tad must be a TTSplashAd, otherwise the
     * cast throws ClassCastException.
     */
    public void showChuanshanjiaSplash(Activity context, ViewGroup container, Object tad, CSplashAdListener listener) {
        TTAdManagerHolder.getInstance(context).showSplashAd(context, container, (TTSplashAd) tad, listener);
    }

    /**
     * Loads a splash for code on its own, outside any slot list: a no-ad result goes straight to
     * listener.onNoAd with no fallback.
     */
    public void loadChushanjiaSplash(Activity context, String code, AdListener listener) {
        TTAdManagerHolder.getInstance(context).loadSplashAd(context, code, new TTAdListener() {
            @Override
            public void onAdReceive(Object tad) {
                if (listener != null) {
                    // The params are built here with the ChuanShangJia type and Splash sub_type,
                    // so the caller gets a complete AdParams; isMute is passed as true, as in
                    // every onAdLoad call in this class.
                    listener.onAdLoad(new AdParams(AdType.AdSDKType.ChuanShangJia.getType(), AdType.AdSubType.ChuanShangJia_Splash.getType(), code), tad, true);
                }
            }

            @Override
            public void onNoAd() {
                if (listener != null) {
                    listener.onNoAd();
                }
            }

            // Splash clicks and closes are not passed on to listener.
            @Override
            public void onAdClick(Object view) {

            }

            @Override
            public void onClose(Object view) {

            }
        });
    }

    /**
     * Asks the NativeInteractionManager for this context to close its ad.
     */
    public void closeInteractionAd(Context context) {
        NativeInteractionManager.get(context).closeAd();
    }

    /**
     * Starts a fallback chain over params from index 0; a null context or params returns without
     * calling listener, while an empty list reaches listener.onNoAd at once.
     */
    public void loadAd(Activity context, List<AdParams> params, AdListener listener) {
        if (context == null) {
            return;
        }
        if (params == null) {
            return;
        }
        // mParams is this manager's own copy, so clearing it leaves every caller's list as it is,
        // and later changes the caller makes to its list don't change the fallback order mid-load.
        mParams.clear();
        mParams = new ArrayList<>(params);
        loadAdViaParamIndex(context, 0, listener);
    }

    /**
     * Tries the slot at index; failure comes back through loadChuanshanjiaAd's onNoAd as index +
     * 1. Example: for [other SDK, ChuanShangJia Banner, ChuanShangJia Info], index 0 is skipped,
     * index 1 loads a banner, and on no fill index 2 loads a feed; if that fails too, index 3
     * equals size 3 and onNoAd runs.
     */
    private void loadAdViaParamIndex(Activity context, int index, AdListener listener) {
        //1.数据获取失败
        if (index >= mParams.size()) {
            // With a null listener the end of the list passes silently.
            if (listener != null) {
                listener.onNoAd();
            }
            return;
        }
        AdParams param = mParams.get(index);
        // A slot of any other SDK type is skipped for the next one.
        if (TextUtils.equals(param.getType(), AdType.AdSDKType.ChuanShangJia.getType())) {
            loadChuanshanjiaAd(context, param, index, false, listener);
        } else {
            // Skipping recurses at once, so each run of non-ChuanShangJia entries adds one stack
            // frame per entry.
            loadAdViaParamIndex(context, index + 1, listener);
        }
    }

    /**
     * isCache 为 true 时只做预加载，失败后不再尝试下一个广告位
     */
    private void loadChuanshanjiaAd(Activity context, AdParams param, int index, boolean isCache, AdListener listener) {

        // Dispatches on sub_type; each branch reports success to listener with this same param,
        // and a no-ad result moves to index + 1 unless isCache. The feed loader receives the whole
        // param, the others its code.
        if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Info.getType())) {
            TTAdManagerHolder.getInstance(context).loadFeedAd(context, param, isCache, new TTAdListener() {
                @Override
                public void onAdReceive(Object tadNativeAd) {
                    // During cacheAd the listener is null, so a preloaded ad is not reported here.
                    if (listener != null) {
                        listener.onAdLoad(param, tadNativeAd, true);
                    }
                }

                @Override
                public void onNoAd() {
                    // In cache mode the failure is dropped and nothing reaches any listener.
                    if (!isCache) {
                        loadAdViaParamIndex(context, index + 1, listener);
                    }
                }

                @Override
                public void onAdClick(Object view) {

                }

                @Override
                public void onClose(Object view) {

                }
            });
        } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Banner.getType())) {
            TTAdManagerHolder.getInstance(context).loadBannerAd(context, param.getCode(), isCache, new TTAdListener() {
                @Override
                public void onAdReceive(Object tadNativeAd) {
                    if (listener != null) {
                        listener.onAdLoad(param, tadNativeAd, true);
                    }
                }

                @Override
                public void onNoAd() {
                    if (!isCache) {
                        loadAdViaParamIndex(context, index + 1, listener);
                    }
                }

                @Override
                public void onAdClick(Object view) {

                }

                @Override
                public void onClose(Object view) {

                }
            });
        } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Splash.getType())) {
            // 开屏广告通过 loadChushanjiaSplash 单独加载; here the next slot is tried
            if (!isCache) {
                loadAdViaParamIndex(context, index + 1, listener);
            }
        } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_FullVideo.getType())) {
            TTAdManagerHolder.getInstance(context).loadFullScreenVideoAd(context, param.getCode(), isCache, new TTAdListener() {
                @Override
                public void onAdReceive(Object mFullScreenVideoAd) {
                    if (listener != null) {
                        listener.onAdLoad(param, mFullScreenVideoAd, true);
                    }
                }

                @Override
                public void onNoAd() {
                    if (!isCache) {
                        loadAdViaParamIndex(context, index + 1, listener);
                    }
                }

                @Override
                public void onAdClick(Object view) {

                }

                @Override
                public void onClose(Object view) {

                }
            });
        } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Inspire.getType())) {
            // The reward loader also receives mUid, the uid given to the first get call.
            TTAdManagerHolder.getInstance(context).loadRewardVideoAd(context, param.getCode(), mUid, isCache, new TTAdListener() {
                @Override
                public void onAdReceive(Object mRewardVideoAd) {
                    if (listener != null) {
                        listener.onAdLoad(param, mRewardVideoAd, true);
                    }
                }

                @Override
                public void onNoAd() {
                    if (!isCache) {
                        loadAdViaParamIndex(context, index + 1, listener);
                    }
                }

                @Override
                public void onAdClick(Object view) {

                }

                @Override
                public void onClose(Object view) {

                }
            });
        } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Intercept.getType())) {
            // The interaction loader also receives the slot's style.
            TTAdManagerHolder.getInstance(context).loadInteractionAd(context, param.getCode(), param.getStyle(), isCache, new TTAdListener() {
                @Override
                public void onAdReceive(Object interactionAd) {
                    if (listener != null) {
                        listener.onAdLoad(param, interactionAd, true);
                    }
                }

                @Override
                public void onNoAd() {
                    if (!isCache) {
                        loadAdViaParamIndex(context, index + 1, listener);
                    }
                }

                @Override
                public void onAdClick(Object view) {

                }

                @Override
                public void onClose(Object view) {

                }
            });
        } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_HDDINTERCEPT.getType())){
            // This loader takes no isCache argument; here isCache only decides whether onNoAd
            // moves on to the next slot.
            TTAdManagerHolder.getInstance(context).loadNativeInteractionAd(context, param.getCode(), new TTAdListener() {
                @Override
                public void onAdReceive(Object template) {
                    if (listener != null) {
                        listener.onAdLoad(param, template, true);}
                }

                @Override
                public void onNoAd() {
                    if (!isCache) {
                        loadAdViaParamIndex(context, index + 1, listener);
                    }
                }

                @Override
                public void onAdClick(Object view) { }

                @Override
                public void onClose(Object view) { }
            });
        } else if (!isCache) {
            loadAdViaParamIndex(context, index + 1, listener);
        }
    }

    /**
     * Shows an already loaded ad by type and sub_type; Banner and HDDINTERCEPT both take the
     * native interaction path, while Info, Splash, any other sub_type or a non-ChuanShangJia type
     * do nothing here, since feeds go through bindView and splash through showChuanshanjiaSplash.
     */
    public void renderAd(Activity context, Object tad, AdParams param, AdRenderListener listener) {
        if (TextUtils.equals(param.getType(), AdType.AdSDKType.ChuanShangJia.getType())) {
            if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_FullVideo.getType())) {
                showChuanshanjiaFullVideo(context, param, tad, listener);
            } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Intercept.getType())) {
                showChuanshanjiaInteractionAd(context, param, tad, listener);
            } else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Inspire.getType())) {
                showChuanshanjiaRewardVideo(context, param, tad, listener);
            }else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_Banner.getType())){
                showChuanshanjiaNativeInteractionAd(context, param, tad, listener);
            }else if (TextUtils.equals(param.getSub_type(), AdType.AdSubType.ChuanShangJia_HDDINTERCEPT.getType())){
                showChuanshanjiaNativeInteractionAd(context, param, tad, listener);
            }
        }
    }

    /**
     * The ad is passed on uncast, with param and the caller's listener, so TTAdManagerHolder
     * decides how to show it.
     */
    private void showChuanshanjiaNativeInteractionAd( Activity context,AdParams param,  Object bannerAD, AdRenderListener listener) {
        TTAdManagerHolder.getInstance(context).showNativeInteractionAd(context, param, bannerAD, listener);
    }

    /**
     * Wraps the caller's listener: clicks and closes are forwarded with the original param, and a
     * close then preloads the same slot again through cacheAd; tad must be a TTInteractionAd.
     */
    private void showChuanshanjiaInteractionAd(Activity context, AdParams param, Object tad, AdRenderListener listener) {
        TTAdManagerHolder.getInstance(context).showInteractionAd(context, (TTInteractionAd) tad, new TTAdListener() {
            @Override
            public void onAdClick(Object view) {
                if (listener != null) {
                    listener.onClick(param, view);
                }
            }

            @Override
            public void onClose(Object view) {
                if (listener != null) {
                    listener.onClose(param, view);
                }
                // Runs after the caller's onClose, and also when listener is null, so the slot is
                // refilled either way.
                cacheAd(context, param);
            }

            @Override
            public void onAdReceive(Object view) {

            }

            @Override
            public void onNoAd() {

            }
        });
    }

    /**
     * Like the interaction path, but forwards and re-caches the params TTAdManagerHolder reports
     * rather than param; onComplete is not passed on to listener.
     */
    private void showChuanshanjiaFullVideo(Activity context, AdParams param, Object tad, AdRenderListener listener) {
        TTAdManagerHolder.getInstance(context).playFullScreenVideoAd(context, param, (TTFullScreenVideoAd) tad, new AdRenderListener() {
            @Override
            public void onClick(AdParams params, Object view) {
                if (listener != null) {
                    listener.onClick(params, view);
                }
            }

            @Override
            public void onClose(AdParams params, Object view) {
                if (listener != null) {
                    listener.onClose(params, view);
                }
                // Preloads the next full-screen video for the same slot once this one closes.
                cacheAd(context, params);
            }

            @Override
            public void onComplete(AdParams params, Object view) {

            }
        });
    }

    /**
     * Mirrors showChuanshanjiaFullVideo for a TTRewardVideoAd: the caller sees clicks and closes,
     * the slot is re-cached on close, and onComplete is not passed on.
     */
    private void showChuanshanjiaRewardVideo(Activity context, AdParams param, Object tad, AdRenderListener listener) {
        TTAdManagerHolder.getInstance(context).playRewardVideoAd(context, param, (TTRewardVideoAd) tad, new AdRenderListener() {
            @Override
            public void onClick(AdParams params, Object view) {
                if (listener != null) {
                    listener.onClick(params, view);
                }
            }

            @Override
            public void onClose(AdParams params, Object view) {
                if (listener != null) {
                    listener.onClose(params, view);
                }
                cacheAd(context, params);
            }

            @Override
            public void onComplete(AdParams params, Object view) {

            }
        });
    }

    /**
     * Shows a TTBannerAd in container and forwards clicks and closes with param; unlike the video
     * and interaction paths, a close does not call cacheAd.
     */
    public void renderTTBannerAd(Activity context, ViewGroup container, Object ad, AdParams param, AdRenderListener listener) {
        TTAdManagerHolder.getInstance(context).showBannerAd(context, container, (TTBannerAd) ad, new TTAdListener() {
            @Override
            public void onAdReceive(Object tadNativeAd) {

            }

            @Override
            public void onNoAd() {

            }

            @Override
            public void onAdClick(Object view) {
                if (listener != null) {
                    listener.onClick(param, view);
                }
            }

            @Override
            public void onClose(Object view) {
                if (listener != null) {
                    listener.onClose(param, view);
                }
            }
        });
    }

    /**
     * Fills icon and button text from a TTFeedAd and hands the remaining views to the shorter
     * overload; a null ad or any other ad type is ignored, and adButton is used without a null
     * check.
     */
    public void bindView(AdParams param, Object ad, ViewGroup adTag, ImageView artwork, ImageView adLogo, ImageView adIcon, TextView adButton, TextView description, TextView title, AdRenderListener listener) {
        if (ad == null) {
            return;
        }

        if (ad instanceof TTFeedAd) {
            TTFeedAd feed = (TTFeedAd) ad;
            //设置app图标
            if (feed.getIcon() != null && !TextUtils.isEmpty(feed.getIcon().getImageUrl())) {
                mAquery.id(adIcon).image(feed.getIcon().getImageUrl());
            }

            //点击创意按钮
            adButton.setText(feed.getButtonText());

            // With eight arguments this resolves to the other overload, which repeats the null and
            // type checks.
            bindView(param, ad, adTag, artwork, adLogo, description, title, listener);
        }

    }

    /**
     * Sets logo, description, first image and title from a TTFeedAd, with adLogo, description and
     * title used without null checks, then registers adTag for clicks.
     */
    public void bindView(AdParams param, Object ad, ViewGroup adTag, ImageView artwork, ImageView adLogo, TextView description, TextView title, AdRenderListener listener) {
        if (ad == null) {
            return;
        }

        if (ad instanceof TTFeedAd) {
            TTFeedAd feed = (TTFeedAd) ad;

            adLogo.setImageBitmap(feed.getAdLogo());

            //描述
            description.setText(feed.getDescription());

            // A feed without images, such as a video feed, leaves the artwork as it is.
            if (feed.getImageList() != null && !feed.getImageList().isEmpty()) {
                // Only the first image is shown, even when the feed carries several.
                mAquery.id(artwork).image(feed.getImageList().get(0).getImageUrl());
            }

            //标题
            title.setText(feed.getTitle());
            // adTag is given as both the container and the clickable view, so a tap anywhere in it
            // counts as a click.
            feed.registerViewForInteraction(adTag, adTag, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, TTNativeAd nativeAd) {
                    if (listener != null) {
                        // The ad object itself is reported, not the clicked view.
                        listener.onClick(param, ad);
                    }
                }

                // Clicks on the creative button are not forwarded; only onAdClicked reaches
                // listener.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd nativeAd) {

                }

                @Override
                public void onAdShow(TTNativeAd nativeAd) {

                }
            });
        }

    }

    /**
     * 清除缓存
     */
    public void clearCache(Context context) {
        // Delegates to TTAdManagerHolder for this context; mParams is left as it is, so a running
        // loadAd chain keeps its list.
        TTAdManagerHolder.getInstance(context).clearCache();
    }
}
