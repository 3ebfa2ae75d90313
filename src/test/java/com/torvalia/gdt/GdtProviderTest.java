/*
 * Drives each loader of GdtProvider the way a host would, then checks the callbacks, views and
 * cached ads it produces. Each test serves JSON ads for a position id, calls one provider method
 * with a slot from slot(), and runs settle() or idle() so posted callbacks and image loads finish.
 * It then renders or shows the ad and compares the events list the recording listeners fill
 * against an exact expected order. The events and ads lists start empty in every test because
 * JUnit builds a new instance for each test method.
 */
package com.torvalia.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRenderInteractiveAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.gdt.component.PtgGdtIncentiveActivity;
import com.qq.e.comm.managers.GDTADManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** One test a job of GdtProvider, called as the host calls it. */
@RunWith(RobolectricTestRunner.class)
public class GdtProviderTest extends GdtTestBase {

    @Test
    public void initInitialisesGdtWithTheConfiguredAppIdOnly() {
        // Resets the manager first, because setUpHost has already run init with an app id and
        // isInitialized would otherwise start out true.
        GDTADManager.getInstance().initWith(null, null);
        // An empty GDT app id must leave the SDK uninitialised even with a real Application.
        setUpSdk("");
        provider.init(RuntimeEnvironment.getApplication());
        assertFalse(GDTADManager.getInstance().isInitialized());

        setUpSdk("1101152570");
        // A null context is refused too, even with an app id configured.
        provider.init(null);
        assertFalse(GDTADManager.getInstance().isInitialized());
        provider.init(RuntimeEnvironment.getApplication());
        assertTrue(GDTADManager.getInstance().isInitialized());
    }

    @Test
    public void loadBrandCardShowsOneAdAndCachesTheRest() throws Exception {
        // Three ads are served. The first is handed to the listener and the other two must sit in
        // the CacheableAd cache.
        serve("brand", 3, 1);
        provider.loadBrandCard(activity, slot("brand"), new PtgAdRender.BrandCardAdListener() {
            @Override
            public void onBrandCardAdLoad(BrandCardAd ad) {
                ads.add(ad);
                // The interaction listener is set inside the load callback, before render, so
                // onAdShow and onAdClicked get recorded.
                ad.setAdInteractionListener(on(PtgMaterialRenderAd.RenderAdInteractionListener.class));
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("onError " + error.getErrorCode());
            }
        });
        settle();
        BrandCardAd ad = (BrandCardAd) ads.get(0);
        assertEquals(2, ((CacheableAd<?>) ad).requestCachedAds().size());
        // The card is attached to root before render so it can report a show. The settle after
        // render waits for the image download.
        show(ad.getAdView());
        ad.render();
        settle();

        View card = ad.getAdView();
        // Title and description come from the served txt and desc, so the description is "about "
        // plus the title.
        String title = ((TextView) card.findViewById(R.id.ptg_title_tv)).getText().toString();
        assertTrue(title.startsWith("brand ad "));
        assertEquals("about " + title, ((TextView) card.findViewById(R.id.ptg_desc_tv)).getText().toString());
        // The served PNG file must have been decoded into a BitmapDrawable.
        assertTrue(((ImageView) card.findViewById(R.id.ptg_img_iv)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ptg_board_layout).getVisibility());
        card.findViewById(R.id.ptg_click_view).performClick();
        // Only these two events appear because this hand-written load listener records nothing on
        // load.
        assertEquals(List.of("onAdShow", "onAdClicked"), events);

        // Checks the card's global-layout handling. While the card is detached it must leave
        // gdt_container alone; once reattached, a layout pass drops one child from it.
        ViewGroup container = card.findViewById(R.id.gdt_container);
        root.removeView(card);
        container.addView(new ImageView(activity));
        int children = container.getChildCount();
        // Dispatching on root reaches only views attached to its window, so the detached card must
        // not react.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("a removed card is out of the window's layout passes", children, container.getChildCount());
        show(card);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(children - 1, container.getChildCount());
    }

