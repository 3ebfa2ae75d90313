// Replacement for the host ad SDK: the style value boardDrawableBackground (Drawable).
package com.torvalia.adsdk.lib.style;

import android.graphics.drawable.Drawable;

public class PtgBoardDrawableBackgroundStyle extends PtgStyle<Drawable> {
    public PtgBoardDrawableBackgroundStyle(Drawable value) {
        super(StyleAttributes.boardDrawableBackground, value);
    }
}
