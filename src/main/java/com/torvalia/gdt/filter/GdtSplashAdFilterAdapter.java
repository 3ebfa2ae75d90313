/*
 * Filter adapter for a splash ad; it hands the ad to the base class, and parsing uses the slot and
 * the ad stored here.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.gdt.parser.GdtAdParseUtils;
import com.qq.e.ads.splash.SplashAD;

public class GdtSplashAdFilterAdapter extends SimpleAdFilterAdapter<SplashAD> {
    private AdSlot adSlot;
    private SplashAD splashAD;

    public GdtSplashAdFilterAdapter(AdSlot adSlot, SplashAD splashAD) {
        super(splashAD);
        this.adSlot = adSlot;
        this.splashAD = splashAD;
    }

    /**
     * Parses the splashAD field captured at construction; the adObject argument is not read.
     */
    @Override
    public AdInfo parseAdObject(SplashAD adObject) {
        return GdtAdParseUtils.parseSplashAd(adSlot, splashAD);
    }
}
