/*
 * Filter adapter for native ad data; it keeps only the slot and leaves the ad object to the base
 * class.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.gdt.parser.GdtAdParseUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtRenderAdFilterAdapter extends SimpleAdFilterAdapter<NativeUnifiedADData> {

    private AdSlot adSlot;

    public GdtRenderAdFilterAdapter(AdSlot adSlot, NativeUnifiedADData adObject) {
        super(adObject);
        this.adSlot = adSlot;
    }

    /**
     * Converts whichever ad object the base passes in, paired with the slot from construction.
     */
    @Override
    public AdInfo parseAdObject(NativeUnifiedADData adObject) {
        return GdtAdParseUtils.parseRenderAd(adSlot, adObject);
    }
}
