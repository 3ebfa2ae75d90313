// Replacement for the host ad SDK: a splash ad and its interaction listener.
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface PtgSplashAd extends PtgAd {
    void load();

    void preload();

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }
}
