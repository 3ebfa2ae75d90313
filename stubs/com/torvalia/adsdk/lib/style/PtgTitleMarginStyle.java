// Replacement for the host ad SDK: the style value titleMargin (RectF).
package com.torvalia.adsdk.lib.style;

import android.graphics.RectF;

public class PtgTitleMarginStyle extends PtgStyle<RectF> {
    public PtgTitleMarginStyle(RectF value) {
        super(StyleAttributes.titleMargin, value);
    }
}
