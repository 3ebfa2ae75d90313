/*
 * Adapts the GDT ad library (com.qq.e) to the PtgAdNative interface, so the SDK can request each
 * ad format from one provider. Every load method first runs checkInitConditions, which needs an
 * SDK context and a GDT app id, and then checkInit, which initializes GDTADManager lazily; if
 * either fails, the method stops after reporting through the listener. The brand card, flip
 * marquee, scroll marquee and render interactive formats share GdtCustomAdLoader: each returned
 * NativeUnifiedADData becomes an ad object, one goes to the listener and the rest become its
 * cache. The other formats configure a GDT request object or hand off to a dedicated loader class,
 * while draw feed and interactive page requests are answered with error 50012.
 */
package com.torvalia.gdt.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRenderInteractiveAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.AdSlotHolder;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.gdt.common.GdtAdapterHelper;
import com.torvalia.gdt.component.PtgGdtBrandCardView;
import com.torvalia.gdt.component.PtgGdtFlipMarqueeView;
import com.torvalia.gdt.component.PtgGdtScrollMarqueeView;
import com.torvalia.gdt.filter.GdtRenderAdFilterAdapter;
import com.torvalia.gdt.loader.GdtBannerExpressAdLoader;
import com.torvalia.gdt.loader.GdtCustomAdLoader;
import com.torvalia.gdt.loader.GdtInteractionAdLoader;
import com.torvalia.gdt.loader.GdtNativeADUnifiedLoader;
import com.torvalia.gdt.loader.GdtNativeExpressADLoader;
import com.torvalia.gdt.loader.GdtRewardVideoADLoader;
import com.torvalia.gdt.loader.GdtSplashADLoader;
import com.torvalia.gdt.model.PtgBrandCardAd;
import com.torvalia.gdt.model.PtgFlipMarqueeTextAd;
import com.torvalia.gdt.model.PtgGdtRenderInteractiveAd;
import com.torvalia.gdt.model.PtgScrollMarqueeTextAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtProvider implements PtgAdNative {

    /**
     * GdtProvider名称
     */
    final static String providerName = "gdt";

    /**
     * 广告下载最小视频时长为5s
     */
    public static final int MIN_VIDEO_DURATION = 5;

    /**
     * 广告下载最大视频时长为60s
     */
    public static final int MAX_VIDEO_DURATION = 60;


    /**
     * Passes null to checkInitConditions, so a missing context or app id is silently ignored here
     * rather than reported. Initialization is skipped when the context is null or GDT is already
     * initialized, so repeated calls do nothing. Exceptions are only logged, and checkInit gets
     * another chance to initialize on the next load call.
     */
    @Override
    public void init(Context context) {
        if (!checkInitConditions(null)) {
            return;
        }
        final String appId = PtgAdSdk.getConfig().getGdtAppId();
        try {
            if (context != null && !GDTADManager.getInstance().isInitialized()) {
                GDTADManager.getInstance().initWith(context, appId);
                Logger.d("init GdtProvider");
            }

        } catch (Exception e) {
            Logger.e("GdtProvider 初始化失败 " + e.getMessage());
        }
    }
    @Override
    public String getName() {
        return providerName;
    }
    /**
     * Both guards must pass before the loader starts, and each reports its own failure to the
     * listener. A callback that carries a Throwable is reported as 50020 with its message. An
     * empty result gives 10000 "no ad". Exceptions thrown while the request is being started are
     * also mapped to 50020.
     */
    @Override
    public void loadBrandCard(final Context context, final AdSlot adSlot,
                              final PtgAdRender.BrandCardAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        try {
            new GdtCustomAdLoader().load(context, adSlot, new GdtCustomAdLoader.LoadCallback() {
                    @Override
                    public void onLoadCallback(List<NativeUnifiedADData> unifiedADDataList, int code, Throwable e) {
                        if (e == null) {
                            // Maps each ad object to its view so that the chosen ad's view can be
                            // looked up after picking. Because this is a HashMap, the ad picked
                            // below is the first key in hash iteration order, not necessarily the
                            // first element of the returned list.
                            Map<PtgBrandCardAd, PtgGdtBrandCardView> cacheAds = new HashMap<>();
                            if (!unifiedADDataList.isEmpty()) {
                                for (NativeUnifiedADData nativeUnifiedADData : unifiedADDataList) {
                                    // Each ad gets its own view and a fresh AdSlotHolder. The
                                    // setPtgAdData call just after links the view back to its ad,
                                    // so the two refer to each other.
                                    PtgGdtBrandCardView ptgGdtBrandCardView
                                            = new PtgGdtBrandCardView(context, new AdSlotHolder(), nativeUnifiedADData);
                                    PtgBrandCardAd ptgBrandCardAd
                                            = new PtgBrandCardAd(ptgGdtBrandCardView, adSlot,
                                            nativeUnifiedADData, Collections.emptyList());
                                    ptgGdtBrandCardView.setPtgAdData(ptgBrandCardAd);
                                    cacheAds.put(ptgBrandCardAd, ptgGdtBrandCardView);
                                }
                            }
                            if (cacheAds.keySet().isEmpty()) {
                                listener.onError(new AdErrorImpl(10000, "no ad"));
                            } else {
                                // Copies the keys into a list and takes index 0. With 3 loaded
                                // ads, one is shown and the other 2 stay in the map, to become its
                                // cache.
                                PtgBrandCardAd ptgBrandCardAd = new ArrayList<>(cacheAds.keySet()).remove(0);
                                PtgGdtBrandCardView ptgGdtBrandCardView = cacheAds.get(ptgBrandCardAd);
                                cacheAds.remove(ptgBrandCardAd);
                                // Only the shown ad's view receives the request's slot here; the
                                // views of cached ads are left as they were built.
                                ptgGdtBrandCardView.setAdSlot(adSlot);
                                // setAdCache copies the keys. The removal just above must come
                                // first, or the shown ad would also appear in its own cache.
                                ptgBrandCardAd.setAdCache(cacheAds.keySet());
                                listener.onBrandCardAdLoad(ptgBrandCardAd);
                                // Binds the ad to its view a second time, now that its cache is
                                // set and the listener has been notified, so the view holds the ad
                                // in its final state.
                                ptgGdtBrandCardView.setPtgAdData(ptgBrandCardAd);
                            }
                        } else {
                            // The loader reported a failure, so the code ignores the list and
                            // forwards only the Throwable's message.
                            listener.onError(new AdErrorImpl(50020, e.getMessage()));
                        }
                    }
            });
        } catch (Exception e) {
            listener.onError(new AdErrorImpl(50020, e.getMessage()));
        }
    }
    /**
     * Same flow as loadBrandCard, but it builds flip-marquee views and reports success through
     * onMarqueeAdLoad.
     */
    @Override
    public void loadFlipMarqueeText(final Context context, final AdSlot adSlot,
                                    final PtgAdRender.FlipMarqueeAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        try {
            new GdtCustomAdLoader().load(context, adSlot, new GdtCustomAdLoader.LoadCallback() {
                @Override
                public void onLoadCallback(List<NativeUnifiedADData> unifiedADDataList, int code, Throwable e) {
                    if (e == null) {
                        Map<PtgFlipMarqueeTextAd, PtgGdtFlipMarqueeView> cacheAds = new HashMap<>();
                        if (!unifiedADDataList.isEmpty()) {
                            for (NativeUnifiedADData nativeUnifiedADData : unifiedADDataList) {
                                PtgGdtFlipMarqueeView ptgGdtFlipMarqueeView
                                        = new PtgGdtFlipMarqueeView(context, new AdSlotHolder(), nativeUnifiedADData);
                                PtgFlipMarqueeTextAd ptgFlipMarqueeTextAd
                                        = new PtgFlipMarqueeTextAd(ptgGdtFlipMarqueeView, adSlot,
                                        nativeUnifiedADData, Collections.emptyList());
                                ptgGdtFlipMarqueeView.setPtgAdData(ptgFlipMarqueeTextAd);
                                cacheAds.put(ptgFlipMarqueeTextAd, ptgGdtFlipMarqueeView);
                            }
                        }
                        if (cacheAds.keySet().isEmpty()) {
                            listener.onError(new AdErrorImpl(10000, "no ad"));
                        } else {
                            PtgFlipMarqueeTextAd ptgFlipMarqueeTextAd = new ArrayList<>(cacheAds.keySet()).remove(0);
                            PtgGdtFlipMarqueeView ptgGdtFlipMarqueeView = cacheAds.get(ptgFlipMarqueeTextAd);
                            cacheAds.remove(ptgFlipMarqueeTextAd);
                            ptgGdtFlipMarqueeView.setAdSlot(adSlot);
                            // The shown ad is taken out of the map before the remaining keys
                            // become its cache. With a single loaded ad, the cache is an empty
                            // set.
                            ptgFlipMarqueeTextAd.setAdCache(cacheAds.keySet());
                            listener.onMarqueeAdLoad(ptgFlipMarqueeTextAd);
                            ptgGdtFlipMarqueeView.setPtgAdData(ptgFlipMarqueeTextAd);
                        }
                    } else {
                        listener.onError(new AdErrorImpl(50020, e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            listener.onError(new AdErrorImpl(50020, e.getMessage()));
        }
    }
    /**
     * Same flow as loadFlipMarqueeText, with scroll-marquee views and ad objects in place of the
     * flip ones.
     */
    @Override
    public void loadScrollMarqueeText(final Context context, final AdSlot adSlot,
                                      final PtgAdRender.ScrollMarqueeAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        try {
            new GdtCustomAdLoader().load(context, adSlot, new GdtCustomAdLoader.LoadCallback() {
                @Override
                public void onLoadCallback(List<NativeUnifiedADData> unifiedADDataList, int code, Throwable e) {
                    if (e == null) {
                        Map<PtgScrollMarqueeTextAd, PtgGdtScrollMarqueeView> cacheAds = new HashMap<>();
                        if (!unifiedADDataList.isEmpty()) {
                            for (NativeUnifiedADData nativeUnifiedADData : unifiedADDataList) {
                                PtgGdtScrollMarqueeView ptgGdtScrollMarqueeView
                                        = new PtgGdtScrollMarqueeView(context, new AdSlotHolder(), nativeUnifiedADData);
                                PtgScrollMarqueeTextAd ptgScrollMarqueeTextAd
                                        = new PtgScrollMarqueeTextAd(ptgGdtScrollMarqueeView, adSlot,
                                        nativeUnifiedADData, Collections.emptyList());
                                ptgGdtScrollMarqueeView.setPtgAdData(ptgScrollMarqueeTextAd);
                                cacheAds.put(ptgScrollMarqueeTextAd, ptgGdtScrollMarqueeView);
                            }
                        }
                        if (cacheAds.keySet().isEmpty()) {
                            listener.onError(new AdErrorImpl(10000, "no ad"));
                        } else {
                            PtgScrollMarqueeTextAd ptgScrollMarqueeTextAd = new ArrayList<>(cacheAds.keySet()).remove(0);
                            PtgGdtScrollMarqueeView ptgGdtScrollMarqueeView = cacheAds.get(ptgScrollMarqueeTextAd);
                            cacheAds.remove(ptgScrollMarqueeTextAd);
                            ptgGdtScrollMarqueeView.setAdSlot(adSlot);
                            // The remaining keys become the cache only after the shown ad was
                            // removed from the map, so the shown ad is never part of its own
                            // cache.
                            ptgScrollMarqueeTextAd.setAdCache(cacheAds.keySet());
                            listener.onMarqueeAdLoad(ptgScrollMarqueeTextAd);
                            ptgGdtScrollMarqueeView.setPtgAdData(ptgScrollMarqueeTextAd);
                        }
                    } else {
                        listener.onError(new AdErrorImpl(50020, e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            listener.onError(new AdErrorImpl(50020, e.getMessage()));
        }
    }
    /**
     * Unlike the other custom formats, each ad here builds its own rendering and needs no separate
     * view. Each one gets a GdtRenderAdFilterAdapter built from the slot and its data. An
     * ArrayList is used, so the ads keep the order the loader returned.
     */
    @Override
    public void loadRenderInteractiveAd(final Context context, final AdSlot adSlot,
                                        final PtgAdRender.RenderInteractiveAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        try {
            new GdtCustomAdLoader().load(context, adSlot, new GdtCustomAdLoader.LoadCallback() {
                @Override
                public void onLoadCallback(List<NativeUnifiedADData> unifiedADDataList, int code, Throwable e) {
                    if (e == null) {
                        List<PtgRenderInteractiveAd> cacheAds = new ArrayList<>();
                        if (!unifiedADDataList.isEmpty()) {
                            for (NativeUnifiedADData nativeUnifiedADData : unifiedADDataList) {
                                PtgRenderInteractiveAd ptgRenderInteractiveAd
                                        = new PtgGdtRenderInteractiveAd(context, adSlot,
                                        nativeUnifiedADData, Collections.emptyList(),
                                        new GdtRenderAdFilterAdapter(adSlot, nativeUnifiedADData));
                                cacheAds.add(ptgRenderInteractiveAd);
                            }
                        }
                        if (cacheAds.isEmpty()) {
                            listener.onError(new AdErrorImpl(10000, "no ad"));
                        } else {
                            // The cast holds because every element added above is a
                            // PtgGdtRenderInteractiveAd.
                            PtgGdtRenderInteractiveAd ptgRenderInteractiveAd
                                    = (PtgGdtRenderInteractiveAd) cacheAds.remove(0);
                            // The list itself, minus the shown ad, becomes the cache. With 4
                            // loaded ads, the listener receives the first one, which carries the
                            // other 3.
                            ptgRenderInteractiveAd.setAdCache(cacheAds);
                            listener.onRenderInteractiveAdLoad(ptgRenderInteractiveAd);
                        }
                    } else {
                        listener.onError(new AdErrorImpl(50020, e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            listener.onError(new AdErrorImpl(50020, e.getMessage()));
        }
    }
    /**
     * Results arrive through GdtNativeADUnifiedLoader, which receives the caller's listener and
     * the slot's click view. No try/catch wraps this setup, so an exception thrown while
     * configuring the request is not turned into a listener error.
     */
    @Override
    public void loadAutoRenderAd(Context context, AdSlot adSlot, @NonNull PtgAdNative.FeedAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, adSlot.getCodeId(),
                new GdtNativeADUnifiedLoader(context, adSlot.getClickView(), listener));
        nativeUnifiedAD.setVideoADContainerRender(1);
        // The download confirm policy stays Default unless the config allows direct download over
        // mobile networks, in which case downloads start without confirmation.
        DownAPPConfirmPolicy confirmPolicy = DownAPPConfirmPolicy.Default;
        if (PtgAdSdk.getConfig().isAllowDirectDownloadOverMobileNetwork()) {
            confirmPolicy = DownAPPConfirmPolicy.NOConfirm;
        }
        nativeUnifiedAD.setDownAPPConfirmPolicy(confirmPolicy);
        // The video play policy is set only when the slot asks for autoplay; otherwise the
        // library's own setting applies.
        if (adSlot.isAutoPlay()) {
            nativeUnifiedAD.setVideoPlayPolicy(1);
        }
        nativeUnifiedAD.setMinVideoDuration(MIN_VIDEO_DURATION);
        nativeUnifiedAD.setMaxVideoDuration(MAX_VIDEO_DURATION);
        // Asks for exactly one ad, unlike loadNativeExpressAd, which sizes its request from the
        // dispatch policy.
        nativeUnifiedAD.loadData(1);
    }
    /**
     * Both guards run first. A container is then required, and errors from the splash load itself
     * are left to GdtSplashADLoader.
     */
    @Override
    public void loadSplashAd(Activity activity, AdSlot adSlot, @NonNull PtgAdNative.SplashAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        // Prefers the slot's current container and falls back to the original one. If neither
        // exists, the method reports 50000 and stops.
        ViewGroup adContainer = adSlot.getAdContainer();
        if (null == adContainer) {
            adContainer = adSlot.getOriginalAdContainer();
        }
        if (null == adContainer) {
            listener.onError(new AdErrorImpl(50000, "no container provide"));
            return;
        }
        GdtSplashADLoader splashADLoader = new GdtSplashADLoader(adSlot, adContainer, listener,
                activity, PtgAdSdk.getConfig().getGdtAppId(), adSlot.getCodeId());
        // A container that already has a parent is in a view tree, so the ad is fetched and shown
        // at once. A detached container only triggers a fetch, and showing is left for later.
        if (adContainer.getParent() != null) {
            splashADLoader.fetchAndShow();
        } else {
            splashADLoader.fetchAdOnly();
        }
    }
    /**
     * Translates the slot's accepted size into a GDT ADSize. It also builds an AdLoadCallback
     * whose cache hooks do nothing, so only the listener receives results.
     */
    @Override
    public void loadNativeExpressAd(Context context, AdSlot slot, @NonNull PtgAdNative.NativeExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        float expressViewAcceptedWidth = slot.getExpressViewAcceptedWidth();
        float expressViewAcceptedHeight = slot.getExpressViewAcceptedHeight();
        DisplayMetrics dm = PtgAdSdk.getContext().getResources().getDisplayMetrics();
        int w;
        // The accepted width is treated as dp and compared in pixels with the screen width taken
        // from the SDK context. On a screen that is 1080 px wide at 3x density, 300 dp becomes 900
        // px, which fits, so the width stays 300. A width of 360 dp becomes 1080 px, which is not
        // smaller than the screen, so the width becomes MATCH_PARENT.
        if (GdtAdapterHelper.dip2px(context, expressViewAcceptedWidth) < dm.widthPixels) {
            w = (int) expressViewAcceptedWidth;
        } else {
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // A height of zero or less becomes WRAP_CONTENT; any other height is truncated to an int,
        // so 250.7 becomes 250.
        int h = expressViewAcceptedHeight <= 0.0F ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) expressViewAcceptedHeight;
        NativeExpressAD nativeExpressAD =
                new NativeExpressAD(context, new ADSize(w, h),
                        slot.getCodeId(),
                        new GdtNativeExpressADLoader(context, slot, new AdLoadCallback<PtgNativeExpressAd>() {
                    @Override
                    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
                        // no need
                    }

                    @Override
                    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
                        // no need
                    }
                }, listener));
        // Same download-confirmation choice as in loadAutoRenderAd, driven by the same config
        // flag.
        DownAPPConfirmPolicy confirmPolicy = DownAPPConfirmPolicy.Default;
        if (PtgAdSdk.getConfig().isAllowDirectDownloadOverMobileNetwork()) {
            confirmPolicy = DownAPPConfirmPolicy.NOConfirm;
        }
        nativeExpressAD.setDownAPPConfirmPolicy(confirmPolicy);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)  // 控制手机网络环境是否自动播放
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.setMinVideoDuration(MIN_VIDEO_DURATION);
        nativeExpressAD.setMaxVideoDuration(MAX_VIDEO_DURATION);
        // The number of ads requested comes from the slot's bid creative quantity, with a floor of
        // 1: 0 or a negative value requests 1, and 3 requests 3. No upper bound is applied here.
        int requestNumber = slot.getDispatchPolicyCustomerItem().getBidCreativeQuantity();
        if (requestNumber < 1) {
            requestNumber = 1;
        }
        nativeExpressAD.loadAD(requestNumber);
    }
    /**
     * After both guards pass, the loader class builds and runs the whole reward video request.
     */
    @Override
    public void loadRewardVideoAd(Context context, AdSlot adSlot, @NonNull PtgAdNative.RewardVideoAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        new GdtRewardVideoADLoader(context, adSlot, listener).loadAD();
    }

    /**
     * Same pattern as loadRewardVideoAd, but the banner loader needs an Activity instead of a
     * Context.
     */
    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot adSlot, @NonNull PtgAdNative.NativeExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        new GdtBannerExpressAdLoader(activity, adSlot, listener).loadAD();
    }

    /**
     * Like the banner request, the interaction loader takes the Activity and handles the rest of
     * the request itself.
     */
    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot adSlot, @NonNull PtgAdNative.InteractionExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        new GdtInteractionAdLoader(activity, adSlot, listener).loadAD();
    }

    /**
     * Both guards still run first, so a missing app id or a failed init is reported as 50006
     * before the unsupported-format error is reached.
     */
    @Override
    public void loadDrawExpressAd(Context context, AdSlot adSlot, @NonNull PtgAdNative.NativeExpressAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        // Gdt 暂不支持 DrawFeedAd
        if (null != listener) {
            listener.onError(new AdErrorImpl(50012, "Gdt does not support DrawFeedAd "));
        }
    }
    /**
     * As with draw ads, a configuration problem is reported first; otherwise the listener always
     * receives 50012.
     */
    @Override
    public void loadInteractiveActivityPage(Context context, AdSlot adSlot, PtgAdNative.InteractiveActivityAdListener listener) {
        if (!checkInitConditions(listener)) {
            return;
        }
        if (!checkInit(listener)) {
            return;
        }
        if (null != listener) {
            listener.onError(new AdErrorImpl(50012, "Gdt does not support LuckPage "));
        }
    }

    /**
     * Fails when the SDK context is null or the GDT app id is null or empty, since
     * TextUtils.isEmpty covers both. The 50006 error is reported only when a receiver is given,
     * which lets init call this silently with null.
     */
    private boolean checkInitConditions(com.torvalia.adsdk.lib.interf.Error error) {
        if (PtgAdSdk.getContext() == null
                || TextUtils.isEmpty(PtgAdSdk.getConfig().getGdtAppId())) {
            if (error != null) {
                error.onError(new AdErrorImpl(50006, "GdtAppId 未初始化"));
            }
            return false;
        }
        return true;
    }
    /**
     * Returns true at once when GDT is already initialized. Otherwise it tries to initialize with
     * the SDK context and app id, then checks the library's state again, because initWith gives no
     * result of its own.
     */
    private boolean checkInit(com.torvalia.adsdk.lib.interf.Error error) {
        try {
            if (GDTADManager.getInstance().isInitialized()) {
                return true;
            }
            GDTADManager.getInstance().initWith(PtgAdSdk.getContext(), PtgAdSdk.getConfig().getGdtAppId());
            if (GDTADManager.getInstance().isInitialized()) {
                Logger.d("init GdtProvider");
                return true;
            }
            error.onError(new AdErrorImpl(50006, "未配置GdtProvider"));
            return false;
        } catch (Throwable e) {
            Logger.e("GdtProvider 初始化失败 " + e.getMessage());
            if (error != null) {
                error.onError(new AdErrorImpl(50006, "GdtProvider 初始化失败 " + e.getMessage()));
            }
            return false;
        }
    }

}
