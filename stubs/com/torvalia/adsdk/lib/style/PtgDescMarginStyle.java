// Replacement for the host ad SDK: the style value descriptionMargin (RectF).
package com.torvalia.adsdk.lib.style;

import android.graphics.RectF;

public class PtgDescMarginStyle extends PtgStyle<RectF> {
    public PtgDescMarginStyle(RectF value) {
        super(StyleAttributes.descriptionMargin, value);
    }
}
