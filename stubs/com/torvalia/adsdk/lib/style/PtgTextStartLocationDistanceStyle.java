// Replacement for the host ad SDK: the style value startLocationDistance (Float).
package com.torvalia.adsdk.lib.style;

public class PtgTextStartLocationDistanceStyle extends PtgStyle<Float> {
    public PtgTextStartLocationDistanceStyle(float value) {
        super(StyleAttributes.startLocationDistance, value);
    }
}
