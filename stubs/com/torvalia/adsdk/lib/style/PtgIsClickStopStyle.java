// Replacement for the host ad SDK: the style value isClickStop (Boolean).
package com.torvalia.adsdk.lib.style;

public class PtgIsClickStopStyle extends PtgStyle<Boolean> {
    public PtgIsClickStopStyle(boolean value) {
        super(StyleAttributes.isClickStop, value);
    }
}
