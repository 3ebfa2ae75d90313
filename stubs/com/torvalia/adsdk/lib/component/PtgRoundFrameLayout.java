// Replacement for the host ad SDK: a FrameLayout whose four corner radii clip what it draws.
package com.torvalia.adsdk.lib.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PtgRoundFrameLayout extends FrameLayout {
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public PtgRoundFrameLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public PtgRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        invalidate();
    }

    public void setTopRightRadius(float radius) {
        topRightRadius = radius;
        invalidate();
    }

    public void setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        invalidate();
    }

    public void setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        invalidate();
    }

    /** Clips background, content and children to the rounded rectangle. */
    @Override
    public void draw(Canvas canvas) {
        if (topLeftRadius <= 0 && topRightRadius <= 0 && bottomLeftRadius <= 0 && bottomRightRadius <= 0) {
            super.draw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, new float[]{
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
