// Replacement for the host ad SDK: the style value flipInterval (Long).
package com.torvalia.adsdk.lib.style;

public class PtgFlipIntervalStyle extends PtgStyle<Long> {
    public PtgFlipIntervalStyle(long value) {
        super(StyleAttributes.flipInterval, value);
    }
}
