// Replacement for the host ad SDK: the style value repeatType (Integer).
package com.torvalia.adsdk.lib.style;

public class PtgRepeatTypeStyle extends PtgStyle<Integer> {
    public PtgRepeatTypeStyle(int value) {
        super(StyleAttributes.repeatType, value);
    }
}
