/*
 * Loads, caches and shows ads from the ad SDK for full-screen video, reward video, feed,
 * interaction, native interaction, banner and splash formats, keyed by ad-unit code. A lazily
 * built singleton keeps a raw list of ready ads per code in mAdCache, plus a title-to-ad map per
 * code in mAdCacheMap for feed and native ads. Most loaders first hand the head of the cached list
 * to the listener, then request new ads: these go straight to the listener when nothing was
 * delivered yet, or else top up the list to a small cap. The two video formats share the
 * AtomicBoolean gate `loading`, so only one video load or play runs at a time. Show requests that
 * find the gate taken give up at once, while prefetches block until a load callback, a close or
 * releaseLock clears it.
 */
package com.valrorel.adbase.Manager.TTAdManager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.valrorel.adbase.Config.AdConsts;
import com.valrorel.adbase.Config.AdType;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.utils.Logger;
import com.valrorel.adbase.utils.ScreenUtil;
import com.valrorel.adbase.vo.AdParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TTAdManagerHolder {
    private static final String TAG = "[TTAdManagerHolder]";
    /**
     * Read and written only under the class lock in getInstance; once true, later calls return the
     * same instance and their context is not used.
     */
    private static boolean sInit = false;



    private static TTAdManagerHolder singleInstance;

    /**
     * One map holds the lists for every format, and the loaders cast entries to their own ad type,
     * so each code is expected to serve only one format.
     */
    private HashMap<String, ArrayList> mAdCache;
    /**
     * Title-keyed twin of the lists for feed and native interaction codes; removals from a list
     * also remove the title here, so the same title can be cached again later.
     */
    private HashMap<String, HashMap> mAdCacheMap;
    private HashMap<String, Long> cacheTimeMap;//缓存失效时间

    /**
     * 1000 * 60 * 40 = 2,400,000 ms, that is 40 minutes.
     */
    private static final long MAX_CACHE_TIME = 1000 * 60 * 40;
    /**
     * With a cap of 1, a video prefetch on a code that already holds an ad returns without a
     * request, and feed, interaction and banner loaders keep at most one spare ad per code.
     */
    private static final int MAX_CACHE_SIZE = 1;

    private TTAdManagerHolder(){

    }

    /**
     * The first call builds the instance, configures the SDK manager and creates the three maps;
     * later calls skip straight to the return.
     */
    public static TTAdManagerHolder getInstance(Context context){
        synchronized (TTAdManagerHolder.class){
            if(!sInit){
                singleInstance = new TTAdManagerHolder();
                // sInit is set only after doInit and the map setup succeed, so an exception here
                // leaves sInit false and the next call starts over.
                doInit(singleInstance.getManager(context),context);
                singleInstance.mAdCache = new HashMap<>();
                singleInstance.mAdCacheMap = new HashMap<>();
                singleInstance.cacheTimeMap = new HashMap<>();
                sInit = true;
            }
        }
        return singleInstance;
    }
    /**
     * Called on every load, and each loader builds a fresh TTAdNative from the returned manager
     * for its single request.
     */
    public TTAdManager getManager(Context context){
        return TTAdManagerFactory.getInstance(context);
    }

    private static void doInit(TTAdManager manager, Context context) {

        manager.setAppId("YOUR_APP_ID")            //app信息
                .isUseTextureView(true)    //使用TextureView控件播放视频
                .setName(AdConsts.C_APPNAME) //app的名字
                .setTitleBarTheme(-1)//落地页主题
                .setAllowShowNotifiFromSDK(false)           //是否允许sdk展示通知栏提示
                .setAllowLandingPageShowWhenScreenLock(true)    //是否在锁屏场景支持展示广告落地页
                .setDirectDownloadNetworkType(4); //允许直接下载的网络类型
    }

    /**
     * Only the ad caches are cleared; cacheTimeMap and the video gate are left as they are.
     */
    public void clearCache(){
        // Callbacks of requests already in flight still hold the lists they captured, so ads they
        // add after this call land in lists the maps no longer reference.
        mAdCache.clear();
        mAdCacheMap.clear();
    }

    //加锁，防止多次播放
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Takes the video gate without waiting and keeps it for the whole playback; onAdClose is the
     * point where it is given back.
     */
    public void playFullScreenVideoAd(final Activity context, final AdParams params, final TTFullScreenVideoAd ad, final AdRenderListener listener){
        if(!getLock(false)){
            Logger.trace(TAG,"video ad still load or play, so noAd");
            // When another video holds the gate, the caller gets onComplete straight away, as if
            // the video had played, and no ad is shown.
            if(listener != null) listener.onComplete(params,ad);
            return;
        }
        // Returning here or on a null ad releases the gate again, since nothing will be shown.
        if (!(context instanceof Activity)){
            releaseLock();
            return;
        }
        if(ad == null) {
            releaseLock();
            return;
        }
        Logger.trace(TAG,"full screen ad start play");

        // The show call runs on the main looper, so callers may invoke this from any thread; the
        // gate stays held across the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告被点击
                        if(listener != null) listener.onClick(params,ad);
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        Logger.trace(TAG,"full screen ad is closed");
                        // Clearing the gate and calling notify under the same monitor wakes one
                        // prefetch blocked in getLock(true); that waiter then re-checks the flag
                        // in its loop.
                        synchronized (loading){
                            if(loading.get()) loading.notify();
                            loading.set(false);
                        }
                        if(listener!=null) listener.onClose(params,ad);
                    }

                    @Override
                    public void onVideoComplete() {
                        //广告播放完成
                    }

                    @Override
                    public void onSkippedVideo() {
                        //广告跳过
                    }
                });
                ad.showFullScreenVideoAd(context);
            }
        });
    }
    /**
     * A prefetch (onlyCache) waits for the gate; a show request fails fast with onNoAd. On a cache
     * hit the head ad is delivered and the gate is cleared. Otherwise the gate stays held until
     * onError or onFullScreenVideoCached. If a show request finds an ad cached but has no
     * listener, it falls through to a new load whose ad is dropped, because the list is already
     * full.
     */
    public void loadFullScreenVideoAd(final Context context, final String code, boolean onlyCache, TTAdListener listener) {
        final ArrayList adCache;
        if(onlyCache){
            // Blocks the calling thread until the gate is clear, so it must not run on a thread
            // that other code needs to release the gate; its result is always true and is ignored.
            getLock(true);
        }else{
            if(!getLock(false)){
                Logger.trace(TAG,"video ad still load or play, so noAd");
                if(listener != null) listener.onNoAd();
                return;
            }
        }
        // The list is created on first use of a code and stays in the map, so later callbacks and
        // calls share the same list object.
        if(!mAdCache.containsKey(code)){
            adCache = new ArrayList<TTFullScreenVideoAd>();
            mAdCache.put(code,adCache);
        }else{
            adCache = mAdCache.get(code);
        }
        if(adCache != null && adCache.size() > 0 ){
            if(!onlyCache){
                if(listener != null){
                    // Takes the oldest ad. The gate is cleared before delivery, and the monitor is
                    // reentrant, so the listener can call playFullScreenVideoAd from inside
                    // onAdReceive and take the gate again.
                    TTFullScreenVideoAd ad = (TTFullScreenVideoAd)adCache.get(0);
                    Logger.trace(TAG,"full screen ad cache, so direct return");
                    synchronized (loading){
                        if(loading.get()) loading.notify();
                        loading.set(false);
                        listener.onAdReceive(ad);
                        // Removed only after delivery, by identity rather than by index.
                        adCache.remove(ad);
                    }
                    return;
                }
            }else{
                // A full cache means a prefetch releases the gate and skips the network request.
                if(adCache.size() == MAX_CACHE_SIZE){
                    Logger.trace(TAG,"full screen ad cache full, so not cache");
                    synchronized (loading){
                        if(loading.get()) loading.notify();
                        loading.set(false);
                    }
                    return;
                }
            }
        }else{
            // An empty cache on a show request reports onNoAd at once, yet the load below still
            // runs; its result only fills the cache, and a failure is not reported again.
            if(!onlyCache) if(listener != null) listener.onNoAd();
        }

        //请求广告，对请求回调的广告作渲染处理
        Logger.trace(TAG,"full screen ad code: "+code+" is start load");
        // The slot values are passed to the SDK as they are, asking for 1080 by 1920 images.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        TTAdNative adNative = getManager(context).createAdNative(context);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                Logger.trace(TAG,"full screen ad code: "+code+" is load error");
                // Only prefetches report failure here; a show request that reached this load
                // already got onNoAd before the request was sent.
                if(onlyCache && listener != null) listener.onNoAd();
                synchronized (loading){
                    if(loading.get()) loading.notify();
                    loading.set(false);
                }
            }



            // Holds the ad from onFullScreenVideoAdLoad until onFullScreenVideoCached. It is a
            // field of this listener instance, so two requests in flight do not share it.
            TTFullScreenVideoAd mttFullVideoAd;

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                this.mttFullVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger.trace(TAG,"full screen ad code: "+code+" is load success");
                // The contains check stops the same ad from being added twice, and the size check
                // drops the new ad if something else filled the list meanwhile.
                if(!adCache.contains(this.mttFullVideoAd)){
                    if(adCache.size() < MAX_CACHE_SIZE) adCache.add(this.mttFullVideoAd);
                }
                synchronized (loading){
                    if(loading.get()) loading.notify();
                    loading.set(false);
                }
            }
        });
    }

    /**
     * Mirrors playFullScreenVideoAd. Because onVideoComplete also forwards onComplete, a busy gate
     * looks to the caller the same as a finished video.
     */
    public void playRewardVideoAd(final Activity context, final AdParams params, final TTRewardVideoAd ad, final AdRenderListener listener){
        if(!getLock(false)){
            Logger.trace(TAG,"video ad still load or play, so noAd");
            if(listener != null) listener.onComplete(params,ad);
            return;
        }
        if (!(context instanceof Activity)){
            releaseLock();
            return;
        }
        if(ad == null) {
            releaseLock();
            return;
        }
        Logger.trace(TAG,"reward video ad start play");
        // Posted to the main looper like the full-screen show; the gate taken above is only
        // cleared in onAdClose.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //广告展示
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告被点击
                        if(listener != null) listener.onClick(params,ad);
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        Logger.trace(TAG,"reward video ad is closed");
                        // Gives the gate back and wakes one waiting prefetch before the caller
                        // hears onClose.
                        synchronized (loading){
                            if(loading.get()) loading.notify();
                            loading.set(false);
                        }
                        if(listener!=null) listener.onClose(params,ad);
                    }

                    @Override
                    public void onVideoComplete() {
                        //广告视频播放完成
                        if(listener!=null) listener.onComplete(params,ad);
                    }

                    @Override
                    public void onVideoError() {
                        //广告视频播放失败
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        //广告奖励验证
                    }
                });
                //在获取到广告后展示
                ad.showRewardVideoAd(context);
            }
        });
    }

    /**
     * Single gate shared by every video load and play. needWait=true blocks until the flag is
     * clear, waiting again when another request took it first, then takes it; needWait=false never
     * blocks and returns false if the flag is already set.
     */
    private boolean getLock(boolean needWait){
        // The monitor on `loading` makes check-and-set atomic together with the wait/notify calls
        // elsewhere, which a bare AtomicBoolean read would not.
        boolean res = false;
        synchronized (loading){
            if(needWait){
                while (loading.get()){
                    try {
                        // An interrupt is swallowed and the loop goes back to waiting, so a
                        // blocked prefetch cannot be cancelled by interrupting its thread.
                        loading.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after the flag was seen clear under the monitor, so this caller now
                // owns the gate.
                loading.set(true);
                res = true;
            }else{
                // Fast path for show requests: returns at once without changing the flag when
                // another video holds it.
                if(loading.get()){
                    res = false;
                    return res;
                }else{
                    res = true;
                    loading.set(true);
                }
            }
        }
        return res;
    }

    /** Clears the gate taken by getLock and wakes a waiting prefetch. */
    private void releaseLock(){
        synchronized (loading){
            if(loading.get()) loading.notify();
            loading.set(false);
        }
    }

    private void setCacheTime(String code){
    }

    /**
     * Like loadFullScreenVideoAd, but a show request with an empty cache gets no early onNoAd.
     * Instead the freshly loaded ad is handed over in onRewardVideoAdLoad, before caching
     * finishes. The gate for show requests is cleared there, while prefetches clear it in
     * onRewardVideoCached; onError clears it in both cases. userId is passed into the slot.
     */
    public void loadRewardVideoAd(final Context context, String code, String userId, boolean onlyCache, TTAdListener listener) {
        final ArrayList adCache;
        if(onlyCache){
            // Waits until the gate is clear, blocking the calling thread; the return value is true
            // whenever this returns.
            getLock(true);
        }else{
            if(!getLock(false)){
                Logger.trace(TAG,"video ad still load or play, so noAd");
                if(listener != null) listener.onNoAd();
                return;
            }
        }
        if(!mAdCache.containsKey(code)){
            adCache = new ArrayList<TTRewardVideoAd>();
            mAdCache.put(code,adCache);
        }else{
            adCache = mAdCache.get(code);
        }
        if(adCache != null && adCache.size() > 0){
            if(!onlyCache){
                if(listener != null){
                    // The head ad is delivered while the monitor is held, right after the gate is
                    // cleared, then removed from the list.
                    TTRewardVideoAd ad = (TTRewardVideoAd)adCache.get(0);
                    Logger.trace(TAG,"reward video ad cache, so direct return");
                    synchronized (loading){
                        if(loading.get()) loading.notify();
                        loading.set(false);
                        listener.onAdReceive(ad);
                        adCache.remove(ad);
                    }
                    return;
                }
            }else{
                // A full list ends the prefetch without a request, clearing the gate it waited
                // for.
                if(adCache.size() == MAX_CACHE_SIZE){
                    Logger.trace(TAG,"reward video cache full, so not cache");
                    synchronized (loading){
                        if(loading.get()) loading.notify();
                        loading.set(false);
                    }
                    return;
                }
            }
        }

        Logger.trace(TAG,"reward video ad code: "+code+" is start load");
        TTAdManager ttAdManager = getManager(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);
        // The reward name, amount and media extra are fixed literals; only the code and userId
        // vary per call.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币翻倍") //奖励的名称
                .setRewardAmount(2)  //奖励的数量
                .setUserID(userId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();

        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // Unlike the full-screen loader, failure reaches the listener for both prefetch
                // and show requests, after the gate is cleared.
                Logger.trace(TAG,"reward video ad code: "+code+" load error");
                synchronized (loading){
                    if(loading.get()) loading.notify();
                    loading.set(false);
                }
                if(listener != null) listener.onNoAd();
            }



            // Per-listener slot linking the load callback to the later cached callback of the same
            // request.
            TTRewardVideoAd mttRewardVideoAd;
            //视频广告加载回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // adCache is the list captured when the request began, so a prefetch that fills it
                // meanwhile makes this branch skip delivery; the gate is then released below.
                this.mttRewardVideoAd = ad;
                //非缓存请求且缓存为空时直接返回广告并释放锁
                if(!onlyCache && (adCache == null || adCache.size() == 0)){
                    synchronized (loading){
                        if(loading.get()) loading.notify();
                        loading.set(false);
                    }
                    if(listener != null) listener.onAdReceive(this.mttRewardVideoAd);
                } else if(!onlyCache){
                    // A show request that delivers nothing here (a cached ad and no listener) still
                    // releases the gate.
                    releaseLock();
                }
            }

            //视频广告的下载监听
            @Override
            public void onRewardVideoCached() {
                Logger.trace(TAG,"reward video ad code: "+code+" load success");
                // Show requests were settled in onRewardVideoAdLoad, so only a prefetch stores the
                // ad and clears the gate here.
                if(!onlyCache) return;
                if(!adCache.contains(this.mttRewardVideoAd)){
                    if(adCache.size() < MAX_CACHE_SIZE) adCache.add(this.mttRewardVideoAd);
                }
                synchronized (loading){
                    if(loading.get()) loading.notify();
                    loading.set(false);
                }
            }
        });
    }

    /**
     * Takes no video gate. A show request with a cached ad receives it at once and still asks for
     * three more ads to refill the list. For example, with an empty cache and three new ads A, B
     * and C with distinct titles: A is delivered, B fills the single cache slot and C is dropped.
     */
    public void loadFeedAd(final Context context, final AdParams params, boolean onlyCache, TTAdListener listener) {
        final ArrayList adCache;
        if(!mAdCache.containsKey(params.getCode())){
            adCache = new ArrayList<TTFeedAd>();
            mAdCache.put(params.getCode(),adCache);
        }else{
            adCache = mAdCache.get(params.getCode());
        }
        final HashMap adCacheMap;
        if(!mAdCacheMap.containsKey(params.getCode())){
            adCacheMap = new HashMap<String,TTFeedAd>();
            mAdCacheMap.put(params.getCode(),adCacheMap);
        }else{
            adCacheMap = mAdCacheMap.get(params.getCode());
        }
        boolean isReceived = false;

        if(adCache != null && adCache.size() > 0 ){
            if(!onlyCache){
                if(listener != null){
                    TTFeedAd ad = (TTFeedAd)adCache.get(0);
                    listener.onAdReceive(ad);
                    adCache.remove(0);
                    // Keeps the title map in step with the list, so an ad with this title can be
                    // cached again.
                    if(adCacheMap!=null&&adCacheMap.containsKey(ad.getTitle())){
                        adCacheMap.remove(ad.getTitle());
                    }
                }
                // Set even when there is no listener, so the new ads only refill the cache and
                // none is delivered.
                isReceived = true;
            }
        }

        TTAdManager ttAdManager = getManager(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCode()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3) //请求广告数量
                .build();

        // A one-element array lets the anonymous listener flip the flag, since captured locals
        // must be effectively final.
        final boolean isReceive [] = {isReceived};

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // Reported even when a cached ad was already delivered above, so a caller may see
                // both onAdReceive and onNoAd for one call.
                if(listener != null) listener.onNoAd();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                for(TTFeedAd ad:ads){
                    // An ad whose title is already cached is skipped entirely, even when nothing
                    // has been delivered yet.
                    if(adCacheMap.containsKey(ad.getTitle())) continue;
                    if(isReceive[0] || onlyCache){
                        if(adCache.size() < MAX_CACHE_SIZE){
                            adCacheMap.put(ad.getTitle(),ad);
                            adCache.add(ad);
                        }
                        continue;
                    }
                    isReceive[0] = true;
                    if(listener != null) listener.onAdReceive(ad);
                }
            }
        });
    }

    /**
     * Returns silently on a null ad. For an embedded activity the parent is used, and the ad is
     * shown only if that window is neither finishing nor inactive; otherwise nothing is shown and
     * the listener is not called.
     */
    public void showInteractionAd(final Activity activity, final TTInteractionAd ad, final TTAdListener listener){
        if(ad==null) return;
        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if(listener!=null) listener.onAdClick(ad);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDismiss() {
                if(listener!=null) listener.onClose(ad);
            }
        });
        Activity window = activity;
        if(activity.getParent()!=null){
            window = activity.getParent();
        }
        if (window.isFinishing() || !window.getWindow().isActive()){
            Logger.trace(TAG,"window  is not valid");
        }
        else {
            Logger.trace(TAG,"window  is alive");
            ad.showInteractionAd(window);
        }



    }

    /**
     * Same cache-then-refill flow as banner ads, with the requested image size taken from the
     * style.
     */
    public void loadInteractionAd(final Context context, String code, String style, boolean onlyCache, TTAdListener listener){
        final ArrayList adCache;
        if(!mAdCache.containsKey(code)){
            adCache = new ArrayList<TTInteractionAd>();
            mAdCache.put(code,adCache);
        }else{
            adCache = mAdCache.get(code);
        }
        boolean isReceived = false;

        if(adCache != null && adCache.size() > 0 ){
            if(!onlyCache){
                if(listener != null){
                    TTInteractionAd ad = (TTInteractionAd)adCache.get(0);
                    listener.onAdReceive(ad);
                    adCache.remove(ad);
                }
                isReceived = true;
            }
        }

        final boolean isReceive[] = {isReceived};

        // Both sides start at three quarters of the screen width, so an unmatched style asks for a
        // square.
        int scrw = ScreenUtil.getScreenWidth(context)*3/4;
        int scrh = ScreenUtil.getScreenWidth(context)*3/4;

        if(TextUtils.equals(style, AdType.AdInterceptStyle.ChuanShangJia_1And1.getType())){
            scrw = ScreenUtil.getScreenWidth(context)*3/4;
            scrh = scrw;
        }else if(TextUtils.equals(style, AdType.AdInterceptStyle.ChuanShangJia_2And3.getType())){
            scrw = ScreenUtil.getScreenWidth(context)*3/4;
            scrh = scrw*3/2;
        }else if(TextUtils.equals(style, AdType.AdInterceptStyle.ChuanShangJia_3And2.getType())){
            // With a 1080 px screen, scrw = 810 and scrh = 810 * 2 / 3 = 540.
            scrw = ScreenUtil.getScreenWidth(context)*3/4;
            scrh = scrw*2/3;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(scrw,scrh)
                .build();
        TTAdManager ttAdManager = getManager(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);
        adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int i, String s) {
                if(listener!=null) listener.onNoAd();
            }
            //插屏广告加载回调
            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                // After a delivery, or for a prefetch, the ad only refills the cache, skipping
                // duplicates and dropping it once the cap is reached.
                if(isReceive[0]||onlyCache){
                    if(adCache.contains(ad)) return;
                    if(adCache.size() < MAX_CACHE_SIZE) adCache.add(ad);
                    return;
                }
                isReceive[0] = true;
                if(listener!=null){
                    listener.onAdReceive(ad);
                }
            }
        });

    }


    /**
     * Takes no onlyCache flag, so a cached ad is delivered whenever one exists. New ads then
     * refill the list using its own cap instead of MAX_CACHE_SIZE.
     */
    public void loadNativeInteractionAd(final Context context,String code,TTAdListener listener){
        final ArrayList adCache;
        if(!mAdCache.containsKey(code)){
            adCache = new ArrayList<TTFeedAd>();
            mAdCache.put(code,adCache);
        }else{
            adCache = mAdCache.get(code);
        }
        final HashMap adCacheMap;
        if(!mAdCacheMap.containsKey(code)){
            adCacheMap = new HashMap<String,TTFeedAd>();
            mAdCacheMap.put(code,adCacheMap);
        }else{
            adCacheMap = mAdCacheMap.get(code);
        }
        boolean isReceived = false;

        if(adCache != null && adCache.size() > 0 ){
            if(listener != null){
                TTNativeAd ad = (TTNativeAd)adCache.get(0);
                listener.onAdReceive(ad);
                adCache.remove(0);
                if(adCacheMap!=null&&adCacheMap.containsKey(ad.getTitle())){
                    adCacheMap.remove(ad.getTitle());
                }
            }
            isReceived = true;
        }

        final boolean isReceive [] = {isReceived};

        int scrw = 1080;
        int scrh = 1920;
        // The native ad type value 2 is passed to the SDK as it is.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(scrw,scrh)
                .setNativeAdType(2)
                .build();
        TTAdManager ttAdManager = getManager(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                if(listener!=null) listener.onNoAd();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                for(TTNativeAd ad: ads){
                    if(adCacheMap.containsKey(ad.getTitle())) continue;
                    if(isReceive[0]){
                        // Accepts ads while the list holds 0, 1 or 2 entries, so up to three ads
                        // are cached per code.
                        if(adCache.size() <= 2) {
                            adCacheMap.put(ad.getTitle(),ad);
                            adCache.add(ad);
                        }
                        continue;
                    }
                    isReceive[0] = true;
                    if(listener != null) listener.onAdReceive(ad);
                }
            }
        });

    }
    /**
     * The ad is cast to TTNativeAd here, so passing any other type throws ClassCastException
     * before NativeInteractionManager is reached.
     */
    public void showNativeInteractionAd(final Activity activity, AdParams params,final Object ad, AdRenderListener listener){

        NativeInteractionManager.get(activity)
                .showAd(activity,params,(TTNativeAd) ad,listener);

    }

    /**
     * Requests a fixed 600 by 150 image size; caching and delivery follow the same pattern as
     * loadInteractionAd.
     */
    public void loadBannerAd(final Context context,String code, boolean onlyCache, TTAdListener listener){
        final ArrayList adCache;
        if(!mAdCache.containsKey(code)){
            adCache = new ArrayList<TTBannerAd>();
            mAdCache.put(code,adCache);
        }else{
            adCache = mAdCache.get(code);
        }
        boolean isReceived = false;

        if(adCache != null && adCache.size() > 0 ){
            if(!onlyCache){
                if(listener != null){
                    TTBannerAd ad = (TTBannerAd)adCache.get(0);
                    listener.onAdReceive(ad);
                    adCache.remove(ad);
                }
                isReceived = true;
            }
        }

        final boolean isReceive [] = {isReceived};

        int scrw = 600;
        int scrh = 150;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(scrw,scrh)
                .build();
        TTAdManager ttAdManager = getManager(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int i, String s) {
                if(listener!=null) listener.onNoAd();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                // A null banner is ignored, so neither the listener nor the cache hears of it.
                if(ttBannerAd==null)return;
                if(isReceive[0]||onlyCache){
                    if(adCache.contains(ttBannerAd)) return;
                    if(adCache.size() < MAX_CACHE_SIZE) adCache.add(ttBannerAd);
                    return;
                }
                isReceive[0] = true;
                if(listener != null) listener.onAdReceive(ttBannerAd);
            }
        });

    }
    /**
     * Returns without changes on a null ad or a null banner view; otherwise it replaces the
     * container's content with the banner.
     */
    public void showBannerAd(final Activity activity, final ViewGroup container, final TTBannerAd ad, final TTAdListener listener){
        if(ad == null) return;
        View bannerView = ad.getBannerView();
        if (bannerView == null) {
            return;
        }

        //设置轮播的时间间隔
        ad.setSlideIntervalTime(30 * 1000);

        container.removeAllViews();
        //把Banner View 添加到容器中
        container.addView(bannerView);

        // The container must already have layout params; they are rewritten in place and then
        // applied again.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(activity);
        // Keeps the 600:150 ratio of the request: a 1080 px wide screen gives 1080 * 150 / 600 =
        // 270 px.
        layoutParams.height = layoutParams.width * 150 / 600;
        container.setLayoutParams(layoutParams);

        ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if(listener!=null) listener.onAdClick(ad);
            }

            @Override
            public void onAdShow(View view, int type) {

            }
        });
        ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing any dislike option removes the banner and reports onClose; a cancel
                // leaves it shown.
                container.removeAllViews();
                if(listener != null) listener.onClose(ad);
            }

            @Override
            public void onCancel() {

            }
        });

    }


    /**
     * Puts the splash view into the cleared container. Only skip and time-over events reach the
     * listener; clicks and shows are not forwarded.
     */
    public void showSplashAd(final Context context, final ViewGroup container, final TTSplashAd ad, final CSplashAdListener listener){
        //把开屏广告的View添加到容器中
        View view = ad.getSplashView();
        container.removeAllViews();
        container.addView(view);
        //设置开屏广告互动监听
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {


            }

            @Override
            public void onAdSkip() {
                if(listener != null) listener.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                if(listener != null) listener.onAdTimeOver();
            }
        });
    }



    /**
     * 创建开屏广告请求参数AdSlot,具体参数含义参考文档
     *
     * @param codeId 广告位id
     */
    public void loadSplashAd(final Context context, String codeId, TTAdListener listener){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();


        TTAdManager ttAdManager = getManager(context);
        TTAdNative adNative = ttAdManager.createAdNative(context);

        // No cache is used here. The trailing 3000 is the load timeout in milliseconds, and both a
        // timeout and an error report onNoAd.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if(listener != null) listener.onNoAd();
            }

            //开屏广告加载超时回调
            @Override
            public void onTimeout() {
                if(listener != null) listener.onNoAd();
            }

            //开屏广告加载回调
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if(listener != null) listener.onAdReceive(ad);
            }
        }, 3000);

    }
}
