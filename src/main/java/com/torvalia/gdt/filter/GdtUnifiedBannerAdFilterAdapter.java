/*
 * Filter adapter for a unified banner view: the view goes to the base, and parsing pairs it with
 * the slot from construction.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.gdt.parser.GdtAdParseUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class GdtUnifiedBannerAdFilterAdapter  extends SimpleAdFilterAdapter<UnifiedBannerView> {

    private AdSlot adSlot;
    private UnifiedBannerView adObject;

    public GdtUnifiedBannerAdFilterAdapter(AdSlot adSlot, UnifiedBannerView adObject) {
        super(adObject);
        this.adSlot = adSlot;
        this.adObject = adObject;
    }

    /**
     * Parses the banner passed in by the base, not the stored field.
     */
    @Override
    public AdInfo parseAdObject(UnifiedBannerView adObject) {
        return GdtAdParseUtils.parseUnifiedBannerAd(adSlot, adObject);
    }
}
