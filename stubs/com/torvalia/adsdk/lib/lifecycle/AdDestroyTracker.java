// Replacement for the host ad SDK: destroys an ad when the Activity it was registered with is destroyed.
package com.torvalia.adsdk.lib.lifecycle;

import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;

public class AdDestroyTracker {
    private final PtgNativeExpressAd ad;

    public AdDestroyTracker(PtgNativeExpressAd ad) {
        this.ad = ad;
    }

    /** Destroys the tracked ad. */
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }
}