    @Test
    public void loadFlipMarqueeTextFlipsTitleAndDescriptionAndRefusesVideo() throws Exception {
        // Pattern type 1 is accepted. The position served with pattern type 2, the video case in
        // the test name, must fail with error 50007.
        serve("flip", 1, 1);
        serve("flip-video", 1, 2);
        PtgAdRender.FlipMarqueeAdListener listener = new PtgAdRender.FlipMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(FlipMarqueeTextAd ad) {
                ads.add(ad);
                ad.setAdInteractionListener(on(PtgMaterialRenderAd.RenderAdInteractionListener.class));
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("onError " + error.getErrorCode());
            }
        };
        // Both loads share one listener, and only the successful load adds to ads, so the loop
        // below renders just the flip ad.
        provider.loadFlipMarqueeText(activity, slot("flip"), listener);
        provider.loadFlipMarqueeText(activity, slot("flip-video"), listener);
        settle();
        for (Object loaded : ads) {
            FlipMarqueeTextAd ad = (FlipMarqueeTextAd) loaded;
            show(ad.getAdView());
            ad.render();
        }
        settle();
        // The title view is a ViewGroup holding one TextView per flipped line: the title first,
        // then the description.
        ViewGroup marquee = ((FlipMarqueeTextAd) ads.get(0)).getAdView().findViewById(R.id.ptg_title_tv);
        assertEquals(2, marquee.getChildCount());
        assertEquals("flip ad 1", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("about flip ad 1", ((TextView) marquee.getChildAt(1)).getText().toString());
        // The error is recorded at load time, before any render, so it comes ahead of onAdShow.
        assertEquals(List.of("onError 50007", "onAdShow"), events);
    }

