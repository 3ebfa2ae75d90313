// Replacement for the host ad SDK: the keys of the style values that the ad views read.
package com.torvalia.adsdk.lib.style;

public enum StyleAttributes {
    boardColorBackground,
    boardResourceBackground,
    boardDrawableBackground,
    boardCorner,
    titleSize,
    titleColor,
    titleMargin,
    descriptionSize,
    descriptionColor,
    descriptionMargin,
    textSize,
    textColor,
    textMargin,
    singleLine,
    gravity,
    direction,
    flipInterval,
    flipAnimDuration,
    textTypes,
    repeatType,
    textDistance,
    startLocationDistance,
    textSpeed,
    isClickStop,
    isResetLocation
}
