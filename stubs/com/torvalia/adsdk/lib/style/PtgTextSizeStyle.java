// Replacement for the host ad SDK: the style value textSize (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgTextSizeStyle extends PtgStyle<Integer> {
    public PtgTextSizeStyle(int value) {
        super(StyleAttributes.textSize, value);
    }
}
