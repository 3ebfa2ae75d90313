/*
 * Filter adapter for a native express ad view. It extends the raw base type, so parseAdObject
 * receives a plain Object.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.gdt.parser.GdtAdParseUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtNativeExpressADFilterAdapter extends SimpleAdFilterAdapter {

    private AdSlot adSlot;
    private NativeExpressADView nativeExpressAD;

    public GdtNativeExpressADFilterAdapter(AdSlot adSlot, NativeExpressADView nativeExpressAD) {
        super(nativeExpressAD);
        this.adSlot = adSlot;
        this.nativeExpressAD = nativeExpressAD;
    }

    /**
     * The argument is not read; the view stored at construction is parsed together with the slot.
     */
    @Override
    public AdInfo parseAdObject(Object adObject) {
        return GdtAdParseUtils.parseNativeExpressAD(adSlot, nativeExpressAD);
    }
}
