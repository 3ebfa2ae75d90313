package com.torvalia.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** One test a job of GdtProvider, called as the host calls it. */
@RunWith(RobolectricTestRunner.class)
public class GdtProviderTest extends GdtTestBase {

    private final List<Object> loaded = new ArrayList<>();

    @Test
    public void initInitialisesGdtWithTheConfiguredAppIdOnly() {
        GDTADManager.getInstance().initWith(null, null);
        setUpSdk("");
        provider.init(RuntimeEnvironment.getApplication());
        assertFalse(GDTADManager.getInstance().isInitialized());

        setUpSdk("1101152570");
        provider.init(null);
        assertFalse(GDTADManager.getInstance().isInitialized());
        provider.init(RuntimeEnvironment.getApplication());
        assertTrue(GDTADManager.getInstance().isInitialized());
    }

    @Test
    public void loadBrandCardShowsOneAdAndCachesTheRest() throws Exception {
        serve("brand", 3, 1);
        provider.loadBrandCard(activity, slot("brand"), new PtgAdRender.BrandCardAdListener() {
            @Override
            public void onBrandCardAdLoad(BrandCardAd ad) {
                loaded.add(ad);
                ad.setAdInteractionListener(recorder());
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        BrandCardAd ad = (BrandCardAd) loaded.get(0);
        assertEquals(2, ((CacheableAd<?>) ad).requestCachedAds().size());
        show(ad.getAdView());
        ad.render();
        settle();

        View card = ad.getAdView();
        String title = ((TextView) card.findViewById(R.id.ptg_title_tv)).getText().toString();
        assertTrue(title.startsWith("brand ad "));
        assertEquals("about " + title, ((TextView) card.findViewById(R.id.ptg_desc_tv)).getText().toString());
        assertTrue(((ImageView) card.findViewById(R.id.ptg_img_iv)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ptg_board_layout).getVisibility());
        card.findViewById(R.id.ptg_click_view).performClick();
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void loadFlipMarqueeTextFlipsTitleAndDescriptionAndRefusesVideo() throws Exception {
        serve("flip", 1, 1);
        serve("flip-video", 1, 2);
        PtgAdRender.FlipMarqueeAdListener listener = new PtgAdRender.FlipMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(FlipMarqueeTextAd ad) {
                ad.setAdInteractionListener(recorder());
                loaded.add(ad);
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        };
        provider.loadFlipMarqueeText(activity, slot("flip"), listener);
        settle();
        FlipMarqueeTextAd ad = (FlipMarqueeTextAd) loaded.get(0);
        show(ad.getAdView());
        ad.render();
        ViewGroup marquee = ad.getAdView().findViewById(R.id.ptg_title_tv);
        assertEquals(2, marquee.getChildCount());
        assertEquals("flip ad 1", ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals("about flip ad 1", ((TextView) marquee.getChildAt(1)).getText().toString());

        settle();
        assertEquals(List.of("show"), events);

        events.clear();
        provider.loadFlipMarqueeText(activity, slot("flip-video"), listener);
        settle();
        ((FlipMarqueeTextAd) loaded.get(1)).render();
        assertEquals(List.of("error 50007"), events);
    }

    @Test
    public void loadScrollMarqueeTextScrollsTitleAndDescription() throws Exception {
        serve("scroll", 1, 1);
        provider.loadScrollMarqueeText(activity, slot("scroll"), new PtgAdRender.ScrollMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(ScrollMarqueeTextAd ad) {
                ad.setAdInteractionListener(recorder());
                show(ad.getAdView());
                ad.render();
                loaded.add(ad);
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        View view = ((ScrollMarqueeTextAd) loaded.get(0)).getAdView();
        assertEquals("scroll ad 1 about scroll ad 1", ((TextView) view.findViewById(R.id.ptg_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.gdt_container).getVisibility());
        assertEquals(List.of("show"), events);
    }

    @Test
    public void loadRenderInteractiveAdOpensTheIncentivePage() throws Exception {
        serve("interactive", 2, 1);
        provider.loadRenderInteractiveAd(activity, slot("interactive"), new PtgAdRender.RenderInteractiveAdListener() {
            @Override
            public void onRenderInteractiveAdLoad(PtgRenderInteractiveAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        PtgRenderInteractiveAd ad = (PtgRenderInteractiveAd) loaded.get(0);
        assertEquals(1, ((CacheableAd<?>) ad).requestCachedAds().size());
        ad.setAdInteractionListener(new PtgRenderInteractiveAd.PtgRenderAdInteractionListener() {
            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        ad.render();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PtgGdtIncentiveActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PtgGdtIncentiveActivity> page = Robolectric.buildActivity(PtgGdtIncentiveActivity.class, intent).setup();
        settle();
        assertEquals("about interactive ad 1", ((TextView) page.get().findViewById(R.id.ptg_title)).getText().toString());
        page.get().findViewById(R.id.ptg_view_btn).performClick();
        page.get().findViewById(R.id.ptg_close).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(List.of("show", "click", "closed"), events);
    }

    @Test
    public void loadAutoRenderAdGivesFeedAdsWithTheirMaterials() throws Exception {
        serve("feed", 2, 1);
        AdSlot slot = slot("feed");
        TextView clickView = new TextView(activity);
        slot.setClickView(clickView);
        provider.loadAutoRenderAd(activity, slot, new PtgAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<PtgMaterialRenderAd> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        assertEquals(1, loaded.size());
        PtgMaterialRenderAd ad = (PtgMaterialRenderAd) loaded.get(0);
        AdInfo info = (AdInfo) ad.getRenderData();
        assertEquals("feed ad 1", info.getTitle());
        assertEquals("about feed ad 1", info.getDescription());
        assertEquals(2, info.getImageUrls().size());
        ((ViewGroup) ad.getAdView()).addView(clickView);
        ad.setAdInteractionListener(recorder());
        show(ad.getAdView());
        ad.render();
        settle();
        clickView.performClick();
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void loadSplashAdShowsInAnAttachedContainerUntilTimeOver() throws Exception {
        serve("splash", 1, 1);
        AdSlot slot = slot("splash");
        FrameLayout container = new FrameLayout(activity);
        root.addView(container);
        slot.setAdContainer(container);
        slot.setNeedSkipView(true);
        provider.loadSplashAd(activity, slot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(PtgSplashAd ad) {
                loaded.add(ad);
                ad.setSplashInteractionListener(splashRecorder(events));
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
        assertEquals(1, loaded.size());
        assertEquals(1, container.getChildCount());
        idle(5000);
        assertEquals(List.of("show", "time over"), events);
    }

    @Test
    public void loadNativeExpressAdRendersAndDismisses() throws Exception {
        serve("express", 3, 1);
        provider.loadNativeExpressAd(activity, slot("express"), new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        PtgNativeExpressAd ad = (PtgNativeExpressAd) loaded.get(0);
        assertEquals(2, ((CacheableAd<?>) ad).requestCachedAds().size());
        assertEquals(PtgNativeExpressAd.IMAGE_MODE_LARGE_IMG, ad.getImageMode());
        ad.setExpressInteractionListener(expressRecorder());
        show(ad.getExpressAdView());
        ad.render();
        settle();
        ad.getExpressAdView().findViewWithTag("gdt_ad").performClick();
        ad.getExpressAdView().findViewWithTag("gdt_close").performClick();
        assertTrue(events.contains("render"));
        assertEquals(List.of("show", "click", "dismiss"), without("render"));
    }

    @Test
    public void loadRewardVideoAdRewardsAndTracksThePlayDuration() throws Exception {
        serve("reward", 1, 2);
        BlockingQueue<String> tracked = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vp", exchange -> {
            tracked.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            AdSlot slot = slot("reward");
            slot.setRewardAmount(10);
            slot.setRewardName("coins");
            slot.getDispatchPolicyCustomerItem().setVpTrackingUrls(Collections.singletonList(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/vp"));
            provider.loadRewardVideoAd(activity, slot, new PtgAdNative.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                    loaded.add(ad);
                }

                @Override
                public void onRewardVideoCached() {
                    events.add("cached");
                }

                @Override
                public void onError(AdErrorImpl error) {
                    events.add("error " + error.getErrorCode());
                }
            });
            settle();
            PtgRewardVideoAd ad = (PtgRewardVideoAd) loaded.get(0);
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
            idle(15000);
            overlay().findViewWithTag("gdt_close").performClick();
            assertEquals(List.of("cached", "show", "complete", "reward true 10 coins", "close"), events);
            String query = tracked.poll(5, TimeUnit.SECONDS);
            assertNotNull(query);
            assertTrue(query, query.contains("action=inAppVp") && query.contains("videoDuration=15000"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void loadBannerExpressAdRendersAndIsDestroyedWithItsActivity() throws Exception {
        serve("banner", 1, 1);
        AdSlot slot = slot("banner");
        slot.setExpressViewAcceptedWidth(300);
        slot.setExpressViewAcceptedHeight(50);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        provider.loadBannerExpressAd(host.get(), slot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        settle();
        PtgNativeExpressAd ad = (PtgNativeExpressAd) loaded.get(0);
        List<String> sizes = new ArrayList<>();
        ad.setExpressInteractionListener(new PtgNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, AdErrorImpl error) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                sizes.add((int) width + "x" + (int) height);
            }
        });
        FrameLayout content = new FrameLayout(host.get());
        host.get().setContentView(content);
        content.addView(ad.getExpressAdView());
        ad.render();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(List.of(Math.round(300 * density) + "x" + Math.round(50 * density)), sizes);
        settle();
        ViewGroup banner = (ViewGroup) ad.getExpressAdView();
        assertTrue(banner.getChildCount() > 0);
        host.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void loadInteractionExpressAdShowsAndDismisses() throws Exception {
        serve("interstitial", 1, 1);
        provider.loadInteractionExpressAd(activity, slot("interstitial"), interactionListener());
        settle();
        PtgInteractionAd ad = (PtgInteractionAd) loaded.get(0);
        ad.showInteractionAd(activity);
        settle();
        overlay().performClick();
        overlay().findViewWithTag("gdt_close").performClick();
        assertEquals(List.of("show", "click", "dismiss"), events);
    }

    @Test
    public void drawExpressAdAndInteractiveActivityPageAreRefused() {
        provider.loadDrawExpressAd(activity, slot("draw"), new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                events.add("loaded");
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        });
        provider.loadInteractiveActivityPage(activity, slot("page"), error -> events.add("error " + error.getErrorCode()));
        assertEquals(List.of("error 50012", "error 50012"), events);
    }

    @Test
    public void loadedAdGivesItsIdAndTheServedAdInfo() throws Exception {
        GDTADManager.getInstance().serve("info", ad("info ad", 1)
                .put("corporation_name", "Example Co").put("advertiser_id", 4242).put("appscore", 4));
        provider.loadInteractionExpressAd(activity, slot("info"), interactionListener());
        settle();
        PtgInteractionAd ad = (PtgInteractionAd) loaded.get(0);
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

    private PtgAdNative.InteractionExpressAdListener interactionListener() {
        return new PtgAdNative.InteractionExpressAdListener() {
            @Override
            public void onInteractionAdLoad(PtgInteractionAd ad) {
                loaded.add(ad);
                ad.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        events.add("click");
                    }

                    @Override
                    public void onAdShow() {
                        events.add("show");
                    }

                    @Override
                    public void onAdDismiss() {
                        events.add("dismiss");
                    }
                });
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        };
    }

    private List<String> without(String event) {
        List<String> rest = new ArrayList<>(events);
        rest.removeAll(Collections.singleton(event));
        return rest;
    }

    private PtgMaterialRenderAd.RenderAdInteractionListener recorder() {
        return new PtgMaterialRenderAd.RenderAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onError(AdErrorImpl error) {
                events.add("error " + error.getErrorCode());
            }
        };
    }

    private PtgNativeExpressAd.AdInteractionListener expressRecorder() {
        return new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onAdClicked(View view, int type) {
                events.add("click");
            }

            @Override
            public void onAdShow(View view, int type) {
                events.add("show");
            }

            @Override
            public void onRenderFail(View view, AdErrorImpl error) {
                events.add("render fail");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                events.add("render");
            }
        };
    }

    static PtgSplashAd.AdInteractionListener splashRecorder(final List<String> events) {
        return new PtgSplashAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                events.add("show");
            }

            @Override
            public void onAdClicked(View view, int type) {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("time over");
            }
        };
    }
}
