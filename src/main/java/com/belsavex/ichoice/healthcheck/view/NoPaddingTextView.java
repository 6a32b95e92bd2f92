/*
 * A text view that removes the blank space a font reserves above and below its glyphs. onMeasure
 * lets the superclass measure first, then shortens the measured height by the font's outer padding
 * plus an extra amount chosen from the text's characters. It caches both the untrimmed and the
 * trimmed height until the text, the text size or the superclass height changes. onDraw scrolls
 * the content up by half of the removed height so the glyphs stay centred in the shorter box. Only
 * the two-argument constructor adds vertical centring and turns off font padding.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {
    /**
     * Trimmed height passed to setMeasuredDimension; 0 means it must be computed again.
     */
    private int retHeight = 0;
    /**
     * Height from the superclass before trimming; 0 means not yet recorded.
     */
    private int originHeight = 0;
    private String lastText = null;
    private float lastTextSize = 0;

    /**
     * Works out to the font's descent for usual fonts: with ascent -28 and descent 8 the half span
     * is 18, getBaseline gives 10, and the difference is 8.
     */
    private float descToBaselineDistance(Paint paint) {
        return Math.abs(destToMidDistance(paint) - getBaseline(paint));
    }

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        this.setIncludeFontPadding(false);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Half of the ascent-to-descent span; ascent is negative, so 8 - (-28) = 36 halves to 18.
     */
    private float destToMidDistance(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.abs((fontMetrics.descent - fontMetrics.ascent) / 2);
    }

    /**
     * Offset of the baseline from the middle of the ascent-to-descent span, which is (-ascent -
     * descent) / 2, so 10 for ascent -28 and descent 8.
     */
    private float getBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.abs((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        if (fontMetrics != null) {
            // shift the content so the trimmed height stays vertically centered
            if (getScrollY() != (originHeight - retHeight) / 2) {
                setScrollY((originHeight - retHeight) / 2);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Cached heights are cleared when the text, the text size or the measured height changes.
        if ((lastText != null && !lastText.equals(getText().toString()))
                || lastTextSize != getTextSize() || originHeight != getMeasuredHeight()) {
            originHeight = 0;
            retHeight = 0;
        }
        lastText = getText().toString();
        lastTextSize = getTextSize();

        if (fontMetrics != null) {
            // Gaps between top and ascent and between descent and bottom: top -32, ascent -28,
            // descent 8 and bottom 9 give 4 + 1 = 5.
            int fontHeight = (int) Math.abs(fontMetrics.top - fontMetrics.ascent) + (int) Math.abs(fontMetrics.bottom - fontMetrics.descent);
            int width = getMeasuredWidth(), height = getMeasuredHeight();
            if (originHeight == 0) {
                originHeight = height;
            }
            if (retHeight == 0) {
                // Text of digits, dots and the literal '|' has no descenders, so the descent is
                // removed as well: 60 - 5 - 8 = 47.
                if (getText().toString().matches("^[0-9|.]+$")) {
                    retHeight = height - fontHeight - (int)descToBaselineDistance(getPaint());
                } else if (getText().toString().contains("g")
                        || getText().toString().contains("y")
                        || getText().toString().contains("p")
                        || getText().toString().contains("j")) {
                    // Lowercase g, y, p or j reach below the baseline, so only the font padding is
                    // removed.
                    retHeight = height - fontHeight;
                } else {
                    // All other text loses a further tenth of the text size, for example 4 px at a
                    // size of 40 px.
                    retHeight = height - fontHeight - (int) (getTextSize() * 0.10);
                }
            }

            // The width stays as the superclass measured it; only the height is replaced.
            setMeasuredDimension(width, retHeight);
        }
    }
}
