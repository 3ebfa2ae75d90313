/*
 * Wraps another GdtAdParser and forwards each of the six parse methods unchanged with the same
 * arguments. Each call first increments the static CALLS counter, so tests can tell that parsing
 * went through this class. The result is always the wrapped parser's own AdInfo.
 */
package com.torvalia.gdt;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.gdt.parser.GdtAdParser;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.concurrent.atomic.AtomicInteger;

/** The parser plug-in GdtAdParseUtils looks for: hands every parse to the parser it replaces, counting them. */
public class GdtAdParserProxy implements GdtAdParser {
    /**
     * Static and shared by every instance and thread, hence atomic; nothing here resets it, so
     * tests compare its value before and after a load.
     */
    static final AtomicInteger CALLS = new AtomicInteger();

    /**
     * The parser being wrapped; every parse method delegates to it.
     */
    private final GdtAdParser parser;

    public GdtAdParserProxy(GdtAdParser parser) {
        this.parser = parser;
    }

    @Override
    public AdInfo parseSplashAd(AdSlot adSlot, SplashAD splashAD) {
        // Counted before delegating, so a call still counts when the wrapped parser throws.
        CALLS.incrementAndGet();
        return parser.parseSplashAd(adSlot, splashAD);
    }

    @Override
    public AdInfo parseInteractionAD(AdSlot adSlot, UnifiedInterstitialAD interactionAD) {
        CALLS.incrementAndGet();
        return parser.parseInteractionAD(adSlot, interactionAD);
    }

    @Override
    public AdInfo parseNativeExpressAD(AdSlot adSlot, NativeExpressADView nativeExpressAD) {
        CALLS.incrementAndGet();
        return parser.parseNativeExpressAD(adSlot, nativeExpressAD);
    }

    @Override
    public AdInfo parseUnifiedBannerAd(AdSlot adSlot, UnifiedBannerView banner) {
        CALLS.incrementAndGet();
        return parser.parseUnifiedBannerAd(adSlot, banner);
    }

    @Override
    public AdInfo parseRenderAd(AdSlot adSlot, NativeUnifiedADData adData) {
        CALLS.incrementAndGet();
        return parser.parseRenderAd(adSlot, adData);
    }

    @Override
    public AdInfo parseRewardVideoAd(AdSlot adSlot, RewardVideoAD rewardVideoAD) {
        CALLS.incrementAndGet();
        return parser.parseRewardVideoAd(adSlot, rewardVideoAD);
    }
}
