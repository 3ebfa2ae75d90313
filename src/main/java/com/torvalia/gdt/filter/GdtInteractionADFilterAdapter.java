/*
 * Adapts an interstitial ad to the SDK's filter base: the ad goes to the base constructor, and
 * parsing delegates to GdtAdParseUtils with the slot kept from construction.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.gdt.parser.GdtAdParseUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInteractionADFilterAdapter extends SimpleAdFilterAdapter<UnifiedInterstitialAD> {

    private AdSlot adSlot;
    private UnifiedInterstitialAD adObject;

    public GdtInteractionADFilterAdapter(AdSlot adSlot, UnifiedInterstitialAD adObject) {
        super(adObject);
        this.adSlot = adSlot;
        this.adObject = adObject;
    }

    /**
     * Parses the argument passed in by the base, not the stored field.
     */
    @Override
    public AdInfo parseAdObject(UnifiedInterstitialAD adObject) {
        return GdtAdParseUtils.parseInteractionAD(adSlot, adObject);
    }
}
