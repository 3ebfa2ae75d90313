// Replacement for the host ad SDK: the style value textDistance (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgTextDistanceStyle extends PtgStyle<Integer> {
    public PtgTextDistanceStyle(int value) {
        super(StyleAttributes.textDistance, value);
    }
}
