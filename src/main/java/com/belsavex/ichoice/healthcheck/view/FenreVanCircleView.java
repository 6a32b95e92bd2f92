/*
 * Draws a 270-degree gauge: a background arc running clockwise from 135 to 45 degrees, a colored
 * arc marking smallStart..smallEnd inside bigStart..bigEnd, and a dot that animateTo moves along
 * the ring. onMeasure makes the view square and sets the arc bounds. onDraw insets those bounds
 * further, recomputes the colored arc via updateArc, and places the dot at 135 + progressValue
 * degrees. The range setters and the animator's updates each call invalidate, so the next onDraw
 * picks up the change.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;

public class FenreVanCircleView extends View {
    /**
     * 150 dp; used when the parent gives no exact size.
     */
    private int defaultSize;

    private ValueAnimator animator;

    //先画背景再画圆弧
    private Paint bgPaint;
    private Paint progressPaint;
    /**
     * Stroke width in pixels for both arcs; the arc bounds are inset by half of it.
     */
    private float progressWidth =14;
    private float startAngle;
    private RectF arcBounds;
    private Rect bounds;
    private Context context;
    /**
     * Angles in degrees, recomputed by updateArc on every draw.
     */
    public float arcStart;
    public float arcSweep;
    /**
     * The big range is spread over the 270-degree sweep; the small range is the colored part.
     */
    public int bigStart =60;
    public int bigEnd =280;
    public int smallStart = 90;
    public int smallEnd =140;
    /**
     * Degrees past startAngle where the dot sits; at 0 the dot is not drawn.
     */
    private float progressValue =0;

    public FenreVanCircleView(Context context) {
        super(context);
        init(context, null);
    }

    public FenreVanCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public FenreVanCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context= context;
        startAngle = 135;
        bounds = new Rect();
        bgPaint = new Paint();
        progressPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(progressWidth);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.rgb(192, 192, 192));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(this.context.getResources().getColor(R.color.color_098bfa));
        arcBounds = new RectF();

        defaultSize= DensityUtil.dpToPx(context,150);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSize = measureSize(defaultSize, heightMeasureSpec);
        int widthSize = measureSize(defaultSize, widthMeasureSpec);
        // The smaller side wins, so the view is always square.
        int size = Math.min(widthSize, heightSize);

        setMeasuredDimension(size, size);
        bounds.set(0, 0, size, size);
        // Below twice the stroke width the inset would invert, so arcBounds keeps its previous
        // value.
        if(size<progressWidth*2) return;
        arcBounds.set(progressWidth/2, progressWidth/2, size-(progressWidth)/2, size-progressWidth/2);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int size = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        // EXACTLY takes the spec size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
        // default.
        if (mode == MeasureSpec.EXACTLY) {
            size = value;
        } else if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(defaultSize, value);
        }
        return size;
    }

    //动画的方式请求绘制
    public void animateTo(float value) {
        if (animator != null) {
            animator.cancel();
        }
        // The sweep always restarts from 0 rather than from the current dot position, over one
        // second.
        animator = ValueAnimator.ofFloat(0, value);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
    /**
     * The values share units with the small range; equal start and end make updateArc divide by
     * zero.
     */
    public void setBigRange(int big_start, int big_end) {
        this.bigStart =big_start;
        this.bigEnd =big_end;
        invalidate();
    }
    public void setSmallRange(int s_start, int s_end) {
        this.smallStart = s_start;
        this.smallEnd =s_end;
        invalidate();
    }
    private void updateArc(){
        // Example: defaults give 270 / 220 ≈ 1.227 degrees per unit, arcStart 135 + 1.227 * 30 ≈
        // 171.8 and arcSweep 1.227 * 50 ≈ 61.4.
        float stepPerValue = (float) (360-45-45)/(bigEnd - bigStart);
        arcStart = 135+stepPerValue * (smallStart - bigStart);
        arcSweep = stepPerValue*(smallEnd - smallStart);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A further 15 px inset on each side leaves room for the 15 px dot.
        RectF bgOvalBounds =  new RectF(arcBounds.left+15, arcBounds.top+15, arcBounds.right-15, arcBounds.bottom-15);
        canvas.drawArc(bgOvalBounds, 135, 270, false, bgPaint);
        updateArc();
        canvas.drawArc(bgOvalBounds, arcStart, arcSweep, false, progressPaint);

        //画进度指示点
        if(progressValue>0){
            float x;
            float y;
            // The view is square, so half its width serves as both center coordinates.
            float mWidth = bounds.right - bounds.left;
            x = mWidth / 2;
            y = mWidth / 2;
            //中心点坐标减去半径就是小圆点的坐标了，然后依次旋转就可以
            float readR = x - bgOvalBounds.left;
            //y=radius*sin(β)
            float carX = (float) (x + (readR * Math.cos((startAngle + progressValue) * Math.PI / 180)));
            // progressValue is added to startAngle as plain degrees, not mapped through the range
            // scale. Example: 135 gives 270 degrees, placing the dot straight above the center at
            // (x, y − readR).
            float carY = (float) (y + (readR * Math.sin((startAngle + progressValue) * Math.PI / 180)));
            Paint mCentrePaint = new Paint();
            mCentrePaint.setColor(this.context.getResources().getColor(R.color.color_098bfa));
            mCentrePaint.setStyle(Paint.Style.FILL);
            // The dot has a fixed 15 px radius.
            canvas.drawCircle(carX, carY,15, mCentrePaint);
        }
    }

}
