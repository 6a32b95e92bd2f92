package com.belsavex.ichoice.healthreport.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util2.DensityUtil;

/**
 * A 270° dial track for the day report's blood pressure and pulse gauges. The whole track stands
 * for the big range; the small range (the normal band) is drawn over it in colour. The needle is
 * a separate image the report rotates.
 */
public class ArcTwoCircle extends View {

    private float strokeWidth = 14;

    private Paint trackPaint;

    private Paint bandPaint;

    private RectF arcRect;

    private int defaultSize = 150;

    public int bigStart = 60;
    public int bigEnd = 280;
    public int smallStart = 90;
    public int smallEnd = 140;

    public ArcTwoCircle(Context context) {
        super(context);
        init(context);
    }

    public ArcTwoCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArcTwoCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(192, 192, 192));

        bandPaint = new Paint(trackPaint);
        bandPaint.setColor(Color.rgb(52, 213, 207));

        arcRect = new RectF();
        defaultSize = DensityUtil.dpToPx(context, (float) defaultSize);
    }

    public void setBigRange(int start, int end) {
        this.bigStart = start;
        this.bigEnd = end;
        invalidate();
    }

    public void setSmallRange(int start, int end) {
        this.smallStart = start;
        this.smallEnd = end;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, 135, 270, false, trackPaint);
        if (bigEnd == bigStart) {
            return;
        }
        // The small range maps onto the track in proportion to the big range: with 60..280 and
        // 90..140 the band starts about 36.8° into the track and spans about 61.4°.
        float degPerUnit = 270f / (bigEnd - bigStart);
        float start = 135f + (smallStart - bigStart) * degPerUnit;
        float sweep = (smallEnd - smallStart) * degPerUnit;
        canvas.drawArc(arcRect, start, sweep, false, bandPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
        if (size >= strokeWidth * 2) {
            arcRect.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        }
    }
}
