// Replacement for the host ad SDK: the style value boardCorner (RectRound).
package com.torvalia.adsdk.lib.style;

import com.torvalia.adsdk.lib.model.RectRound;

public class PtgBoardCornerStyle extends PtgStyle<RectRound> {
    public PtgBoardCornerStyle(RectRound value) {
        super(StyleAttributes.boardCorner, value);
    }
}
