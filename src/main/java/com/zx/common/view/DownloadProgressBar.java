/*
 * Draws a 0 to 100 horizontal progress bar and, only while state equals STATE_DOWNLOADING, centres
 * a label over it made of the downloading text followed by the current progress and a percent
 * sign. Each setter stores its value and calls invalidate, so the next onDraw uses it. One text
 * paint serves every draw.
 */
package com.zx.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal bar (0 to 100) for an APK download. While its state is {@link #STATE_DOWNLOADING}
 * it writes the downloading text and the percentage over the bar.
 */
public class DownloadProgressBar extends ProgressBar {

    public static final int STATE_DOWNLOADING = 102;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;
    private String downloadingText = "";

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default style gives the bar its horizontal
        // look even when XML sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setDownloadingTextSize(12f);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setDownloadingText(String text) {
        downloadingText = text == null ? "" : text;
        invalidate();
    }

    /** The text size in sp. */
    public void setDownloadingTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != STATE_DOWNLOADING) return;
        String text = downloadingText + getProgress() + "%";
        // Centres the glyphs vertically. Ascent is negative, so with height 40, ascent -11 and
        // descent 3, the baseline is 20 - (3 - 11) / 2 = 24.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
