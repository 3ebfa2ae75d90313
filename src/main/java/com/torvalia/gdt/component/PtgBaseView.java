/*
 * Base frame layout for ad views that can override the size its parent offers during measurement.
 * Two modes set the override: setAdSlot converts the slot's accepted width and height from dip to
 * pixels and fixes them through overrideSize, and overrideSizeRatio fixes a width-to-height ratio
 * instead. Both overwrite measureMode, so the one called last wins. onMeasure rewrites the
 * incoming measure specs for that mode before passing them to FrameLayout, and subclasses supply
 * render().
 */
package com.torvalia.gdt.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.MeasureUtil;

public abstract class PtgBaseView extends FrameLayout {

    private static final int MEASURE_MODE_NO_SET = 0;
    private static final int MEASURE_MODE_EXACT_SIZE = 1;
    private static final int MEASURE_MODE_RATIO = 2;

    private int measureMode = MEASURE_MODE_NO_SET;         // 0: 无设置   1: 精确宽高   2: 宽高比
    /**
     * Pixel sizes used in exact-size mode; a zero leaves that dimension as the parent specified
     * it.
     */
    private float overrideWidth = 0;
    private float overrideHeight = 0;
    /**
     * Width divided by height, read only in ratio mode.
     */
    private float overrideWhRatio = 0;
    private AdSlot adSlot;

    public PtgBaseView(Context context) {
        super(context);
    }

    public PtgBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtgBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires a non-null slot. A zero accepted dimension is skipped, and when both are zero
     * measureMode is not touched, so a ratio mode set earlier stays in effect.
     */
    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
        float accptedWidth = 0;       // 广告最大可接受宽度
        float accptedHeight = 0;      // 广告最大可接受高度
        if (adSlot.getExpressViewAcceptedWidth() != 0) {
            accptedWidth = MeasureUtil.dip2px(PtgAdSdk.getContext(), adSlot.getExpressViewAcceptedWidth());
        }
        if (adSlot.getExpressViewAcceptedHeight() != 0) {
            accptedHeight = MeasureUtil.dip2px(PtgAdSdk.getContext(), adSlot.getExpressViewAcceptedHeight());
        }
        if (accptedWidth != 0 || accptedHeight != 0) {
            overrideSize(accptedWidth, accptedHeight);
        }
    }

    protected AdSlot getAdSlot() {
        return adSlot;
    }

    protected void overrideSize(float overrideWidth, float overrideHeight) {
        this.measureMode = MEASURE_MODE_EXACT_SIZE;
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
    }

    protected void overrideSizeRatio(float overrideWhRatio) {
        this.measureMode = MEASURE_MODE_RATIO;
        this.overrideWhRatio = overrideWhRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {

            int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            int finalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int finalHeight = MeasureSpec.getSize(heightMeasureSpec);
            // These stay -1 unless the parent gives an AT_MOST bound; the ratio branches use them
            // only when positive, to cap the derived side.
            int maxWidth = -1, maxHeight = -1;

            if (specWidthMode == MeasureSpec.AT_MOST) {
                maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
            if (specHeightMode == MeasureSpec.AT_MOST) {
                maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            }

            switch (measureMode) {
                case MEASURE_MODE_EXACT_SIZE:
                    if (overrideWidth != 0) {
                        finalWidth = (int)overrideWidth;
                        // Forcing EXACTLY makes FrameLayout take the override as final, even when
                        // the parent spec was AT_MOST or UNSPECIFIED.
                        specWidthMode = MeasureSpec.EXACTLY;
                    }
                    if (overrideHeight != 0) {
                        finalHeight = (int)overrideHeight;
                        specHeightMode = MeasureSpec.EXACTLY;
                    }
                    break;
                case MEASURE_MODE_RATIO:
                    // 根据可能性依此检查
                    if (specWidthMode == MeasureSpec.EXACTLY && specHeightMode != MeasureSpec.EXACTLY){
                        // 宽度精确， 高度不精确，以精确宽度为基准，调整高度
                        finalHeight = (int)(finalWidth/overrideWhRatio+0.5f);
                        // Example with ratio 3.75 and exact width 1200: height becomes 320 (1200 /
                        // 3.75 + 0.5, truncated); if the parent caps height at 300, height is
                        // clamped to 300 and width recomputed as 1125, which is then forced exact
                        // too.
                        if (maxHeight > 0 && finalHeight > maxHeight){
                            // 超出父控件高度，缩小
                            finalHeight = maxHeight;
                            finalWidth = (int)(finalHeight*overrideWhRatio+0.5f);
                            specWidthMode = MeasureSpec.EXACTLY;
                        }

                        specHeightMode = MeasureSpec.EXACTLY;
                    }else if (specHeightMode == MeasureSpec.EXACTLY && specWidthMode != MeasureSpec.EXACTLY){
                        // 宽度不精确， 高度精确，以精确高度为基准，调整宽度
                        finalWidth = (int)(finalHeight*overrideWhRatio+0.5f);
                        // Mirror case: width is derived from the exact height, e.g. height 200 at
                        // 3.75 gives 750, and height is recomputed from the clamped width when an
                        // AT_MOST width is smaller.
                        if (maxWidth > 0 && finalWidth > maxWidth){
                            // 超出父控件宽度，缩小
                            finalWidth = maxWidth;
                            finalHeight = (int)(finalWidth/overrideWhRatio+0.5f);
                            specHeightMode = MeasureSpec.EXACTLY;
                        }

                        specWidthMode = MeasureSpec.EXACTLY;
                    }else {
                        // Reached when both dimensions are EXACTLY or neither is; the exception is
                        // caught below.
                        throw new IllegalStateException("");
                    }
                    break;
                default:break;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, specWidthMode),
                    MeasureSpec.makeMeasureSpec(finalHeight, specHeightMode));
        }catch (Exception e){
            e.printStackTrace();
            // Any failure in the override logic falls back to plain FrameLayout measurement with
            // the parent's unchanged specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public abstract void render();
}
