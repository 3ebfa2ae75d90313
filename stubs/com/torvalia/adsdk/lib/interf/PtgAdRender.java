// Replacement for the host ad SDK: the self-render load methods of a provider and their listeners.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;

public interface PtgAdRender {
    void loadBrandCard(Context context, AdSlot adSlot, BrandCardAdListener listener);

    void loadFlipMarqueeText(Context context, AdSlot adSlot, FlipMarqueeAdListener listener);

    void loadScrollMarqueeText(Context context, AdSlot adSlot, ScrollMarqueeAdListener listener);

    void loadRenderInteractiveAd(Context context, AdSlot adSlot, RenderInteractiveAdListener listener);

    interface BrandCardAdListener extends Error {
        void onBrandCardAdLoad(BrandCardAd ad);
    }

    interface FlipMarqueeAdListener extends Error {
        void onMarqueeAdLoad(FlipMarqueeTextAd ad);
    }

    interface ScrollMarqueeAdListener extends Error {
        void onMarqueeAdLoad(ScrollMarqueeTextAd ad);
    }

    interface RenderInteractiveAdListener extends Error {
        void onRenderInteractiveAdLoad(PtgRenderInteractiveAd ad);
    }
}
