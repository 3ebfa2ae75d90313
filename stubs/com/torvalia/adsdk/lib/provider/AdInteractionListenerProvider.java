// Replacement for the host ad SDK: the host's wrappers of an app's interaction listeners.
package com.torvalia.adsdk.lib.provider;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgSplashAd;

public class AdInteractionListenerProvider {

    /** Wraps an app's splash listener (null allowed) and forwards each call to it. */
    public static class SplashAdInteractionListenerDelegate implements PtgSplashAd.AdInteractionListener {
        private final PtgSplashAd.AdInteractionListener originalListener;

        public SplashAdInteractionListenerDelegate(PtgSplashAd.AdInteractionListener originalListener) {
            this.originalListener = originalListener;
        }

        public PtgSplashAd.AdInteractionListener getOriginalListener() {
            return originalListener;
        }

        @Override
        public void onAdShow(View view, int type) {
            if (originalListener != null) {
                originalListener.onAdShow(view, type);
            }
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (originalListener != null) {
                originalListener.onAdClicked(view, type);
            }
        }

        @Override
        public void onAdShow() {
            if (originalListener != null) {
                originalListener.onAdShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (originalListener != null) {
                originalListener.onAdClicked();
            }
        }

        @Override
        public void onAdSkip() {
            if (originalListener != null) {
                originalListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (originalListener != null) {
                originalListener.onAdTimeOver();
            }
        }
    }
}
