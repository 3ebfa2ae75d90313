package com.torvalia.gdt.parser;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/**
 * Turns each kind of GDT ad object into an AdInfo for the slot. The implementations here return
 * null when nothing can be extracted.
 */
public interface GdtAdParser {
    AdInfo parseSplashAd(AdSlot adSlot, SplashAD splashAD);

    AdInfo parseInteractionAD(AdSlot adSlot, UnifiedInterstitialAD interactionAD);

    AdInfo parseNativeExpressAD(AdSlot adSlot, NativeExpressADView nativeExpressAD);

    AdInfo parseUnifiedBannerAd(AdSlot adSlot, UnifiedBannerView banner);

    AdInfo parseRenderAd(AdSlot adSlot, NativeUnifiedADData adData);

    AdInfo parseRewardVideoAd(AdSlot adSlot, RewardVideoAD rewardVideoAD);
}
