// Replacement for the host ad SDK: the style value textSpeed (Float).
package com.torvalia.adsdk.lib.style;

public class PtgTextSpeedStyle extends PtgStyle<Float> {
    public PtgTextSpeedStyle(float value) {
        super(StyleAttributes.textSpeed, value);
    }
}
