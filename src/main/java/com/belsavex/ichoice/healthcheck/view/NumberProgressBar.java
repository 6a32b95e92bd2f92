/*
 * Draws a horizontal bar split at the current progress, with the text placed right after the
 * reached part and the unreached part after the text. setMax and setProgressWithText store values
 * and invalidate, onMeasure sizes the height to one line of text, and onDraw computes where the
 * reached part ends from progress and max.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with a text drawn at the head of the reached part, e.g. the elapsed time
 * of a walk test. getTextHeight is also used by other views to centre their text.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress = 0;
    private String text = "";

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.rgb(0x8C, 0x9E, 0xFF));
        unreachedPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        textPaint.setColor(Color.rgb(0x8C, 0x9E, 0xFF));
        textPaint.setTextSize(12 * density);
    }

    /**
     * Height of one line of text in the paint's font: descent minus ascent, rounded up.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public int getMax() {
        return max;
    }

    /**
     * Values of zero or below are ignored, so onDraw never divides by zero.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    /**
     * Sets the progress, kept within 0..max, and the text shown with it.
     */
    public void setProgressWithText(int progress, String text) {
        // Clamped against the max set at that moment.
        this.progress = Math.max(0, Math.min(progress, max));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes whatever the parent offers; height is one text line plus padding.
        int height = getTextHeight(textPaint) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // At least 2px, or a sixth of the text height if larger; the gap beside the text is twice
        // this.
        float barHeight = Math.max(2f, getTextHeight(textPaint) / 6f);
        float textWidth = textPaint.measureText(text);
        float gap = barHeight * 2;
        // The text and its two gaps are held back from the track, so at full progress the text
        // ends at the right edge. Example: width 300, text 40, gap 4: track 252, at 50/100 the
        // head is 126, the text starts at 130 and the grey part at 174.
        float head = left + (right - left - textWidth - 2 * gap) * progress / max;
        if (head > left) {
            canvas.drawRect(left, centerY - barHeight / 2, head, centerY + barHeight / 2, reachedPaint);
        }
        // Subtracting half of ascent plus descent centres the glyphs vertically on the bar.
        canvas.drawText(text, head + gap, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        float rest = head + textWidth + 2 * gap;
        if (rest < right) {
            canvas.drawRect(rest, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
