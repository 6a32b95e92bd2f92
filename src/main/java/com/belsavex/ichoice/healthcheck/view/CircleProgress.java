/*
 * Draws an animated circular gauge: a highlight arc for the completed fraction, a
 * progress-coloured arc for the rest, and a white track circle just inside them. Styling is read
 * from the CircleProgressBar attributes at construction, and onSizeChanged turns the view size
 * into the shared centre and two bounding rectangles. drawProgress reads those together with the
 * progress fraction on every frame. setValue and reset move progress through a ValueAnimator whose
 * updates invalidate the view, while applyState swaps paint colours and shadows for states 1, 2
 * and 3.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.animation.ValueAnimator;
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

public class CircleProgress extends View {
    public static final int DEFAULT_SIZE_DP = 300;
    public static final int DEFAULT_START_ANGLE = 90;
    public static final int DEFAULT_STROKE_WIDTH = 30;
    public static final int DEFAULT_ANIMATION_DURATION = 1000;   // Milliseconds
    public static final int FULL_CIRCLE_DEGREES = 360;
    public static final boolean DEFAULT_ANTI_ALIAS = true; // Smooth jagged edges

    /**
     * Fallback size in pixels, converted once from DEFAULT_SIZE_DP and passed to onMeasure.
     */
    private int defaultSizePx;

    private Paint highlightPaint, progressPaint, trackPaint;
    private int highlightColor, progressColor, shadowColor;

    private long animDuration;
    /**
     * startAngle rotates the whole drawing; sweepAngle is the span a progress of 1.0 fills, so 360
     * gives a full ring.
     */
    private float startAngle, sweepAngle, highlightStrokeWidth, progressStrokeWidth;
    private boolean antiAlias;

    private Context context;

    /**
     * Allocated once in init and rewritten in place by onSizeChanged, so drawing allocates no
     * geometry.
     */
    private Point center;
    private RectF innerRect, outerRect;

    /**
     * Replaced by a new instance on every animateTo call; the empty one from init gives the first
     * cancel and onDetachedFromWindow an object to call.
     */
    private ValueAnimator animator;

    private float radius;

    private float progress;  // Percentage as fraction (0-1.0)

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Hold context for later
        this.context = context;

        defaultSizePx = MeasureUtils.dpToPx(context, DEFAULT_SIZE_DP);

        animator = new ValueAnimator();

        // For the bounding boxes of the progress and scale arcs
        outerRect = new RectF();
        innerRect = new RectF();

        center = new Point();

        // Attributes must be read before initPaints, which copies these colours and widths into
        // the paints.
        readAttributes(attrs);

        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // getDimension returns its fallback unconverted, so the DEFAULT_STROKE_WIDTH defaults are
        // raw pixels, not dp.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = a.getBoolean(R.styleable.CircleProgressBar_anti_alias, DEFAULT_ANTI_ALIAS);
        highlightStrokeWidth = a.getDimension(R.styleable.CircleProgressBar_highlighter_width, DEFAULT_STROKE_WIDTH);
        startAngle = a.getFloat(R.styleable.CircleProgressBar_start_angle, DEFAULT_START_ANGLE);
        sweepAngle = a.getFloat(R.styleable.CircleProgressBar_sweep_angle, FULL_CIRCLE_DEGREES);
        progressColor = a.getColor(R.styleable.CircleProgressBar_progress_color, getResources().getColor(R.color.blue_608c9eff));
        highlightColor = a.getColor(R.styleable.CircleProgressBar_highlighter_color, getResources().getColor(R.color.blue_8c9eff));
        progressStrokeWidth = a.getDimension(R.styleable.CircleProgressBar_progress_width, DEFAULT_STROKE_WIDTH);
        animDuration =a.getInt(R.styleable.CircleProgressBar_animDuration,DEFAULT_ANIMATION_DURATION);
        shadowColor =a.getInt(R.styleable.CircleProgressBar_shadowColor,getResources().getColor(R.color.blue_608c9eff));
        a.recycle();
    }

    private void initPaints() {

        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);

        // Blur 30 with no offset gives an even glow around the stroke; the progress paint gets the
        // same shadow below.
        highlightPaint.setShadowLayer(30, 0, 0, shadowColor);

        highlightPaint.setAntiAlias(antiAlias);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(highlightStrokeWidth);
        // Make the end caps rounded
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setShadowLayer(30, 0, 0, shadowColor);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        // Make the end caps rounded
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(antiAlias);
        trackPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.STROKE);
        // The white track uses a fixed 30-pixel width, independent of the configured stroke
        // widths.
        trackPaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void animateTo(float oldProgress, float newProgress, long animDuration) {
        // Stops the old animation before replacing it, so two animators never write progress at
        // once.
        animator.cancel();
        animator = ValueAnimator.ofFloat(oldProgress, newProgress);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated fraction and invalidates so onDraw picks it
                // up.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


    public void reset(){
        // Zero duration drops the arc to empty without a visible animation.
        animateTo(progress,0,0);
    }

    /**
     * Shadows always take the progress colour; any state other than 1, 2 or 3 leaves the paints
     * unchanged. Nothing here invalidates, so new colours show on the next redraw.
     */
    public void applyState(int state) {
        if (state == 2) {
            progressPaint.setColor(getResources().getColor(R.color.red2));
            highlightPaint.setColor(getResources().getColor(R.color.red1));
            progressPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.red2));
            highlightPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.red2));
        } else if (state == 3 ) {
            progressPaint.setColor(getResources().getColor(R.color.red_60e86060));
            highlightPaint.setColor(getResources().getColor(R.color.red_e86060));
            progressPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.red_60e86060));
            highlightPaint.setShadowLayer(30, 0, 0, getResources().getColor(R.color.red_60e86060));
        } else if(state == 1){
            progressPaint.setColor(getResources().getColor(R.color.blue_608c9eff));
            progressPaint.setShadowLayer(30, 0, 0,getResources().getColor(R.color.blue_608c9eff));
            highlightPaint.setShadowLayer(30, 0, 0,getResources().getColor(R.color.blue_608c9eff));
            highlightPaint.setColor(getResources().getColor(R.color.blue_8c9eff));
        }
    }
    @Override
    public void onDetachedFromWindow() {
        // end() rather than cancel() jumps to the target, so progress keeps the final value.
        if (animator.isRunning()) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc paints carry shadow layers, which this view draws through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // save/restore confines the rotation below to this drawing.
        canvas.save();

        // Map the indicator's angle to our canvas
        float progressAngle = progress * sweepAngle;



        // Android measures arc angles clockwise from three o'clock, so the default startAngle of
        // 90 puts angle 0 at the bottom.
        canvas.rotate(startAngle, center.x, center.y);

        // Draw the actual progress arc
        canvas.drawArc(outerRect, progressAngle, sweepAngle - progressAngle + 2, false, progressPaint);
        // The progress paint above covers the unfilled span and this highlight the filled span,
        // both shifted 2 degrees; at progress 0.25 and sweep 360 the highlight runs 2 to 92 and
        // the progress arc 90 to 362.
        canvas.drawArc(outerRect, +2, progressAngle , false, highlightPaint);

        canvas.drawArc(innerRect, 0, FULL_CIRCLE_DEGREES, false, trackPaint);
        canvas.restore();
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each side comes from its measure spec, with defaultSizePx as the default size.
        int width = MeasureUtils.measureSize(widthMeasureSpec, defaultSizePx);
        int height = MeasureUtils.measureSize(heightMeasureSpec, defaultSizePx);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The wider of the two strokes sizes the margins for both rings.
        float strokeWidth = Math.max(highlightStrokeWidth, progressStrokeWidth);
        // Two stroke widths come off the smaller padded side, then it is halved with integer
        // division; 600 by 600, no padding, stroke 30 gives (600 - 60) / 2 = 270.
        radius = (Math.min(w - getPaddingLeft() - getPaddingRight() - (int) strokeWidth * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) strokeWidth * 2) / 2);



        // The centre uses the full size, so uneven padding shrinks the radius without moving the
        // centre.
        center.x = w/2;
        center.y = h / 2;
        // The outer rectangle sits half a stroke outside radius and the inner one half a stroke
        // inside; in the example they span 15 to 585 and 45 to 555, so the outer ring reaches the
        // view edge and the track sits just inside it.
        outerRect.left = center.x - radius - (strokeWidth / 2);
        outerRect.top = center.y - radius - (strokeWidth / 2);
        outerRect.right = center.x + radius + (strokeWidth / 2);
        outerRect.bottom = center.y + radius + (strokeWidth / 2);

        innerRect.left = center.x - radius + (strokeWidth / 2);
        innerRect.top = center.y - radius + (strokeWidth /2);
        innerRect.right = center.x + radius - (strokeWidth / 2);
        innerRect.bottom = center.y + radius - (strokeWidth / 2);
    }


    /**
     * Takes a percentage, caps it at 100 and animates the fraction from the current progress; 45
     * becomes 0.45, a 162-degree highlight with sweep 360.
     */
    public void setValue(float newValue) {
        if (newValue > 100) {
            newValue = 100;
        }
        animateTo(progress, (newValue / 100.0f), animDuration);
    }


}
