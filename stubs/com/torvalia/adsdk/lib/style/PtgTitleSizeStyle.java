// Replacement for the host ad SDK: the style value titleSize (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgTitleSizeStyle extends PtgStyle<Integer> {
    public PtgTitleSizeStyle(int value) {
        super(StyleAttributes.titleSize, value);
    }
}
