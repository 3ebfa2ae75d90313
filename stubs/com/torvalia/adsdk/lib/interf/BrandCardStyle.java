// Replacement for the host ad SDK: the style setters of a brand card ad.
package com.torvalia.adsdk.lib.interf;

import android.graphics.drawable.Drawable;

public interface BrandCardStyle {
    BrandCardStyle setBackgroundDrawable(Drawable drawable);

    BrandCardStyle setBackgroundResource(int drawableResId);

    BrandCardStyle setBackgroundColor(int color);

    /** Corner radius in dp. */
    BrandCardStyle setRectCorner(int cornerRadius);

    /** Corner radii in dp. */
    BrandCardStyle setRectCorner(int topLeft, int topRight, int bottomLeft, int bottomRight);

    BrandCardStyle setTitleSize(int sizeDp);

    BrandCardStyle setTitleColor(int titleColor);

    BrandCardStyle setTitleMargin(float left, float top, float right, float bottom);

    BrandCardStyle setDescriptionSize(int sizeDp);

    BrandCardStyle setDescriptionColor(int descriptionColor);

    BrandCardStyle setDescriptionMargin(float left, float top, float right, float bottom);

    StyleConfiguration getStyleConfiguration();
}
