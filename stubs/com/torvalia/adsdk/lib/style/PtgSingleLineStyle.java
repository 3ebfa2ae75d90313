// Replacement for the host ad SDK: the style value singleLine (Boolean).
package com.torvalia.adsdk.lib.style;

public class PtgSingleLineStyle extends PtgStyle<Boolean> {
    public PtgSingleLineStyle(boolean value) {
        super(StyleAttributes.singleLine, value);
    }
}
