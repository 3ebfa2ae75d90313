// Replacement for the host ad SDK: the style value isResetLocation (Boolean).
package com.torvalia.adsdk.lib.style;

public class PtgIsResetLocationStyle extends PtgStyle<Boolean> {
    public PtgIsResetLocationStyle(boolean value) {
        super(StyleAttributes.isResetLocation, value);
    }
}
