// Replacement for the host ad SDK: draws its texts on one line, scrolling them to the left.
package com.torvalia.adsdk.lib.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView whose getText() holds its texts joined by a space, and which draws them itself on one
 * line, textDistance px apart, moving left by textSpeed px per frame (a frame is 16 ms on the main
 * Looper) while attached. A round starts with the first text startLocationDistance px from the
 * left and ends when the last text has left the view.
 * <ul>
 * <li>repeatType {@link #REPEAT_FOREVER} (0, default): another round follows each round;
 *     {@link #REPEAT_ONCE} (1): it stops after the first round. Other values act as 0.</li>
 * <li>clickStop: a click pauses the scrolling, the next click resumes it.</li>
 * <li>resetLocation: each restart (a new round, a resume, a re-attach) begins at the start
 *     location again; without it a new round enters from the right edge and a resume goes on
 *     from where it stopped.</li>
 * </ul>
 */
public class PtgScrollMarqueeView extends TextView {
    public static final int REPEAT_FOREVER = 0;
    public static final int REPEAT_ONCE = 1;
    private static final long FRAME_MS = 16;

    private final List<String> texts = new ArrayList<>();
    private int repeatType = REPEAT_FOREVER;
    private int textDistance = 60;
    private int startLocationDistance = 0;
    private float textSpeed = 3f;
    private boolean clickStop;
    private boolean resetLocation;

    private float textX;
    private boolean paused;
    private boolean finished;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public PtgScrollMarqueeView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public PtgScrollMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /** Gap between two texts, in px. */
    public void setTextDistance(int textDistance) {
        this.textDistance = textDistance;
        invalidate();
    }

    /** Where a round starts: px from the left edge. */
    public void setStartLocationDistance(int startLocationDistance) {
        this.startLocationDistance = startLocationDistance;
    }

    /** Px moved per frame. */
    public void setTextSpeed(float textSpeed) {
        this.textSpeed = textSpeed;
    }

    public void setClickStop(boolean clickStop) {
        this.clickStop = clickStop;
    }

    public void setResetLocation(boolean resetLocation) {
        this.resetLocation = resetLocation;
    }

    /** Sets the texts and starts scrolling them from the start location. */
    public void setContent(List<String> content) {
        texts.clear();
        if (content != null) {
            texts.addAll(content);
        }
        setText(TextUtils.join(" ", texts));
        textX = startLocationDistance;
        finished = false;
        paused = false;
        schedule();
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (clickStop && !texts.isEmpty()) {
            paused = !paused;
            if (!paused && resetLocation) {
                textX = startLocationDistance;
            }
            schedule();
        }
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resetLocation) {
            textX = startLocationDistance;
        }
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.isEmpty()) {
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        float x = textX;
        for (String text : texts) {
            canvas.drawText(text, x, baseline, paint);
            x += paint.measureText(text) + textDistance;
        }
    }

    private void schedule() {
        removeCallbacks(frame);
        if (isAttachedToWindow() && !texts.isEmpty() && !paused && !finished) {
            postDelayed(frame, FRAME_MS);
        }
    }

    private void step() {
        textX -= textSpeed;
        if (textX + contentWidth() < 0) {
            if (repeatType == REPEAT_ONCE) {
                finished = true;
            } else {
                textX = resetLocation ? startLocationDistance : getWidth();
            }
        }
        invalidate();
        schedule();
    }

    private float contentWidth() {
        Paint paint = getPaint();
        float width = 0;
        for (String text : texts) {
            width += paint.measureText(text);
        }
        return width + textDistance * Math.max(0, texts.size() - 1);
    }
}
