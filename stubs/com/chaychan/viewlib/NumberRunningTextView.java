// Replacement for chaychan's NumberRunningTextView (not served): a text view whose setContent runs
// the shown number up from zero to the given value (whole or two-decimal), then shows it as given.
package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class NumberRunningTextView extends TextView {
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        if (animator != null) animator.cancel();
        final float target;
        try {
            target = Float.parseFloat(content);
        } catch (NumberFormatException e) {
            setText(content);
            return;
        }
        final boolean decimal = content.contains(".");
        animator = ValueAnimator.ofFloat(0f, target).setDuration(1000);
        animator.addUpdateListener(a -> {
            float v = (float) a.getAnimatedValue();
            setText(decimal ? String.format(Locale.US, "%.2f", v) : String.valueOf((long) v));
            if (a.getAnimatedFraction() >= 1f) setText(content);
        });
        setText(content);
        animator.start();
    }
}
