// Replacement for the host ad SDK: the style value titleColor (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgTitleColorStyle extends PtgStyle<Integer> {
    public PtgTitleColorStyle(int value) {
        super(StyleAttributes.titleColor, value);
    }
}
