// Replacement for the host ad SDK: a vertically flipping text ad.
package com.torvalia.adsdk.lib.interf;

public interface FlipMarqueeTextAd extends PtgMaterialRenderAd {
}
