// Replacement for the host ad SDK: the style setters of a flipping text ad.
package com.torvalia.adsdk.lib.interf;

public interface FlipMarquessTextStyle {
    FlipMarquessTextStyle setTextColor(int color);

    FlipMarquessTextStyle setTextSize(int size);

    FlipMarquessTextStyle setTextMargin(float left, float top, float right, float bottom);

    FlipMarquessTextStyle setDirection(int direction);

    FlipMarquessTextStyle setGravity(int gravity);

    FlipMarquessTextStyle setSingleLine(boolean isSingleLine);

    FlipMarquessTextStyle setFont();

    FlipMarquessTextStyle setFlipInterval(long flipInterval);

    FlipMarquessTextStyle setFlipAnimDuration(long flipAnimDuration);

    /** Which texts to show: "title" and/or "description". */
    FlipMarquessTextStyle setTextTypes(String... textTypes);
}
