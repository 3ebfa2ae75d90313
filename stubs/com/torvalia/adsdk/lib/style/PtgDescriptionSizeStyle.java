// Replacement for the host ad SDK: the style value descriptionSize (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgDescriptionSizeStyle extends PtgStyle<Integer> {
    public PtgDescriptionSizeStyle(int value) {
        super(StyleAttributes.descriptionSize, value);
    }
}
