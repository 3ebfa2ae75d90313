// Replacement for the host ad SDK: the style value textMargin (RectF).
package com.torvalia.adsdk.lib.style;

import android.graphics.RectF;

public class PtgTextMarginStyle extends PtgStyle<RectF> {
    public PtgTextMarginStyle(RectF value) {
        super(StyleAttributes.textMargin, value);
    }
}
