/*
 * Draws a circular countdown ring: a full track circle with a colored arc on top that shrinks as
 * progress grows from 0 to 1. onSizeChanged computes the center, radius and arc bounds that onDraw
 * later uses. setValue turns a percentage into a fraction and hands it to animateProgress, whose
 * updates write the progress field and invalidate so onDraw redraws. applyHighlight recolors both
 * paints and adds glow shadows to them.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;

public class CountDownCircleProgress extends View {

    /**
     * Blur radius for the glow shadows that applyHighlight puts on both paints.
     */
    public static final int shadowRadius = (int) DensityUtil.wValue(8);

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF bounds;
    private Point center;
    private float radius;
    /**
     * Fraction from 0 to 1 used by drawProgress; 0 shows the whole colored ring and 1 shows none
     * of it.
     */
    private float progress;
    private boolean antiAlias = true;
    private float trackStrokeWidth = DensityUtil.wValue(8);
    private float startAngle = 90;
    private float sweepAngle = 360;
    /**
     * Duration that setValue passes on; at 0 the animator jumps straight to the new value.
     */
    private long animDuration = 0;
    private int progressColor = getResources().getColor(R.color.color_1dc0d8);
    private int trackColor = getResources().getColor(R.color.color_1a000000);
    private float progressStrokeWidth = DensityUtil.wValue(8);
    private  ValueAnimator animator;
    private Paint glowPaint;


    public CountDownCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        animator = new ValueAnimator();
        bounds = new RectF();
        center = new Point();
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        float sweepValue = sweepAngle * progress;
        // Rotating around the center keeps the circle in place while shifting every arc angle by
        // startAngle.
        canvas.rotate(startAngle, center.x, center.y);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // After the 90-degree rotation this arc starts at screen angle 270 + sweepValue and always
        // ends at 12 o'clock. Example: progress 0.25 gives sweepValue 90, so the arc runs
        // clockwise from 3 o'clock through 270 degrees back to 12 o'clock.
        canvas.drawArc(bounds, 180 + sweepValue, 360 - sweepValue, false, progressPaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float maxStrokeWidth = Math.max(trackStrokeWidth, progressStrokeWidth);
        // The integer casts make this an integer division. Example: 200x200 with no padding and 8
        // px strokes gives (200 - 16) / 2 = 92.
        radius = Math.min(width - getPaddingLeft() - getPaddingRight() - (int) maxStrokeWidth * 2, height - getPaddingTop() - getPaddingBottom() - (int) maxStrokeWidth * 2) / 2;
        center.x = width / 2;
        center.y = height / 2;
        // Bounds reach half a stroke past the radius, and the stroke is centered on them, so the
        // outer stroke edge sits at radius + stroke. With 92 + 8 = 100 this exactly touches the
        // 200 px view.
        bounds.left = center.x - radius - maxStrokeWidth / 2;
        bounds.top = center.y - radius - maxStrokeWidth / 2;
        bounds.right = center.x + radius + maxStrokeWidth / 2;
        bounds.bottom = center.y + radius + maxStrokeWidth / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A software layer lets the shadow layers set in applyHighlight render on arcs, not just
        // on text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        drawProgress(canvas);
    }

    public void setValue(float value) {
        // Only the upper bound is clamped, so a negative value passes through as a negative
        // fraction.
        if (value > 100) {
            value = 100;
        }
        float progress = value / 100;

        // The animation starts from the fraction currently shown.
        animateProgress(this.progress, progress, animDuration);
    }

    private void animateProgress(float start, float end, long time) {
        // Each call builds a new animator whose listener writes progress and invalidates on every
        // frame.
        animator = ValueAnimator.ofFloat(start,end);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void resetProgress() {
            // With zero duration the ring jumps straight back to 0, showing the full colored ring.
            animateProgress(progress, 0, 0);
    }

    public void applyHighlight(int token) {
        // Nothing here invalidates, so the new colors and glows show at the next redraw.
        progressPaint.setColor(getResources().getColor(R.color.color_1dc0d8));
        progressPaint.setShadowLayer(shadowRadius, 0, 0, getResources().getColor(R.color.color_1dc0d8));
        trackPaint.setShadowLayer(shadowRadius, 0, 0, getResources().getColor(R.color.color_1dc0d8));

        trackPaint.setColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
