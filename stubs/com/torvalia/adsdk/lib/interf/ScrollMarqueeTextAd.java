// Replacement for the host ad SDK: a horizontally scrolling text ad.
package com.torvalia.adsdk.lib.interf;

public interface ScrollMarqueeTextAd extends PtgMaterialRenderAd {
}
