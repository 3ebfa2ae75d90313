// Replacement for the host ad SDK: the style value direction (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgDirectionStyle extends PtgStyle<Integer> {
    public PtgDirectionStyle(int value) {
        super(StyleAttributes.direction, value);
    }
}
