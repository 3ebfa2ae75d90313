// Replacement for the host ad SDK: the style value descriptionColor (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgDescriptionColorStyle extends PtgStyle<Integer> {
    public PtgDescriptionColorStyle(int value) {
        super(StyleAttributes.descriptionColor, value);
    }
}
