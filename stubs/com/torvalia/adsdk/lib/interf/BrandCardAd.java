// Replacement for the host ad SDK: a brand card ad.
package com.torvalia.adsdk.lib.interf;

public interface BrandCardAd extends PtgMaterialRenderAd {
}
