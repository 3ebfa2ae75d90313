// Replacement for the host ad SDK: a self-rendered ad (view, render, interaction listener).
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface PtgMaterialRenderAd extends PtgAd {
    View getAdView();

    Object getRenderData();

    void render();

    void setAdInteractionListener(RenderAdInteractionListener listener);

    RenderAdInteractionListener getAdInteractionListener();

    interface RenderAdInteractionListener extends Error {
        void onAdShow();

        void onAdClicked();
    }
}
