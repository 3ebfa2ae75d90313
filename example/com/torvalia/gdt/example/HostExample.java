/*
 * Runs every load method of GdtProvider end to end under Robolectric and prints what each listener
 * receives. run() first initialises PtgAdSdk with a GDT app id, starts a local HTTP server for the
 * reward's tracking URL, writes three small PNG files and registers three ads per position id
 * through GDTADManager.serve. Then it creates and inits the provider, builds an Activity with a
 * FrameLayout root, and calls each load in turn. Each load is followed by settle(), idle() or
 * waitFor(), so posted callbacks and image downloads finish before the next step reads the views.
 * The activity and root fields are shared with show() and overlay(), so both must be set before
 * the first load.
 */
package com.torvalia.gdt.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvalia.adsdk.lib.PtgAdConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.BrandCardStyle;
import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.FlipMarquessTextStyle;
import com.torvalia.adsdk.lib.interf.PtgAd;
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
import com.torvalia.gdt.provider.GdtProvider;
import com.qq.e.comm.managers.GDTADManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The host SDK's part, and no more: set PtgAdSdk up, serve ads to the GDT stand-in, create
 * GdtProvider, init it, call each load method, show each ad and print what the listeners receive.
 * Run: mvn -q -Pexample test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Host Activity for most loads; overlay() reads the last child of its content frame, where
     * full-screen ads end up.
     */
    private Activity activity;
    /**
     * Content view of activity; show() appends each ad view here, and the run finds the newest ad
     * as the last child, so every step depends on its ad view being added last.
     */
    private FrameLayout root;

    @Test
    public void run() throws Exception {
        // The app id must be set before any load; GdtLoaderRulesTest shows that an empty or null
        // id makes every load report 50006.
        Application app = RuntimeEnvironment.getApplication();
        PtgAdConfig config = new PtgAdConfig();
        config.setGdtAppId("1101152570");
        PtgAdSdk.init(app, config);

        // The tracking server that the reward's vp tracking URL points at.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port, which the reward step reads back with
        // getAddress().getPort(). The handler prints the query and answers 204 with length -1, so
        // no response body is sent.
        server.createContext("/vp", exchange -> {
            print("tracking server got: " + exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();

        // mkdirs() is allowed to fail when the directory already exists; the files are overwritten
        // on each run.
        File dir = new File(System.getProperty("java.io.tmpdir"), "gdt-example");
        dir.mkdirs();
        // Three file URLs of 8x8 PNGs, so the ad views have real images to download and
        // image(View, int) can report a drawable size instead of "none".
        String[] images = {image(dir, "a.png"), image(dir, "b.png"), image(dir, "c.png")};
        GDTADManager gdt = GDTADManager.getInstance();
        // Every listed position id gets three ads with pattern types 1, 4 and 3, which
        // GdtAdapterHelper maps to the large, small and group image modes. An id left out, such as
        // "express-none", gets nothing, and the express step relies on that for its error case.
        for (String posId : new String[]{"brand", "flip", "scroll", "interactive", "feed", "splash",
                "express", "reward", "banner", "interstitial"}) {
            // Titles of the form "<posId> ad N" make the printed output show which of the three
            // ads a loader picked.
            gdt.serve(posId, ad(posId + " ad 1", images[0], 1), ad(posId + " ad 2", images[1], 4),
                    ad(posId + " ad 3", images[2], 3));
        }

        // The provider is created only after PtgAdSdk.init, because loads check the app id held in
        // that config.
        GdtProvider provider = new GdtProvider();
        provider.init(app);
        print("init: provider " + provider.getName());

        // setup() drives the Activity through create, start and resume, so views added to root are
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);

        // In each render-ad callback the listener is set before render(), so the show event that
        // render triggers already has a receiver. The view is added to root before render() as
        // well.
        provider.loadBrandCard(activity, slot("brand"), new PtgAdRender.BrandCardAdListener() {
            @Override
            public void onBrandCardAdLoad(BrandCardAd ad) {
                loaded("loadBrandCard", ad);
                ad.setAdInteractionListener(renderListener("brand card"));
                ((BrandCardStyle) ad).setTitleColor(0xFF0D47A1);
                show(ad.getAdView());
                ad.render();
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadBrandCard error: " + error);
            }
        });
        settle();
        // After settle() the brand card is the newest child of root. Its title, description and
        // image are read back, then a click on ptg_click_view should print "brand card clicked"
        // through renderListener.
        View brandCard = root.getChildAt(root.getChildCount() - 1);
        print("brand card shows: " + text(brandCard, com.torvalia.gdt.R.id.ptg_title_tv) + " / "
                + text(brandCard, com.torvalia.gdt.R.id.ptg_desc_tv) + ", image " + image(brandCard, com.torvalia.gdt.R.id.ptg_img_iv));
        brandCard.findViewById(com.torvalia.gdt.R.id.ptg_click_view).performClick();

        provider.loadFlipMarqueeText(activity, slot("flip"), new PtgAdRender.FlipMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(FlipMarqueeTextAd ad) {
                loaded("loadFlipMarqueeText", ad);
                ad.setAdInteractionListener(renderListener("flip marquee"));
                ((FlipMarquessTextStyle) ad).setFlipInterval(2000L);
                show(ad.getAdView());
                ad.render();
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadFlipMarqueeText error: " + error);
            }
        });
        settle();
        // In the flip marquee, ptg_title_tv is a ViewGroup holding two TextViews; both children
        // are printed.
        ViewGroup flip = root.getChildAt(root.getChildCount() - 1).findViewById(com.torvalia.gdt.R.id.ptg_title_tv);
        print("flip marquee shows: " + ((TextView) flip.getChildAt(0)).getText() + " | " + ((TextView) flip.getChildAt(1)).getText());

        provider.loadScrollMarqueeText(activity, slot("scroll"), new PtgAdRender.ScrollMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(ScrollMarqueeTextAd ad) {
                loaded("loadScrollMarqueeText", ad);
                ad.setAdInteractionListener(renderListener("scroll marquee"));
                show(ad.getAdView());
                ad.render();
                // The scroll marquee is read inside the callback, right after render(), through
                // the same ad view that was added to root.
                print("scroll marquee shows: " + text(ad.getAdView(), com.torvalia.gdt.R.id.ptg_title_tv));
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadScrollMarqueeText error: " + error);
            }
        });
        settle();

        // render() of the interactive ad starts PtgGdtIncentiveActivity, but Robolectric only
        // records the Intent. That is why the run fetches it below and builds the page itself.
        provider.loadRenderInteractiveAd(activity, slot("interactive"), new PtgAdRender.RenderInteractiveAdListener() {
            @Override
            public void onRenderInteractiveAdLoad(PtgRenderInteractiveAd ad) {
                loaded("loadRenderInteractiveAd", ad);
                ad.setAdInteractionListener(new InteractiveListener());
                ad.render();
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadRenderInteractiveAd error: " + error);
            }
        });
        settle();
        // Takes the Intent recorded for the incentive page; building the Activity from it is what
        // delivers the page's extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<PtgGdtIncentiveActivity> page =
                Robolectric.buildActivity(PtgGdtIncentiveActivity.class, started).setup();
        settle();
        print("incentive page shows: " + text(page.get().getWindow().getDecorView(), com.torvalia.gdt.R.id.ptg_title)
                + ", image " + image(page.get().getWindow().getDecorView(), com.torvalia.gdt.R.id.ptg_ad_container));
        // Clicks the page's view button, then its close button, and then drives the page to
        // destroyed so its teardown runs before the next load.
        page.get().findViewById(com.torvalia.gdt.R.id.ptg_view_btn).performClick();
        page.get().findViewById(com.torvalia.gdt.R.id.ptg_close).performClick();
        page.pause().stop().destroy();

        // GdtNativeADUnifiedLoader hands this click view to every feed ad, and render() binds it
        // as the ad's clickable view. It is added inside the ad's container in the callback and
        // clicked after settle().
        final AdSlot feedSlot = slot("feed");
        final TextView clickView = new TextView(activity);
        feedSlot.setClickView(clickView);
        provider.loadAutoRenderAd(activity, feedSlot, new PtgAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<PtgMaterialRenderAd> ads) {
                print("loadAutoRenderAd: " + ads.size() + " feed ad(s)");
                PtgMaterialRenderAd ad = ads.get(0);
                // getRenderData() returns the AdInfo built by the ad's filter adapter, so the cast
                // matches PtgGdtMaterialRenderAd.
                AdInfo info = (AdInfo) ad.getRenderData();
                print("  feed ad material: " + info.getTitle() + " / " + info.getDescription() + " " + info.getImageUrls());
                clickView.setText(info.getTitle());
                ((ViewGroup) ad.getAdView()).addView(clickView);
                ad.setAdInteractionListener(renderListener("feed ad"));
                show(ad.getAdView());
                ad.render();
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadAutoRenderAd error: " + error);
            }
        });
        settle();
        clickView.performClick();

        // The splash container is attached to root before loading; GdtLoaderRulesTest shows that a
        // detached container is only fetched and not shown. setNeedSkipView adds the skip bar
        // tagged "gdt_skip".
        AdSlot splashSlot = slot("splash");
        FrameLayout splashContainer = new FrameLayout(activity);
        root.addView(splashContainer);
        splashSlot.setAdContainer(splashContainer);
        splashSlot.setNeedSkipView(true);
        provider.loadSplashAd(activity, splashSlot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(PtgSplashAd ad) {
                loaded("loadSplashAd", ad);
                ad.setSplashInteractionListener(new SplashListener());
            }

            @Override
            public void onTimeout() {
                print("loadSplashAd timeout");
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadSplashAd error: " + error);
            }
        });
        // Advances the main looper clock by 6 s without real waiting, so the splash countdown
        // runs. The listener is set in onSplashAdLoad; a splash shown before that reports onAdShow
        // once the listener is set.
        idle(6000);

        // One listener serves the express load, the no-ad express load and the draw load.
        PtgAdNative.NativeExpressAdListener expressListener = new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                loaded("express ad", ad);
                print("  image mode " + ad.getImageMode());
                ad.setExpressInteractionListener(new ExpressListener());
                show(ad.getExpressAdView());
                ad.render();
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("express ad error: " + error);
            }
        };
        provider.loadNativeExpressAd(activity, slot("express"), expressListener);
        settle();
        // Clicks the newest express view, then its close child found by the tag "gdt_close", so
        // the click and dismiss events print.
        View express = root.getChildAt(root.getChildCount() - 1);
        express.performClick();
        express.findViewWithTag("gdt_close").performClick();
        print("loadNativeExpressAd with a position id that got no ad:");
        // "express-none" was never served, so this load ends in the listener's onError.
        provider.loadNativeExpressAd(activity, slot("express-none"), expressListener);
        settle();

        // The reward amount and name come back in onRewardVerify, and the vp tracking URL points
        // at the local server started above.
        AdSlot rewardSlot = slot("reward");
        rewardSlot.setRewardAmount(10);
        rewardSlot.setRewardName("coins");
        rewardSlot.getDispatchPolicyCustomerItem().setVpTrackingUrls(Collections.singletonList(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/vp"));
        provider.loadRewardVideoAd(activity, rewardSlot, new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                loaded("loadRewardVideoAd", ad);
                ad.setRewardAdInteractionListener(new RewardListener());
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
                print("loadRewardVideoAd: video cached");
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadRewardVideoAd error: " + error);
            }
        });
        // Advances the looper clock 16 s, past the served 15000 ms video duration, so the video
        // can complete. waitFor() then gives 1 s of real time for work that runs outside the
        // looper before the overlay is closed.
        idle(16000);
        waitFor(1000);
        // The reward is shown full screen over activity's content, so overlay() finds it as the
        // last child.
        overlay().findViewWithTag("gdt_close").performClick();

        // The banner lives in its own Activity, so destroying that Activity after render shows how
        // the banner handles its host going away.
        ActivityController<Activity> bannerHost = Robolectric.buildActivity(Activity.class).setup();
        AdSlot bannerSlot = slot("banner");
        // Width and height are in dp. GdtLoaderRulesTest shows that a width which fits the screen
        // is turned into px, while a full-width one becomes MATCH_PARENT.
        bannerSlot.setExpressViewAcceptedWidth(300);
        bannerSlot.setExpressViewAcceptedHeight(50);
        provider.loadBannerExpressAd(bannerHost.get(), bannerSlot, new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                loaded("loadBannerExpressAd", ad);
                ad.setExpressInteractionListener(new ExpressListener());
                FrameLayout content = new FrameLayout(bannerHost.get());
                bannerHost.get().setContentView(content);
                content.addView(ad.getExpressAdView());
                ad.render();
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadBannerExpressAd error: " + error);
            }
        });
        settle();
        // Destroys the banner's host after render, while the provider still holds the ad.
        bannerHost.pause().stop().destroy();
        print("banner host Activity destroyed");

        // The interstitial is shown over activity's content, so overlay() then returns it for the
        // click and close below.
        provider.loadInteractionExpressAd(activity, slot("interstitial"), new PtgAdNative.InteractionExpressAdListener() {
            @Override
            public void onInteractionAdLoad(PtgInteractionAd ad) {
                loaded("loadInteractionExpressAd", ad);
                ad.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        print("  interstitial clicked");
                    }

                    @Override
                    public void onAdShow() {
                        print("  interstitial shown");
                    }

                    @Override
                    public void onAdDismiss() {
                        print("  interstitial dismissed");
                    }
                });
                ad.showInteractionAd(activity);
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("loadInteractionExpressAd error: " + error);
            }
        });
        settle();
        View overlay = overlay();
        overlay.performClick();
        overlay.findViewWithTag("gdt_close").performClick();

        // Neither "draw" nor "page" was served; loadInteractiveActivityPage takes a one-method
        // listener, so a lambda prints its error.
        provider.loadDrawExpressAd(activity, slot("draw"), expressListener);
        provider.loadInteractiveActivityPage(activity, slot("page"), error -> print("loadInteractiveActivityPage error: " + error));
        settle();
        // stop(0) shuts the tracking server down without waiting for exchanges in progress.
        server.stop(0);
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * Prints the first interface of the ad's class as its kind, the cached count for CacheableAd
     * ads, getAdId(), and the title and request id from the filter adapter's AdInfo. The AdInfo
     * may be null, and then "null" is printed.
     */
    private static void loaded(String job, PtgAd ad) {
        String cached = ad instanceof CacheableAd ? ", " + ((CacheableAd<?>) ad).requestCachedAds().size() + " cached" : "";
        AdInfo info = ad.getAdFilterAdapter().getAdInfo();
        print(job + ": loaded " + ad.getClass().getInterfaces()[0].getSimpleName() + cached + ", getAdId() " + ad.getAdId()
                + ", ad info: " + (info == null ? null : info.getTitle() + " (request " + info.getRequestId() + ")"));
    }

    /**
     * The code id matches the posId passed to serve(), and the request id "req-<posId>" shows up
     * in the printed ad info. A quantity of 3 asks for three ads: one is delivered and two stay
     * cached, as GdtLoaderRulesTest checks.
     */
    private static AdSlot slot(String posId) {
        AdSlot slot = new AdSlot();
        slot.setCodeId(posId);
        slot.setPtgSlotID("ptg-" + posId);
        slot.getTrackingData().setRequestId("req-" + posId);
        slot.getDispatchPolicyCustomerItem().setBidCreativeQuantity(3);
        return slot;
    }

    /**
     * Builds one ad as a JSON object with the keys read back when the ad is served. patternType
     * chooses the image mode, and video_duration is 15000 ms, which the reward step idles past.
     */
    private static JSONObject ad(String title, String image, int patternType) throws Exception {
        return new JSONObject().put("txt", title).put("desc", "description of " + title)
                .put("img", image).put("img_list", new JSONArray().put(image))
                .put("img2", image).put("button_txt", "Open").put("corporation_name", "Example Co")
                .put("rl", "https://example.com/landing").put("advertiser_id", 4242)
                .put("pattern_type", patternType).put("video_duration", 15000);
    }

    private static String image(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Full width, wrapped height; the view becomes root's last child, which the later lookups rely
     * on.
     */
    private void show(View adView) {
        root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The GDT stand-in's full-screen ad view, the last one put over the Activity's content. */
    private View overlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the ad's view being the newest child of the content frame, above root.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The id must name an ImageView. Returns "none" when no drawable is set, for example before
     * the download finished, and otherwise the drawable's intrinsic size.
     */
    private static String image(View parent, int id) {
        android.graphics.drawable.Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        return drawable == null ? "none" : drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
    }

    private static String text(View parent, int id) {
        // String.valueOf prints "null" for a TextView with null text instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due in that span, with
     * no real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the posted callbacks and the image downloads (off the main thread) finish. */
    private static void settle() throws InterruptedException {
        waitFor(300);
    }

    /**
     * Alternates running the main looper with 20 ms real sleeps, so work posted from background
     * threads gets executed. waitFor(300) makes 15 rounds, and a final idle() runs anything posted
     * during the last sleep.
     */
    private static void waitFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each event is printed with name as prefix, so one listener type serves the brand card,
     * marquees and feed ad.
     */
    private static PtgMaterialRenderAd.RenderAdInteractionListener renderListener(final String name) {
        return new PtgMaterialRenderAd.RenderAdInteractionListener() {
            @Override
            public void onAdShow() {
                print("  " + name + " shown");
            }

            @Override
            public void onAdClicked() {
                print("  " + name + " clicked");
            }

            @Override
            public void onError(AdErrorImpl error) {
                print("  " + name + " error: " + error);
            }
        };
    }

    /**
     * Prints the incentive page's close, show, click and error events.
     */
    private static class InteractiveListener implements PtgRenderInteractiveAd.PtgRenderAdInteractionListener {
        @Override
        public void onAdClosed() {
            print("  incentive page closed");
        }

        @Override
        public void onAdShow() {
            print("  incentive page shown");
        }

        @Override
        public void onAdClicked() {
            print("  incentive page clicked");
        }

        @Override
        public void onError(AdErrorImpl error) {
            print("  incentive page error: " + error);
        }
    }

    /**
     * Both the (View, int) overloads and the no-argument ones print the same line, so output is
     * alike whichever one the splash calls.
     */
    private static class SplashListener implements PtgSplashAd.AdInteractionListener {
        @Override
        public void onAdShow(View view, int type) {
            print("  splash shown");
        }

        @Override
        public void onAdClicked(View view, int type) {
            print("  splash clicked");
        }

        @Override
        public void onAdShow() {
            print("  splash shown");
        }

        @Override
        public void onAdClicked() {
            print("  splash clicked");
        }

        @Override
        public void onAdSkip() {
            print("  splash skipped");
        }

        @Override
        public void onAdTimeOver() {
            print("  splash time over");
        }
    }

    /**
     * ExpressListener is used by the native express ad and the banner; onRenderSuccess prints the
     * size the ad view was given.
     */
    private static class ExpressListener implements PtgNativeExpressAd.AdInteractionListener {
        @Override
        public void onAdDismiss() {
            print("  express ad dismissed");
        }

        @Override
        public void onAdClicked(View view, int type) {
            print("  express ad clicked");
        }

        @Override
        public void onAdShow(View view, int type) {
            print("  express ad shown");
        }

        @Override
        public void onRenderFail(View view, AdErrorImpl error) {
            print("  express ad render failed: " + error);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            print("  express ad rendered " + width + "x" + height);
        }
    }

    /**
     * onRewardVerify prints the amount and name set on rewardSlot.
     */
    private static class RewardListener implements PtgRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            print("  reward video shown");
        }

        @Override
        public void onAdVideoBarClick() {
            print("  reward video clicked");
        }

        @Override
        public void onAdClose() {
            print("  reward video closed");
        }

        @Override
        public void onVideoComplete() {
            print("  reward video complete");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            print("  reward verified " + rewardVerify + ": " + rewardAmount + " " + rewardName);
        }
    }
}
