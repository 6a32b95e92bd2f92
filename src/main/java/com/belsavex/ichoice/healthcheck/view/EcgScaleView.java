/*
 * Draws an ECG calibration strip: a red grid of 10-dp cells with every fifth line thicker, plus a
 * rectangular calibration pulse. Sizes are laid out in dp against a base of baseWidth by
 * baseHeight, and onMeasure derives the width from the given height to keep that aspect ratio.
 * Each onDraw first recomputes pixelScale from the measured height. drawGrid and drawWaveLines
 * then pass every coordinate through dpToPx and scale, so the base height fills the view. The grid
 * is drawn before the pulse so the pulse lies on top, and both share gridPaint.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.belsavex.ichoice.R;

public class EcgScaleView extends View {

    //定义网格的画笔
    public Paint gridPaint = new Paint();
    /**
     * Base extents in dp; every drawn coordinate is measured against them before scaling.
     */
    private int baseHeight = 200;
    private int baseWidth = 50;
    //上下幅度
    private float scaleFactor = 1.0f;

    /**
     * When false, only every fifth grid line is drawn.
     */
    private boolean showMinorLines = true;
    //控件高度比上默认高度（200dp）
    private float pixelScale = 1.0f;

    public EcgScaleView(Context context) {
        this(context, null);
    }

    public EcgScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.EcgSettings, defStyle, 0);
        // Only attributes actually set are iterated; each styleable index below fills one field.
        int attrCount = a.getIndexCount();

        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 2:
                    baseWidth = a.getInt(attr, 50);
                    break;
                case 0:
                    // The attribute counts 50-dp steps, so the default 4 gives 200 dp.
                    baseHeight = a.getInt(attr, 4) * 50;
                    break;
                case 4:
                    scaleFactor = a.getFloat(attr, 1.0f);
                    break;
                case 3:
                    showMinorLines = a.getBoolean(attr, true);
                    break;
            }
        }

        a.recycle();
    }

    /**
     * 设置增益，自动缩放决定大小
     */
    public void setScaleFactor(float scaleH) {
        scaleFactor = scaleH;
        invalidate();
    }

    /**
     * 绘制坐标网格
     */
    private void drawGrid(Canvas canvas) {
        gridPaint.setColor(getResources().getColor(R.color.ecg_bg_line_red));
        // Example: baseHeight 200 gives 21 horizontal lines at 0 to 200 dp, and every 50 dp (y % 5
        // == 0) the line is thick.
        for (int y = 0, cells = baseHeight / 10 + 1; y < cells; y++) {
            float startY = scale(dpToPx(y * 10));
            float stopX = scale(dpToPx(baseWidth));
            
            if (y % 5 == 0) {
                gridPaint.setStrokeWidth(2);
                canvas.drawLine(0, startY, stopX, startY, gridPaint);
            } else {
                gridPaint.setStrokeWidth(1);
                if (showMinorLines) {
                    canvas.drawLine(0, startY, stopX, startY, gridPaint);
                }
            }
        }
        //匹配高度
        for (int x = 0, cells = baseWidth / 10 + 1;
             x < cells; x++) {
            // Vertical lines span the full base height; with baseWidth 50 there are 6 of them,
            // from 0 to 50 dp.
            float startX = scale(dpToPx(x * 10));
            float stopY = scale(dpToPx(baseHeight));
            if (x % 5 == 0) {
                gridPaint.setStrokeWidth(2);
                canvas.drawLine(startX, 0, startX, stopY, gridPaint);
            } else {
                gridPaint.setStrokeWidth(1);
                if (showMinorLines) {
                    canvas.drawLine(startX, 0, startX, stopY, gridPaint);
                }
            }
        }
    }
    //绘制定标方波
    private void drawWaveLines(Canvas canvas) {
        // Twenty floats make five segments of (x0, y0, x1, y1): baseline, rise, top, fall,
        // baseline.
        float[] points = new float[20];
        int unit;
        // The pulse is one unit wide and starts one unit in; wide strips use 50-dp units.
        if (baseWidth >= 200) {
            unit = 50;
        } else {
            unit = 10;
        }
        points[0] = scale(dpToPx(unit));
         // Screen y grows downward, so mid + 50·scaleFactor is the baseline and mid −
         // 50·scaleFactor the raised top. Defaults trace to a mid of 100 dp, a baseline at 150 dp,
         // a top at 50 dp and x from 10 to 40 dp.
         points[1] = scale(dpToPx(baseHeight / 2 + 50f * scaleFactor));
        points[2] = scale(dpToPx(unit * 2));
        points[3] = scale(dpToPx(baseHeight / 2 + 50f * scaleFactor));
        points[4] = scale(dpToPx(unit * 2));
        points[5] = scale(dpToPx(baseHeight / 2 + 50f * scaleFactor));
        points[6] = scale(dpToPx(unit * 2));
        points[7] = scale(dpToPx(baseHeight / 2 - 50f * scaleFactor));
        points[8] = scale(dpToPx(unit * 2));
        points[9] = scale(dpToPx(baseHeight / 2 - 50f * scaleFactor));
        points[10] = scale(dpToPx(unit * 3));
        points[11] = scale(dpToPx(baseHeight / 2 - 50f * scaleFactor));
        points[12] = scale(dpToPx(unit * 3));
        points[13] = scale(dpToPx(baseHeight / 2 - 50f * scaleFactor));
        points[14] = scale(dpToPx(unit * 3));
        points[15] = scale(dpToPx(baseHeight / 2 + 50f * scaleFactor));
        points[16] = scale(dpToPx(unit * 3));
        points[17] = scale(dpToPx(baseHeight / 2 + 50f * scaleFactor));
        points[18] = scale(dpToPx(unit * 4));
        points[19] = scale(dpToPx(baseHeight / 2 + 50f * scaleFactor));
        gridPaint.setColor(getResources().getColor(R.color.ecg_scale));
        gridPaint.setStrokeWidth(3);
        gridPaint.setAntiAlias(true);
        canvas.drawLines(points, gridPaint);
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The 0.5 is added but never truncated, so 10 dp at density 2 gives 20.5 px, and scale
        // multiplies that offset too.
        return metrics.density * dp + 0.5f;
    }

    private float scale(float value) {
        return value * pixelScale;
    }

    private void updatePixelScale() {
        // Example: 400 px measured height, density 2, baseHeight 200 gives 400 / 400.5 ≈ 0.999.
        pixelScale = getMeasuredHeight() / dpToPx(baseHeight);
    }

    /**
     * 自绘制过程
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before drawing, since every coordinate below is multiplied by pixelScale.
        updatePixelScale();
        drawGrid(canvas);
        drawWaveLines(canvas);
    }

    /**
     * 自定义测量方式，让父布局可以设置刻度的高度去手动控制缩放值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec is ignored. Example: height 400 gives 50 * 400 / 200 = 100 px wide.
        setMeasuredDimension(baseWidth * height / baseHeight, height);
    }
}
