/*
 * Draws a circular progress ring whose filled share is animated toward a percentage passed to
 * setValue. Attributes from the CircleProgressBar styleable set the colors, stroke widths, start
 * and sweep angles, and animation length, and initPaints turns them into three Paint objects.
 * onSizeChanged derives the center, the radius and two bounding rectangles from the view size.
 * onDraw rotates the canvas to the start angle and draws two arcs and a full inner circle within
 * those rectangles. progress is a fraction where 1 means the whole sweep, and only the animator's
 * update listener writes it.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.device.info.MeasureUtils;

public class SportCircleProgress extends View {

    /**
     * Android arc angles run clockwise from the 3 o'clock position, so a start angle of 90 puts
     * the ring's origin at the bottom.
     */
    public static final int DEFAULT_START_ANGLE = 90;
    public static final int FULL_CIRCLE = 360;
    public static final int DEFAULT_DURATION = 1000;
    public static final int DEFAULT_STROKE_WIDTH = 20;
    public static final boolean ANTI_ALIAS_DEFAULT = true;
    /**
     * Given in dp and converted to pixels in init.
     */
    public static final int DEFAULT_SIZE = 300;

    private boolean antiAlias;
    private float trackStrokeWidth;
    private float startAngle;
    private float sweepAngle;
    private float progress;
    private int progressColor;
    private int trackColor;
    private float progressStrokeWidth;
    private int shadowColor;

    private Paint progressPaint;
    private Paint trackPaint;

    private long animationDuration;
    private ValueAnimator animator;
    private RectF trackRect;
    private Point center;
    private float radius;

    public SportCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private Context context;
    private int defaultSize;
    private Paint thumbPaint;
    private RectF innerRect;

    /**
     * Static setter used by the animator's update listener; it assigns the new fraction and
     * returns it.
     */
    private static float setAnimatedProgress(SportCircleProgress circleProgress, float value) {
        return circleProgress.progress = value;
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        // With sweepAngle 360 and progress 0.25, progressPosition is 90. progressPaint then draws
        // from 90 with a 272-degree sweep, and trackPaint draws from 2 with a 90-degree sweep,
        // both in the rotated frame.
        float progressPosition = sweepAngle * progress;
        // Rotating about the center makes angle 0 land at startAngle. The restore below undoes the
        // rotation so later drawing is unaffected.
        canvas.rotate(startAngle, center.x, center.y);

        canvas.drawArc(trackRect, progressPosition, sweepAngle - progressPosition + 2, false, progressPaint);
        canvas.drawArc(trackRect, 2, progressPosition, false, trackPaint);
        // A white full circle on innerRect with a stroke of DEFAULT_STROKE_WIDTH pixels, drawn
        // last so it sits on top of both arcs.
        canvas.drawArc(innerRect, 0, 360, false, thumbPaint);
        canvas.restore();
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // defaultSize is computed once in pixels and used as the fallback in onMeasure.
        this.defaultSize = MeasureUtils.dpToPx(context, DEFAULT_SIZE);
        // A placeholder animator, so the first animateProgress call can cancel it without a null
        // check.
        animator = new ValueAnimator();
        trackRect = new RectF();
        innerRect = new RectF();
        center = new Point();
        // Attributes have to be read before initPaints, because the paints copy these colors and
        // widths.
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // Values are read by position in the styleable array, and any attribute not set in XML
        // falls back to the constant or color resource given. The stroke width defaults stay raw
        // pixels, because getDimension returns its default unconverted.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = array.getBoolean(1, ANTI_ALIAS_DEFAULT);
        trackStrokeWidth = array.getDimension(4, DEFAULT_STROKE_WIDTH);
        startAngle = array.getFloat(13, DEFAULT_START_ANGLE);
        sweepAngle = array.getFloat(14, FULL_CIRCLE);
        progressColor = array.getColor(5, getResources().getColor(R.color.color_1dc0d8));
        trackColor = array.getColor(2, getResources().getColor(R.color.color_ffffff));
        progressStrokeWidth = array.getDimension(6, DEFAULT_STROKE_WIDTH);
        animationDuration = array.getInt(0, DEFAULT_DURATION);
        shadowColor = array.getInt(12, getResources().getColor(R.color.color_1dc0d8));
        // The TypedArray must not be read after recycle.
        array.recycle();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        // A shadow with radius DEFAULT_STROKE_WIDTH and zero offset gives a glow around the arc;
        // onDraw's software layer is what lets it render.
        trackPaint.setShadowLayer(DEFAULT_STROKE_WIDTH, 0, 0, shadowColor);
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setShadowLayer(DEFAULT_STROKE_WIDTH, 0, 0, shadowColor);
        progressPaint.setColor(progressColor);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(antiAlias);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Cancelling first stops the old animator's listener from overwriting progress while the new
     * one runs, since both write the same field.
     */
    private void animateProgress(final float current, float end, long duration) {
        animator.cancel();
        animator = ValueAnimator.ofFloat(current, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAnimatedProgress(SportCircleProgress.this, (float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    public void resetProgress() {
        // With a duration of 0 the animator jumps to 0 on its first frame.
        animateProgress(progress, 0, 0);
    }

    /**
     * Whatever colorState holds, this sets the progress paint and both shadows to color_1dc0d8 and
     * the track paint to color_ffffff.
     */
    public void setColorState(int colorState) {
        progressPaint.setColor(getResources().getColor(R.color.color_1dc0d8));
        progressPaint.setShadowLayer(DEFAULT_STROKE_WIDTH, 0, 0, getResources().getColor(R.color.color_1dc0d8));
        trackPaint.setShadowLayer(DEFAULT_STROKE_WIDTH, 0, 0, getResources().getColor(R.color.color_1dc0d8));
        trackPaint.setColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shadow layers on non-text drawing are not rendered by hardware acceleration on older
        // Android releases, so the view uses a software layer; every onDraw repeats the same
        // setting.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        drawProgress(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size chosen by super with MeasureUtils.resolveSize, passing defaultSize for
        // each axis.
        setMeasuredDimension(
                MeasureUtils.resolveSize(widthMeasureSpec, defaultSize),
                MeasureUtils.resolveSize(heightMeasureSpec, defaultSize));

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The larger of the two strokes is reserved on each side so that both arcs fit within the
        // view.
        float stroke = Math.max(trackStrokeWidth, progressStrokeWidth);
        // For a 600 by 600 view with no padding and both strokes at 20, radius is min(560, 560) /
        // 2 = 280 and center is (300, 300). The integer operands make the division truncate before
        // the float assignment.
        radius = Math.min(
                w - getPaddingLeft() - getPaddingRight() - (int) stroke * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) stroke * 2) / 2;
        center.x = w / 2;
        center.y = h / 2;
        // trackRect extends half a stroke beyond the radius; in that example it spans 10 to 590.
        trackRect.left = center.x - radius - stroke / 2;
        trackRect.top = center.y - radius - stroke / 2;
        trackRect.right = center.x + radius + stroke / 2;
        trackRect.bottom = center.y + radius + stroke / 2;

        // innerRect sits half a stroke inside the radius, spanning 30 to 570 in that example, so
        // the white circle lies inside the track.
        innerRect.left = center.x - radius + stroke / 2;
        innerRect.top = center.y - radius + stroke / 2;
        innerRect.right = center.x + radius - stroke / 2;
        innerRect.bottom = center.y + radius - stroke / 2;
    }

    public void setValue(float v) {
        // Values above 100 are capped before being scaled to a fraction. setValue(75) animates
        // from the current progress to 0.75 over animationDuration, and setValue(150) animates to
        // 1.0.
        float end = v > 100 ? 100 : v;
        animateProgress(progress, end / 100, animationDuration);
    }
}
