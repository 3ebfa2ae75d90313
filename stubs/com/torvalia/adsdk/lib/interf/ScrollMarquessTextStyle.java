// Replacement for the host ad SDK: the style setters of a scrolling text ad.
package com.torvalia.adsdk.lib.interf;

public interface ScrollMarquessTextStyle {
    ScrollMarquessTextStyle setRepeatType(int repeatType);

    ScrollMarquessTextStyle setTextDistance(int textDistance);

    ScrollMarquessTextStyle setStartLocationDistance(float startLocationDistance);

    ScrollMarquessTextStyle setTextSpeed(float textSpeed);

    ScrollMarquessTextStyle setTextColor(int color);

    ScrollMarquessTextStyle setTextSize(int size);

    ScrollMarquessTextStyle setTextMargin(float left, float top, float right, float bottom);

    ScrollMarquessTextStyle setIsClickStop(boolean isClickStop);

    ScrollMarquessTextStyle setIsResetLocation(boolean isResetLocation);

    /** Which texts to show: "title" and/or "description". */
    ScrollMarquessTextStyle setTextTypes(String... textTypes);
}
