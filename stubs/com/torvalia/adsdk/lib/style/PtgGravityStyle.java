// Replacement for the host ad SDK: the style value gravity (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgGravityStyle extends PtgStyle<Integer> {
    public PtgGravityStyle(int value) {
        super(StyleAttributes.gravity, value);
    }
}
