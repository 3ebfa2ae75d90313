// Replacement for the host ad SDK: the interface through which the host loads a provider, and its listeners.
package com.torvalia.adsdk.lib.provider;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.List;

public interface PtgAdNative extends PtgAdRender {
    void init(Context context);

    String getName();

    void loadAutoRenderAd(Context context, AdSlot adSlot, FeedAdListener listener);

    void loadSplashAd(Activity activity, AdSlot adSlot, SplashAdListener listener);

    void loadNativeExpressAd(Context context, AdSlot adSlot, NativeExpressAdListener listener);

    void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener);

    void loadBannerExpressAd(Activity activity, AdSlot adSlot, NativeExpressAdListener listener);

    void loadInteractionExpressAd(Activity activity, AdSlot adSlot, InteractionExpressAdListener listener);

    void loadDrawExpressAd(Context context, AdSlot adSlot, NativeExpressAdListener listener);

    void loadInteractiveActivityPage(Context context, AdSlot adSlot, InteractiveActivityAdListener listener);

    interface FeedAdListener extends Error {
        void onFeedAdLoad(List<PtgMaterialRenderAd> ads);
    }

    interface SplashAdListener extends Error {
        void onSplashAdLoad(PtgSplashAd ad);

        void onTimeout();
    }

    interface NativeExpressAdListener extends Error {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
    }

    interface RewardVideoAdListener extends Error {
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);

        void onRewardVideoCached();
    }

    interface InteractionExpressAdListener extends Error {
        void onInteractionAdLoad(PtgInteractionAd ad);
    }

    interface InteractiveActivityAdListener extends Error {
    }
}
