/*
 * Spinning ring indicator. Each draw strokes a full circle with a sweep gradient that fades from
 * teal to white, and the view rotates itself counterclockwise with a looping property animation.
 * The animator is created lazily on the first draw and started whenever it is not already running,
 * so showing the view is enough to start it. Detaching cancels it. The size is fixed at 120dp
 * square, whatever the layout asks for.
 */
package com.belsavex.ichoice.framework.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class CircleLoadingForUpLoadData extends  View{
    /**
     * 旋转动画
     */
    private ObjectAnimator spinAnimator;


    public CircleLoadingForUpLoadData(Context context) {
        super(context);
    }

    public CircleLoadingForUpLoadData(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#04b9d4"));// 设置颜色
        paint.setStrokeWidth(10.0f);// 设置圆环的宽度
        paint.setAntiAlias(true);// 消除锯齿
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        paint.setStrokeCap( Paint.Cap.ROUND);
        // Both shader centre coordinates come from the width; because onMeasure forces a square,
        // this equals the height-based centre.
        int centerShaderX = getMeasuredWidth()/2;
        int centerShaderY = getMeasuredWidth()/2;

        SweepGradient sweepGradient = new SweepGradient(centerShaderX, centerShaderY, new int[] {Color.parseColor("#04b9d4"), Color.WHITE}, null);
        Matrix gradientMatrix = new Matrix();
        // Rotating the gradient 180 degrees about the centre moves its colour seam from the right
        // side (0 degrees) of the ring to the left side.
        gradientMatrix.setRotate( 180 ,getMeasuredWidth()/2,getMeasuredHeight()/2);
        sweepGradient.setLocalMatrix(gradientMatrix);
        paint.setShader(sweepGradient);

        // A 20px inset on every side keeps the 10px round-capped stroke inside the view; at 120dp
        // with density 2 (240px), the ring spans 20 to 220.
        RectF oval = new RectF(20,20,  getMeasuredWidth()-20 , getMeasuredHeight()-20);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (spinAnimator == null) {
            // Values run from 360 down to 0, so the view turns counterclockwise, one turn every 3
            // seconds, repeating forever (-1 means infinite).
            spinAnimator = ObjectAnimator.ofFloat(this, "rotation", 360f, 0f); // 旋转
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.setDuration(3000);
            spinAnimator.setRepeatCount(-1);
            spinAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        // Guards against restarting on later draws, which would reset the rotation's progress; a
        // cancelled animator reports not started, so drawing again after reattaching restarts it.
        if (!spinAnimator.isStarted()) {
            spinAnimator.start();
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        // Without this, the infinite animation would keep running after the view leaves the
        // window.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass measurement is overridden: the view always measures 120dp by 120dp,
        // converted to pixels with the display density.
        setMeasuredDimension((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                120.0f,getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        120.0f,getResources().getDisplayMetrics()));

    }


}
