// Replacement for the host ad SDK: the style value boardResourceBackground (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgBoardResourceBackgroundStyle extends PtgStyle<Integer> {
    public PtgBoardResourceBackgroundStyle(int value) {
        super(StyleAttributes.boardResourceBackground, value);
    }
}
