// Replacement for the host ad SDK: an express ad that carries its cached ads.
package com.torvalia.adsdk.lib.interf;

public interface PtgNativeExpressAdWrapper extends PtgNativeExpressAd, CacheableAd<PtgNativeExpressAd> {
}
