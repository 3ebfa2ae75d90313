/*
 * Static conversions shared by the GDT loaders and adapters: dp to px through the host's
 * MeasureUtil, and GDT's ad pattern type to the host's image mode.
 */
package com.torvalia.gdt.common;

import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.utils.MeasureUtil;

/**
 * Conversions shared by the GDT loaders and adapters.
 */
public class GdtAdapterHelper {

    /**
     * Delegates to MeasureUtil, so the result depends on the context's display density.
     */
    public static int dip2px(Context context, float dpValue) {
        return MeasureUtil.dip2px(context, dpValue);
    }

    /**
     * Maps GDT's ad pattern type to the host's image mode; an unknown type gives -1, as the
     * banner's getImageMode does.
     */
    public static int transformAdPatternType2ImageMode(int adPatternType) {
        // Example: pattern type 4 gives IMAGE_MODE_SMALL_IMG; 0 or any unlisted type falls to
        // default and gives -1.
        switch (adPatternType) {
            // 两图两文
            case 1:
                return PtgNativeExpressAd.IMAGE_MODE_LARGE_IMG;
            // 一图两文
            case 4:
                return PtgNativeExpressAd.IMAGE_MODE_SMALL_IMG;
            // 三小图
            case 3:
                return PtgNativeExpressAd.IMAGE_MODE_GROUP_IMG;
            // 视频
            case 2:
                return PtgNativeExpressAd.IMAGE_MODE_VIDEO;
            default:
                return -1;
        }
    }
}
