/*
 * Robolectric tests of rules every GDT loader keeps: the app-id check, the mapping of GDT's no-ad
 * codes, splash skip, click, container and timeout handling, express sizing and ad quantity, and
 * the reward's play time. They build on GdtTestBase's provider, activity, root and slot().
 * Listener events are gathered as strings in events and delivered ads in ads, and each test
 * compares these lists in order. Loads post their results, so every test runs the main looper with
 * idle() before asserting.
 */
package com.torvalia.gdt;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.gdt.loader.GdtBannerExpressAdLoader;
import com.torvalia.gdt.loader.GdtInteractionAdLoader;
import com.torvalia.gdt.loader.GdtNativeADUnifiedLoader;
import com.torvalia.gdt.loader.GdtNativeExpressADLoader;
import com.torvalia.gdt.loader.GdtRewardVideoADLoader;
import com.torvalia.gdt.loader.GdtSplashADLoader;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The xxhdpi qualifier fixes the density at 3, so dp-to-px results are the same on every run; for
 * example, 50 dp gives 150 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class GdtLoaderRulesTest extends GdtTestBase {

    // Without a GDT app id every load reports 50006, the unsupported draw ad and activity page too.
    @Test
    public void everyLoadNeedsAGdtAppId() {
        // Twelve loads each for the empty id and the null id give 24 errors, every one 50006,
        // including the draw and activity-page loads.
        for (String appId : new String[]{"", null}) {
            setUpSdk(appId);
            AdSlot s = slot("init");
            provider.loadBrandCard(activity, s, on(PtgAdRender.BrandCardAdListener.class));
            provider.loadFlipMarqueeText(activity, s, on(PtgAdRender.FlipMarqueeAdListener.class));
            provider.loadScrollMarqueeText(activity, s, on(PtgAdRender.ScrollMarqueeAdListener.class));
            provider.loadRenderInteractiveAd(activity, s, on(PtgAdRender.RenderInteractiveAdListener.class));
            provider.loadAutoRenderAd(activity, s, on(PtgAdNative.FeedAdListener.class));
            provider.loadSplashAd(activity, s, on(PtgAdNative.SplashAdListener.class));
            provider.loadNativeExpressAd(activity, s, on(PtgAdNative.NativeExpressAdListener.class));
            provider.loadRewardVideoAd(activity, s, on(PtgAdNative.RewardVideoAdListener.class));
            provider.loadBannerExpressAd(activity, s, on(PtgAdNative.NativeExpressAdListener.class));
            provider.loadInteractionExpressAd(activity, s, on(PtgAdNative.InteractionExpressAdListener.class));
            provider.loadDrawExpressAd(activity, s, on(PtgAdNative.NativeExpressAdListener.class));
            provider.loadInteractiveActivityPage(activity, s, on(PtgAdNative.InteractiveActivityAdListener.class));
        }
        // Errors are posted, so the looper must run before events holds them.
        idle(1000);
        assertEquals(Collections.nCopies(24, "onError 50006"), events);
    }

    // GDT's no-ad codes 5004, 5005 and 5009 reach the host as 10000; other codes are kept.
    @Test
    public void noAdCodesBecome10000() {
        AdSlot s = slot("codes");
        // The splash, express, banner, interstitial and feed loaders take onNoAD, while the reward
        // loader's error callback is onError, so all six are wrapped as Consumer<AdError> and fed
        // alike.
        List<Consumer<AdError>> loaders = Arrays.asList(
                new GdtSplashADLoader(s, root, on(PtgAdNative.SplashAdListener.class), activity, "app", "codes")::onNoAD,
                new GdtNativeExpressADLoader(activity, s, null, on(PtgAdNative.NativeExpressAdListener.class))::onNoAD,
                new GdtRewardVideoADLoader(activity, s, on(PtgAdNative.RewardVideoAdListener.class))::onError,
                new GdtBannerExpressAdLoader(activity, s, on(PtgAdNative.NativeExpressAdListener.class))::onNoAD,
                new GdtInteractionAdLoader(activity, s, on(PtgAdNative.InteractionExpressAdListener.class))::onNoAD,
                new GdtNativeADUnifiedLoader(activity, null, on(PtgAdNative.FeedAdListener.class))::onNoAD);
        List<String> expected = new ArrayList<>();
        for (Consumer<AdError> loader : loaders) {
            // Each loader gets 5004, 5005, 5009 and then 6000, giving three 10000 errors and one
            // 6000 error per loader, 24 events in order.
            for (int code : new int[]{5004, 5005, 5009, 6000}) {
                loader.accept(new AdError(code, "x"));
            }
            expected.addAll(Arrays.asList("onError 10000", "onError 10000", "onError 10000", "onError 6000"));
        }
        // idle(0) runs the errors posted to the UI thread without moving the clock.
        idle(0);
        assertEquals(expected, events);
    }

    // A splash skipped before the countdown's end is onAdSkip; a click on it is onAdClicked with no dismissal report after it.
    // Shown before the host set its listener, the splash reports onAdShow when it is set.
    @Test
    public void splashSkipAndClick() throws Exception {
        serve("splash", 1, 1);
        FrameLayout skipped = showSplash();
        // One second into the countdown, so the skip comes before its end and is reported as
        // onAdSkip, not as time over.
        idle(1000);
        skipped.findViewWithTag("gdt_skip").performClick();
        FrameLayout clicked = showSplash();
        clicked.findViewWithTag("gdt_ad").performClick();
        // Lets the clicked splash's countdown run out; the expected list ends at onAdClicked, so
        // no dismissal is reported after a click.
        idle(10000);
        assertEquals(Arrays.asList("onSplashAdLoad", "onAdShow 1", "onAdSkip", "onSplashAdLoad", "onAdShow 1", "onAdClicked 1"), events);
    }

    /**
     * Loads a splash into an attached container with a skip view, runs the posted load, then sets
     * the listener on the newest ad. The splash is already shown by then, which is why onAdShow
     * arrives only when the listener is set.
     */
    private FrameLayout showSplash() {
        FrameLayout container = new FrameLayout(activity);
        root.addView(container);
        AdSlot s = slot("splash");
        s.setNeedSkipView(true);
        s.setAdContainer(container);
        provider.loadSplashAd(activity, s, on(PtgAdNative.SplashAdListener.class));
        idle(0);
        ((PtgSplashAd) ads.get(ads.size() - 1)).setSplashInteractionListener(on(PtgSplashAd.AdInteractionListener.class));
        return container;
    }

    // Splash: no container is 50000; a detached one is only fetched, load() shows it with the skip offset; expired is onTimeout.
    @Test
    public void splashContainers() throws Exception {
        serve("splash", 1, 1);
        // This slot has no container, giving the first expected event, onError 50000; it adds
        // nothing to ads, so ads.get(0) below is the detached splash.
        provider.loadSplashAd(activity, slot("splash"), on(PtgAdNative.SplashAdListener.class));

        AdSlot s = slot("splash");
        s.setNeedSkipView(true);
        s.setSkipButtonOffsetTopDp(20);
        FrameLayout detached = new FrameLayout(activity);
        s.setAdContainer(detached);
        provider.loadSplashAd(activity, s, on(PtgAdNative.SplashAdListener.class));
        idle(0);
        // A detached container is only fetched: nothing is added until load() is called after the
        // container is attached.
        assertEquals(0, detached.getChildCount());
        root.addView(detached);
        ((PtgSplashAd) ads.get(0)).load();
        assertEquals(1, detached.getChildCount());
        // The skip bar's margin is applied on pre-draw, so it is dispatched by hand before reading
        // topMargin, which should be 20 dp in px, 60 at xxhdpi.
        root.getViewTreeObserver().dispatchOnPreDraw();
        View skipBar = detached.findViewWithTag("gdt_skip");
        assertEquals(MeasureUtil.dip2px(activity, 20), ((FrameLayout.LayoutParams) skipBar.getLayoutParams()).topMargin);

        AdSlot late = slot("splash");
        late.setAdContainer(new FrameLayout(activity));
        provider.loadSplashAd(activity, late, on(PtgAdNative.SplashAdListener.class));
        // Moving the clock 31 minutes before the looper runs makes the fetched splash count as
        // expired, so the late load reports onTimeout instead of onSplashAdLoad.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        idle(0);
        assertEquals(Arrays.asList("onError 50000", "onSplashAdLoad", "onTimeout"), events);
    }

    // An express width not fitting the screen becomes MATCH_PARENT, a fitting one stays in px; a quantity below 1 asks for one ad.
    @Test
    public void expressSizesAndQuantity() throws Exception {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screen width in dp; a width 20 dp smaller fits and is kept in px, while the full width
        // is turned into MATCH_PARENT.
        float screenDp = dm.widthPixels / dm.density;
        serve("banner", 1, 1);
        AdSlot fits = slot("banner");
        fits.setExpressViewAcceptedWidth(screenDp - 20);
        fits.setExpressViewAcceptedHeight(50);
        AdSlot full = slot("banner");
        full.setExpressViewAcceptedWidth(screenDp);
        provider.loadBannerExpressAd(activity, fits, on(PtgAdNative.NativeExpressAdListener.class));
        provider.loadBannerExpressAd(activity, full, on(PtgAdNative.NativeExpressAdListener.class));
        idle(0);
        int width = MeasureUtil.dip2px(activity, screenDp - 20);
        assertEquals(width, banner(0).getExpressAdView().getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner(1).getExpressAdView().getLayoutParams().width);
        events.clear();
        for (int i = 0; i < 2; i++) {
            banner(i).setExpressInteractionListener(on(PtgNativeExpressAd.ExpressAdInteractionListener.class));
            banner(i).render();
        }
        // onRenderSuccess reports the layout params: the fitting banner gives its px width and 150
        // px height, the full one gives MATCH_PARENT as -1.0 and, with no height set, WRAP_CONTENT
        // as -2.0.
        assertEquals(Arrays.asList("onRenderSuccess " + (float) width + " " + (float) MeasureUtil.dip2px(activity, 50),
                "onRenderSuccess -1.0 -2.0"), events);

        ads.clear();
        serve("express", 3, 1);
        serve("brand", 3, 1);
        // A quantity of 0 still asks for one ad, so nothing is cached; a quantity of 3 delivers
        // one ad and caches two, giving the expected 0, 2, 0, 2.
        provider.loadNativeExpressAd(activity, quantity("express", 0), on(PtgAdNative.NativeExpressAdListener.class));
        provider.loadNativeExpressAd(activity, quantity("express", 3), on(PtgAdNative.NativeExpressAdListener.class));
        provider.loadBrandCard(activity, quantity("brand", 0), on(PtgAdRender.BrandCardAdListener.class));
        provider.loadBrandCard(activity, quantity("brand", 3), on(PtgAdRender.BrandCardAdListener.class));
        idle(0);
        List<Integer> cached = new ArrayList<>();
        for (Object ad : ads) {
            cached.add(((CacheableAd<?>) ad).requestCachedAds().size());
        }
        assertEquals(Arrays.asList(0, 2, 0, 2), cached);
    }

    private PtgNativeExpressAd banner(int i) {
        return (PtgNativeExpressAd) ads.get(i);
    }

    /**
     * Overrides slot()'s requested ad count for one position id.
     */
    private static AdSlot quantity(String posId, int quantity) {
        AdSlot s = slot(posId);
        s.getDispatchPolicyCustomerItem().setBidCreativeQuantity(quantity);
        return s;
    }

    // The reward reports the play time from exposure to completion in whole seconds, and 0 without exposure.
    @Test
    public void rewardPlayTimeInWholeSeconds() {
        AdSlot played = slot("reward");
        GdtRewardVideoADLoader loader = new GdtRewardVideoADLoader(activity, played, on(PtgAdNative.RewardVideoAdListener.class));
        // Exposure starts the play time; 15.5 s of looper time pass before completion. onReward
        // records 15000 ms, because the time is cut down to whole seconds.
        loader.onADExpose();
        idle(15500);
        loader.onVideoComplete();
        loader.onReward();
        AdSlot unexposed = slot("reward");
        // Rewarded without an exposure, so the recorded video duration stays 0.
        new GdtRewardVideoADLoader(activity, unexposed, on(PtgAdNative.RewardVideoAdListener.class)).onReward();
        assertEquals(15000, played.getTrackingData().getData().getVideoDuration());
        assertEquals(0, unexposed.getTrackingData().getData().getVideoDuration());
    }
}
