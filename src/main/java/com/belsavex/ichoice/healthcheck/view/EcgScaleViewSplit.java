/*
 * Variant of the ECG calibration strip whose grid size and pulse position depend on a type string,
 * "A12" or "P10". For either type, the vertical base extent is a12Width or p10Width dp, and the
 * horizontal extent is the height field in dp. For any other type, including null, scaleRatio and
 * the measured width become 0, so every scaled coordinate is 0. onDraw recomputes scaleRatio from
 * the measured height, then draws the grid, the pulse and an optional text label in that order,
 * all with one shared paint.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util.Logger;

public class EcgScaleViewSplit extends View {

    //定义网格的画笔
    public Paint paint = new Paint();
    /**
     * Drawn near the bottom by drawLabel; null or empty text draws nothing.
     */
    private String text;
    private String type;

    /**
     * Both are always set together from the same attribute.
     */
    private int a12Width = 200;
    private int p10Width = 200;
    /**
     * Horizontal grid extent in dp, not the view's pixel height.
     */
    private int height = 80;
    //上下幅度
    private float scaleFactor = 1.0f;

    private boolean showMinorLines = true;
    //控件高度比上默认高度（200dp）
    private float scaleRatio = 1.0f;

    public EcgScaleViewSplit(Context context) {
        this(context, null);
    }

    public EcgScaleViewSplit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgScaleViewSplit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgSettings, defStyle, 0);
        int attrCount = a.getIndexCount();

        for (int i = 0; i < attrCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    // The attribute counts 50-dp steps, so the default 5 gives 250 dp for both
                    // widths.
                    a12Width = p10Width = a.getInt(attr, 5) * 50;
                    break;
                case 2:
                    height = a.getInt(attr, 80);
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
     * 设置 重新制定增益，自动缩放决定大小
     */
    public void setScaleFactor(float scaleH) {
        scaleFactor = scaleH;
        invalidate();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // This only redraws; the measured width, which depends on type, is recomputed at the next
        // measure pass.
        this.type = type;
        invalidate();
    }

    /**
     * 绘制坐标网格
     */
    private void drawGrid(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.ecg_bg_line_red));
        // 如果是A12
        int base_height;
        if ("A12".equals(type)) {
            base_height = a12Width / 10 + 1;
        } else if ("P10".equals(type)) {  // 如果是 P10
            base_height = p10Width / 10 + 1;
        } else {
            base_height = 0;
        }
        // Example: a12Width 250 gives 26 horizontal lines every 10 dp, each height (80) dp long.
        for (int y = 0; y < base_height; y++) {
            float startY = scale(dpToPx(y * 10));
            float stopX = scale(dpToPx(height));
            if (y % 5 == 0) {
                paint.setStrokeWidth(2F);
                canvas.drawLine(0, startY, stopX, startY, paint);
            } else {
                paint.setStrokeWidth(1F);
                if (showMinorLines) {
                    canvas.drawLine(0, startY, stopX, startY, paint);
                }
            }
        }
        // With height 80 there are 9 vertical lines, each running down the full a12Width or
        // p10Width.
        for (int x = 0, cells = height / 10 + 1; x < cells; x++) {
            float startX = scale(dpToPx(x * 10));
            // 如果是 A12
            float stopY;
            if ("A12".equals(type)) {
                stopY = scale(dpToPx(a12Width));
            } else if ("P10".equals(type)) {// 如果是 P10
                stopY = scale(dpToPx(p10Width));
            } else {
                stopY = 0;
            }

            if (x % 5 == 0) {
                paint.setStrokeWidth(2F);
                canvas.drawLine(startX, 0, startX, stopY, paint);
            } else {
                paint.setStrokeWidth(1F);
                if (showMinorLines) {
                    canvas.drawLine(startX, 0, startX, stopY, paint);
                }
            }
        }
    }

    //绘制定标方波
    private void drawWaveLines(Canvas canvas) {
        float[] points = new float[20];
        int unit;
        // The unit comes from the horizontal extent; the default 80 gives 10 dp.
        if (height >= 200) {
            unit = 50;
        } else {
            unit = 10;
        }
        points[0] = scale(dpToPx(unit));
        if ("A12".equals(type)) {
            // This is the same square pulse as the single view, shifted down 30 px after scaling.
            // Width 250 with scaleFactor 1 puts the baseline at 175 dp and the top at 75 dp. For
            // other types these y values stay 0.
            points[1] = scale(dpToPx(a12Width / 2 + 50f * scaleFactor)) + 30;
            points[3] = scale(dpToPx(a12Width / 2 + 50f * scaleFactor)) + 30;
            points[5] = scale(dpToPx(a12Width / 2 + 50f * scaleFactor)) + 30;
            points[7] = scale(dpToPx(a12Width / 2 - 50f * scaleFactor)) + 30;
            points[9] = scale(dpToPx(a12Width / 2 - 50f * scaleFactor)) + 30;
            points[11] = scale(dpToPx(a12Width / 2 - 50f * scaleFactor)) + 30;
            points[13] = scale(dpToPx(a12Width / 2 - 50f * scaleFactor)) + 30;
            points[15] = scale(dpToPx(a12Width / 2 + 50f * scaleFactor)) + 30;
            points[17] = scale(dpToPx(a12Width / 2 + 50f * scaleFactor)) + 30;
            points[19] = scale(dpToPx(a12Width / 2 + 50f * scaleFactor)) + 30;
        } else if ("P10".equals(type)) {
            points[1] = scale(dpToPx(p10Width / 2 + 50f * scaleFactor)) + 30;
            points[3] = scale(dpToPx(p10Width / 2 + 50f * scaleFactor)) + 30;
            points[5] = scale(dpToPx(p10Width / 2 + 50f * scaleFactor)) + 30;
            points[7] = scale(dpToPx(p10Width / 2 - 50f * scaleFactor)) + 30;
            points[9] = scale(dpToPx(p10Width / 2 - 50f * scaleFactor)) + 30;
            points[11] = scale(dpToPx(p10Width / 2 - 50f * scaleFactor)) + 30;
            points[13] = scale(dpToPx(p10Width / 2 - 50f * scaleFactor)) + 30;
            points[15] = scale(dpToPx(p10Width / 2 + 50f * scaleFactor)) + 30;
            points[17] = scale(dpToPx(p10Width / 2 + 50f * scaleFactor)) + 30;
            points[19] = scale(dpToPx(p10Width / 2 + 50f * scaleFactor)) + 30;
        }
        // The x positions do not depend on type.
        points[2] = scale(dpToPx(unit * 2));
        points[4] = scale(dpToPx(unit * 2));
        points[6] = scale(dpToPx(unit * 2));
        points[8] = scale(dpToPx(unit * 2));
        points[10] = scale(dpToPx(unit * 3));
        points[12] = scale(dpToPx(unit * 3));
        points[14] = scale(dpToPx(unit * 3));
        points[16] = scale(dpToPx(unit * 3));
        points[18] = scale(dpToPx(unit * 4));
        paint.setColor(getResources().getColor(R.color.ecg_scale));
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        canvas.drawLines(points, paint);
    }

    private void drawLabel(Canvas canvas) {
        // The text size is in raw pixels, not dp, and the style and alignment persist on the
        // shared paint.
        paint.setTextSize(22F);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        float finalHeight = getMeasuredHeight();
        float finalWidth = getMeasuredWidth();
        Logger.debug("EcgScaleViewSplit", " getMeasuredHeight  " + getMeasuredHeight() + " getMeasuredWidth " + getMeasuredWidth());
        if (!TextUtils.isEmpty(text))
            canvas.drawText(text, finalWidth / 2, finalHeight * 22 / 25F, paint);
    }

    private float dpToPx(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Same unrounded +0.5 px offset as the other scale views.
        return metrics.density * dp + 0.5F;
    }

    private float scale(float value) {
        return value * scaleRatio;
    }

    private void updateScaleRatio() {
        float value = getMeasuredHeight();
        float base = 0F;
        // Example: type A12, 250 dp at density 2 gives a base of 500.5, so a 500 px tall view gets
        // a ratio of about 0.999.
        if ("A12".equals(type)) {
            base = dpToPx(a12Width);
        } else if ("P10".equals(type)) {
            base = dpToPx(p10Width);

        }
        if ("A12".equals(type)) {
            scaleRatio = value / base;
        } else if ("P10".equals(type)) {
            scaleRatio = value / base;

        } else {
            scaleRatio = 0F;
        }
    }

    /**
     * 自绘制过程
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first, because drawGrid and drawWaveLines multiply everything by scaleRatio.
        updateScaleRatio();
        drawGrid(canvas);
        drawWaveLines(canvas);
        drawLabel(canvas);
    }

    /**
     * 自定义测量方式，让父布局可以设置刻度的高度去手动控制缩放值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        if ("A12".equals(type)) {
            // Example: A12, height field 80, a12Width 250 and a 500 px spec give 80 * 500 / 250 =
            // 160 px wide.
            width = this.height * height / a12Width;
        } else if ("P10".equals(type)) {
            width = this.height * height / p10Width;
        }
        setMeasuredDimension(width, height);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
