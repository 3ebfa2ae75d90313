// Replacement for the host ad SDK: the style value flipAnimDuration (Long).
package com.torvalia.adsdk.lib.style;

public class PtgFlipAnimDurationStyle extends PtgStyle<Long> {
    public PtgFlipAnimDurationStyle(long value) {
        super(StyleAttributes.flipAnimDuration, value);
    }
}
