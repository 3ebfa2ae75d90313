// Replacement for the host ad SDK: shows its texts one at a time, flipping upwards every interval.
package com.torvalia.adsdk.lib.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.List;

/**
 * A ViewAnimator with one TextView child per text (read them with getChildAt(i); the one shown is
 * getDisplayedChild()). Text size (sp), colour, single line and gravity apply to every text. With
 * more than one text it shows the next one every interval ms while attached (a runnable on the
 * main Looper), each flip animated for animDuration ms.
 */
public class PtgFlipMarqueeView extends ViewAnimator {
    private int textSize = 14;
    private int textColor = Color.BLACK;
    private boolean singleLine = true;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private int interval = 3000;
    private int animDuration = 500;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            showNext();
            scheduleFlip();
        }
    };

    public PtgFlipMarqueeView(Context context) {
        super(context);
        init();
    }

    public PtgFlipMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        updateAnimations();
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTexts();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTexts();
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        updateTexts();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        updateTexts();
    }

    /** Time each text stays, in ms. */
    public void setInterval(int interval) {
        this.interval = interval;
        scheduleFlip();
    }

    /** Duration of a flip, in ms. */
    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
        updateAnimations();
    }

    /** Shows these texts, from the first; flips when there is more than one. */
    public void startWithList(List<String> texts) {
        removeCallbacks(flip);
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            applyStyle(view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scheduleFlip();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    private void scheduleFlip() {
        removeCallbacks(flip);
        if (isAttachedToWindow() && getChildCount() > 1) {
            postDelayed(flip, Math.max(1, interval));
        }
    }

    private void updateAnimations() {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    private void updateTexts() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                applyStyle((TextView) getChildAt(i));
            }
        }
    }

    private void applyStyle(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(textColor);
        view.setSingleLine(singleLine);
        view.setEllipsize(singleLine ? TextUtils.TruncateAt.END : null);
        view.setGravity(gravity);
    }
}
