// Replacement for the host ad SDK: dp to px conversion.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;

public final class MeasureUtil {
    private MeasureUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
