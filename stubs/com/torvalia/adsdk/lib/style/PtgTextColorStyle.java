// Replacement for the host ad SDK: the style value textColor (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgTextColorStyle extends PtgStyle<Integer> {
    public PtgTextColorStyle(int value) {
        super(StyleAttributes.textColor, value);
    }
}
