// Replacement for the host ad SDK: a render-interactive ad (shown in its own page).
package com.torvalia.adsdk.lib.interf;

public interface PtgRenderInteractiveAd extends PtgMaterialRenderAd {
    int getRenderAdType();

    interface PtgRenderAdInteractionListener extends PtgMaterialRenderAd.RenderAdInteractionListener {
        void onAdClosed();
    }
}