    @Test
    public void loadScrollMarqueeTextScrollsTitleAndDescription() throws Exception {
        serve("scroll", 1, 1);
        provider.loadScrollMarqueeText(activity, slot("scroll"), on(PtgAdRender.ScrollMarqueeAdListener.class));
        settle();
        ScrollMarqueeTextAd ad = (ScrollMarqueeTextAd) ads.get(0);
        show(ad.getAdView());
        // No settle follows render, so the text assertions expect the TextView to be filled
        // synchronously.
        ad.render();
        View view = ad.getAdView();
        // Title and description are joined by one space in a single scrolling TextView.
        assertEquals("scroll ad 1 about scroll ad 1", ((TextView) view.findViewById(R.id.ptg_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gdt_container).getVisibility());
    }

    @Test
    public void loadRenderInteractiveAdOpensTheIncentivePage() throws Exception {
        // Two ads are served: one is handed over and one is cached.
        serve("interactive", 2, 1);
        provider.loadRenderInteractiveAd(activity, slot("interactive"), on(PtgAdRender.RenderInteractiveAdListener.class));
        settle();
        PtgRenderInteractiveAd ad = (PtgRenderInteractiveAd) ads.get(0);
        assertEquals(1, ((CacheableAd<?>) ad).requestCachedAds().size());
        ad.setAdInteractionListener(on(PtgRenderInteractiveAd.PtgRenderAdInteractionListener.class));
        // render starts PtgGdtIncentiveActivity instead of drawing into a view. Robolectric
        // records the Intent, so the test can build that activity itself.
        ad.render();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PtgGdtIncentiveActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the recorded Intent, whose ptg_token extra is the key the last
        // assertion uses to look up the ad data.
        ActivityController<PtgGdtIncentiveActivity> page = Robolectric.buildActivity(PtgGdtIncentiveActivity.class, intent).setup();
        settle();
        // The ptg_title view shows the ad's description, not its title.
        assertEquals("about interactive ad 1", ((TextView) page.get().findViewById(R.id.ptg_title)).getText().toString());
        assertNull("no action bar over the close mark", page.get().getActionBar());
        page.get().findViewById(R.id.ptg_view_btn).performClick();
        page.get().findViewById(R.id.ptg_close).performClick();
        assertTrue(page.get().isFinishing());
        // Destroying the page must release the ad data stored under ptg_token, as the final
        // assertion checks.
        page.pause().stop().destroy();
        assertEquals(List.of("onRenderInteractiveAdLoad", "onAdShow", "onAdClicked", "onAdClosed"), events);
        assertNull("the closed page lets its ad go", PtgGdtIncentiveActivity.ViewHolderHelper.getAdData(intent.getStringExtra("ptg_token")));
    }

    @Test
    public void loadAutoRenderAdGivesFeedAdsWithTheirMaterials() throws Exception {
        serve("feed", 2, 1);
        AdSlot slot = slot("feed");
        // The slot's click view is added to the ad view below, and a click on it must be reported
        // as onAdClicked.
        TextView clickView = new TextView(activity);
        slot.setClickView(clickView);
        provider.loadAutoRenderAd(activity, slot, on(PtgAdNative.FeedAdListener.class));
        settle();
        // The feed listener receives a list. Two ads are served but only one is returned to the
        // host.
        List<?> feedAds = (List<?>) ads.get(0);
        assertEquals(1, feedAds.size());
        PtgMaterialRenderAd ad = (PtgMaterialRenderAd) feedAds.get(0);
        AdInfo info = (AdInfo) ad.getRenderData();
        assertEquals("feed ad 1", info.getTitle());
        assertEquals("about feed ad 1", info.getDescription());
        // img and img_list hold the same file URL, and both land in getImageUrls, giving 2.
        assertEquals(2, info.getImageUrls().size());
        ((ViewGroup) ad.getAdView()).addView(clickView);
        ad.setAdInteractionListener(on(PtgMaterialRenderAd.RenderAdInteractionListener.class));
        show(ad.getAdView());
        ad.render();
        settle();
        clickView.performClick();
        assertEquals(List.of("onFeedAdLoad", "onAdShow", "onAdClicked"), events);
    }

    @Test
    public void loadSplashAdShowsInAnAttachedContainerUntilTimeOver() throws Exception {
        serve("splash", 1, 1);
        AdSlot slot = slot("splash");
        // The splash draws into a container already attached to root. The load must add exactly
        // one child to it.
        FrameLayout container = new FrameLayout(activity);
        root.addView(container);
        slot.setAdContainer(container);
        slot.setNeedSkipView(true);
        provider.loadSplashAd(activity, slot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(PtgSplashAd ad) {
                events.add("loaded");
                ad.setSplashInteractionListener(on(PtgSplashAd.AdInteractionListener.class));
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        assertEquals(1, container.getChildCount());
        // Advancing the main looper by 5000 ms lets the splash run out to onAdTimeOver. The
        // recorded onAdShow carries the argument 1.
        idle(5000);
        assertEquals(List.of("loaded", "onAdShow 1", "onAdTimeOver"), events);
    }

    @Test
    public void loadNativeExpressAdRendersAndDismisses() throws Exception {
        // Three ads are served: one is returned and two are cached. Pattern type 1 is reported as
        // IMAGE_MODE_LARGE_IMG.
        serve("express", 3, 1);
        provider.loadNativeExpressAd(activity, slot("express"), on(PtgAdNative.NativeExpressAdListener.class));
        settle();
        PtgNativeExpressAd ad = (PtgNativeExpressAd) ads.get(0);
        assertEquals(2, ((CacheableAd<?>) ad).requestCachedAds().size());
        assertEquals(PtgNativeExpressAd.IMAGE_MODE_LARGE_IMG, ad.getImageMode());
        ad.setExpressInteractionListener(on(PtgNativeExpressAd.AdInteractionListener.class));
        show(ad.getExpressAdView());
        ad.render();
        settle();
        // The ad view is found by the tag gdt_ad and its close button by the tag gdt_close.
        ad.getExpressAdView().findViewWithTag("gdt_ad").performClick();
        ad.getExpressAdView().findViewWithTag("gdt_close").performClick();
        // onRenderSuccess events carry sizes, so they are dropped before the comparison to keep it
        // independent of display density.
        events.removeIf(event -> event.startsWith("onRenderSuccess"));
        assertEquals(List.of("onNativeExpressAdLoad", "onAdShow 1", "onAdClicked 1", "onAdDismiss"), events);
    }

    @Test
    public void loadRewardVideoAdRewardsAndTracksThePlayDuration() throws Exception {
        // Pattern type 2 serves a video ad. Its video_duration of 15000 is what the tracking query
        // must report.
        serve("reward", 1, 2);
        BlockingQueue<String> tracked = new ArrayBlockingQueue<>(4);
        // A local HTTP server on a free port receives the vp tracking hits, and each hit's query
        // string goes into tracked.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vp", exchange -> {
            tracked.add(exchange.getRequestURI().getQuery());
            // The server answers 204 with a length of -1, which means no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            AdSlot slot = slot("reward");
            slot.setRewardAmount(10);
            slot.setRewardName("coins");
            // The tracking URL goes on the slot's dispatch policy item and points at the local
            // server's chosen port.
            slot.getDispatchPolicyCustomerItem().setVpTrackingUrls(Collections.singletonList(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/vp"));
            provider.loadRewardVideoAd(activity, slot, on(PtgAdNative.RewardVideoAdListener.class));
            settle();
            PtgRewardVideoAd ad = (PtgRewardVideoAd) ads.get(0);
            ad.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    events.add("show");
                }

                @Override
                public void onAdVideoBarClick() {
                    events.add("click");
                }

                @Override
                public void onAdClose() {
                    events.add("close");
                }

                @Override
                public void onVideoComplete() {
                    events.add("complete");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    events.add("reward " + rewardVerify + " " + rewardAmount + " " + rewardName);
                }
            });
            ad.showRewardVideoAd(activity);
            settle();
            // 15000 ms of main-looper time plays the whole video, so completion and the reward
            // come before close.
            idle(15000);
            overlay().findViewWithTag("gdt_close").performClick();
            // The reward amount and name come from the slot: 10 and coins.
            assertEquals(List.of("onRewardVideoAdLoad", "onRewardVideoCached", "show", "complete",
                    "reward true 10 coins", "close"), events);
            // The tracking request is sent off the main thread, so the test waits up to five
            // seconds for it to arrive.
            String query = tracked.poll(5, TimeUnit.SECONDS);
            assertNotNull(query);
            assertTrue(query, query.contains("action=inAppVp") && query.contains("videoDuration=15000"));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave its port
            // bound.
            server.stop(0);
        }
    }

    @Test
    public void loadBannerExpressAdRendersAndIsDestroyedWithItsActivity() throws Exception {
        serve("banner", 1, 1);
        AdSlot slot = slot("banner");
        // The size is accepted in dp, and the render success event reports it in pixels, rounded
        // and printed as floats. For example, at density 2 it reads "onRenderSuccess 600.0 100.0".
        slot.setExpressViewAcceptedWidth(300);
        slot.setExpressViewAcceptedHeight(50);
        // A separate host activity is used so that its destruction can be checked without touching
        // the shared one.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        provider.loadBannerExpressAd(host.get(), slot, on(PtgAdNative.NativeExpressAdListener.class));
        settle();
        PtgNativeExpressAd ad = (PtgNativeExpressAd) ads.get(0);
        ad.setExpressInteractionListener(on(PtgNativeExpressAd.ExpressAdInteractionListener.class));
        FrameLayout content = new FrameLayout(host.get());
        host.get().setContentView(content);
        content.addView(ad.getExpressAdView());
        ad.render();
        float density = activity.getResources().getDisplayMetrics().density;
        // events.get(1) comes right after onNativeExpressAdLoad, so render must report success
        // synchronously.
        assertEquals("onRenderSuccess " + (float) Math.round(300 * density) + " " + (float) Math.round(50 * density),
                events.get(1));
        settle();
        ViewGroup banner = (ViewGroup) ad.getExpressAdView();
        assertTrue(banner.getChildCount() > 0);
        // Destroying the host activity must empty the banner view.
        host.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void loadInteractionExpressAdShowsAndDismisses() throws Exception {
        serve("interstitial", 1, 1);
        provider.loadInteractionExpressAd(activity, slot("interstitial"), on(PtgAdNative.InteractionExpressAdListener.class));
        settle();
        PtgInteractionAd ad = (PtgInteractionAd) ads.get(0);
        ad.setAdInteractionListener(on(PtgInteractionAd.AdInteractionListener.class));
        // The interstitial is added over the activity's content, where overlay() finds it as the
        // last child.
        ad.showInteractionAd(activity);
        settle();
        // A click on the overlay itself counts as onAdClicked, and its gdt_close child dismisses
        // it.
        overlay().performClick();
        overlay().findViewWithTag("gdt_close").performClick();
        assertEquals(List.of("onInteractionAdLoad", "onAdShow", "onAdClicked", "onAdDismiss"), events);
    }

    @Test
    public void drawExpressAdAndInteractiveActivityPageAreRefused() {
        // Both loaders are refused at once with error 50012, so no settle is needed before the
        // assertion.
        provider.loadDrawExpressAd(activity, slot("draw"), on(PtgAdNative.NativeExpressAdListener.class));
        provider.loadInteractiveActivityPage(activity, slot("page"), on(PtgAdNative.InteractiveActivityAdListener.class));
        assertEquals(List.of("onError 50012", "onError 50012"), events);
    }

    @Test
    public void loadedAdGivesItsIdAndTheServedAdInfo() throws Exception {
        // One served ad gets extra fields: corporation_name must map to source, advertiser_id to
        // the AdInfo ad id, and appscore to the app score.
        GDTADManager.getInstance().serve("info", ad("info ad", 1)
                .put("corporation_name", "Example Co").put("advertiser_id", 4242).put("appscore", 4));
        provider.loadInteractionExpressAd(activity, slot("info"), on(PtgAdNative.InteractionExpressAdListener.class));
        settle();
        PtgInteractionAd ad = (PtgInteractionAd) ads.get(0);
        // The ad's own id is the slot's request id. The advertiser id is reported only through
        // AdInfo.getAdId.
        assertEquals("req-info", ad.getAdId());
        AdInfo info = ad.getAdFilterAdapter().getAdInfo();
        assertEquals("info ad", info.getTitle());
        assertEquals("about info ad", info.getDescription());
        assertEquals("Example Co", info.getSource());
        assertEquals("4242", info.getAdId());
        assertEquals("ptg-info", info.getPtgSlotId());
        assertEquals("info", info.getCodeId());
        assertEquals(4, info.getAppScore());
    }
}
