/*
 * Draws a square ring gauge: a grey 270-degree track open at the bottom, a teal arc marking where
 * the small range falls inside the big range, and a bitmap pointer that rides the ring. The
 * constructors set stroke, value and pointer size, then init builds the paints and the scaled
 * pointer. onMeasure squares the view and fills bounds and arcRect, which onDraw reads. animateTo
 * drives currentValue and redraws on each tick.
 */
package com.belsavex.ichoice.healthreport.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;

public class OxCircle extends View {

    private float strokeWidth;

    private Paint trackPaint;

    private Paint progressPaint;

    private RectF arcRect;

    private Rect bounds;

    private ValueAnimator animator;

    /**
     * Degrees the pointer has moved clockwise from startAngle; the pointer is hidden while this is
     * zero or less.
     */
    private float currentValue;

    private Context viewContext;

    private float startAngle;

    /**
     * Given in dp here; init converts it to pixels once, and onMeasure then uses it as the
     * preferred side.
     */
    private int defaultSize = 150;

    public Bitmap pointerBitmap;

    private int bitmapSizeDp;


    //range set
    public int bigStart = 60;
    public int bigEnd = 280;
    public int smallStart=90;
    public int smallEnd = 140;

    public float progressStartAngle;
    public float progressSweepAngle;

    public OxCircle(Context context) {
        super(context);
        // Set before init because init copies it into both paints; it is used as pixels, not dp.
        strokeWidth = 14;
        currentValue = 0;
        bitmapSizeDp = 12;
        init(context, null);
    }

    public OxCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 14;
        currentValue = 0;
        bitmapSizeDp = 12;
        init(context, attrs);
    }

    public OxCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 14;
        currentValue = 0;
        bitmapSizeDp = 12;
        init(context, attrs);
    }

    private void computeAngles() {
        // Maps the big range linearly onto the 270-degree track. With the defaults 60–280 and
        // 90–140, this gives 270/220 ≈ 1.227 degrees per unit, a start of 135 + 30×1.227 ≈ 171.8
        // and a sweep of 50×1.227 ≈ 61.4.
        float total = bigEnd - bigStart;
        float degPerSpO2 = 270f / total;

        progressStartAngle = 135f + ((smallStart - bigStart) * degPerSpO2);
        progressSweepAngle = (smallEnd - smallStart) * degPerSpO2;
    }

    private void init(Context context, AttributeSet attrs) {
        viewContext = context;
        startAngle = 135;

        bounds = new Rect();

        trackPaint = new Paint();
        progressPaint = new Paint();

        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(192, 192, 192));

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(52, 213, 207));

        arcRect = new RectF();
        defaultSize = DensityUtil.dpToPx(context, (float) defaultSize);

        // change the drawable object to bitmap
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ox_circle);
        Matrix matrix = new Matrix();
        // Uniform scale that makes the pointer's width bitmapSizeDp in pixels; the height keeps
        // the source aspect ratio.
        float scaleRatio = (float) DensityUtil.dpToPx(viewContext, (float) bitmapSizeDp) / tempBitmap.getWidth();
        matrix.postScale(scaleRatio, scaleRatio);
        pointerBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED matches neither branch and keeps the default.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    public void animateTo(float to) {
        if (animator != null) {
            animator.cancel();
        }
        // Always starts from 0, so each call sweeps the pointer from the track start. Any running
        // animation is cancelled first so that two animations never write currentValue at once.
        animator = ValueAnimator.ofFloat(0, to);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.start();
    }

    /**
     * Neither setter invalidates; a new range appears on the next draw, because onDraw calls
     * computeAngles.
     */
    public void setBigRange(int start, int end) {
        this.bigStart = start;
        this.bigEnd = end;
    }

    public void setSmallRange(int start, int end) {
        this.smallStart = start;
        this.smallEnd = end;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Insets the ring a further 15 px on each side of the stroke-padded rectangle.
        RectF circleBounds = new RectF(arcRect.left + 15, arcRect.top + 15, arcRect.right - 15, arcRect.bottom - 15);

        // Android angles run clockwise from 3 o'clock, so the track runs from lower left, over the
        // top, to lower right at 45 degrees.
        canvas.drawArc(circleBounds, 135, 270, false, trackPaint);

        computeAngles();
        canvas.drawArc(circleBounds, progressStartAngle, progressSweepAngle,
                false, progressPaint);

        if (currentValue > 0) {
            float center = (bounds.right - bounds.left) / 2f;
            // The view is square, so center serves on both axes.
            float radius = center - circleBounds.left;

            // The angle is startAngle plus currentValue, converted to radians; for example,
            // currentValue 135 gives 270 degrees, the top of the ring. Subtracting half the bitmap
            // width centres the image on that point.
            float pointerStartX = (float) (center + (radius * Math.cos((currentValue + startAngle) * Math.PI / 180f)) - pointerBitmap.getWidth() / 2f);
            float pointerStartY = (float) (center + (radius * Math.sin((currentValue + startAngle) * Math.PI / 180f)) - pointerBitmap.getWidth() / 2f);

            canvas.drawBitmap(pointerBitmap, pointerStartX, pointerStartY, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = measureSize(defaultSize, heightMeasureSpec);
        int widthSize = measureSize(defaultSize, widthMeasureSpec);

        // Taking the smaller side keeps the view square, which onDraw relies on when it uses one
        // center value for both axes.
        int size = Math.min(widthSize, heightSize);

        setMeasuredDimension(size, size);

        bounds.set(0, 0, size, size);

        // When the size is under twice the stroke width, arcRect keeps its previous value, which
        // starts out empty.
        if (size >= (strokeWidth * 2)) {
            // Inset by half the stroke, because a stroke is centred on its path and would
            // otherwise be clipped at the view edge.
            arcRect.set(strokeWidth / 2, strokeWidth / 2, size - (strokeWidth / 2), size - (strokeWidth / 2));
        }
    }

}
