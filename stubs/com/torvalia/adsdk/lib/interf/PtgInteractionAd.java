// Replacement for the host ad SDK: an interstitial ad and its interaction listener.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import java.util.Map;

public interface PtgInteractionAd extends PtgAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    Map<String, Object> getMediaExtraInfo();

    void showInteractionAd(Activity activity);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
