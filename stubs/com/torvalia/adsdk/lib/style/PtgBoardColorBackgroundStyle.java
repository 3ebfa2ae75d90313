// Replacement for the host ad SDK: the style value boardColorBackground (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgBoardColorBackgroundStyle extends PtgStyle<Integer> {
    public PtgBoardColorBackgroundStyle(int value) {
        super(StyleAttributes.boardColorBackground, value);
    }
}
