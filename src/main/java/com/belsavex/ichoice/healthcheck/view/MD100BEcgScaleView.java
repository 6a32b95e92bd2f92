/*
 * Draws a narrow calibration strip for an ECG: a red grid plus a rectangular reference pulse whose
 * height follows the amplitude scale. onMeasure fixes the square size from the given height and
 * gridDivisions and then sizes the width to five squares. onDraw reuses those values, so before
 * the first measure gridSpace is 0. The single Paint is shared by both drawing steps, and each
 * step sets its own color and stroke first.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util.Logger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MD100BEcgScaleView extends View {

    private int defaultHeight = 200;
    private int defaultWidth = 50;
    private float amplitudeScale = 1.0f;//心电图 振幅比例
    private boolean enabled = true;//是否使能
    private float scaleRatio = 1.0f;//放大缩小比例
    private int gridDivisions = 4;//网格划分  幅度上4个大格+x轴上5个大格
    public float gridSpace;
    public Paint paint = new Paint();


    public MD100BEcgScaleView(Context context) {
        this(context, null);
    }

    public MD100BEcgScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the attribute at index 0 of the MD100BEcgSettings styleable is handled, and it
     * overrides gridDivisions; other indices fall through the switch.
     */
    public MD100BEcgScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MD100BEcgSettings,
                defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            switch (attr) {
                case 0:
                    gridDivisions = a.getInt(attr, gridDivisions);
                    break;
            }
        }
        a.recycle();

    }


    /**
     * 画心电图 背景 红格子
     */
    private void drawGrid(Canvas canvas) {

        paint.setColor(getResources().getColor(R.color.ecg_bg_line_red));


        // The count is the width in whole squares. With width 150 and gridSpace 30 it is 5, so
        // lines are drawn at x 0 through 150, and those at i 0 and 5 are the 2 px lines that mark
        // a large square.
        int verticalLineCount = (int) (defaultWidth / gridSpace);

        for (int i = 0; i <= verticalLineCount; i++) {
            float startXY = i * gridSpace;
            float stopY = defaultHeight;
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
            } else {
                paint.setStrokeWidth(1);
            }
            canvas.drawLine(startXY, 0, startXY, stopY, paint);
        }

        // Horizontal lines span the full width; a height of 600 gives 20 squares and 21 lines,
        // every fifth one thicker.
        int horizontalLineCount = (int) (defaultHeight / gridSpace);

        for (int i = 0; i <= horizontalLineCount; i++) {
            float startXY = i * gridSpace;
            float stopY = defaultWidth;
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
            } else {
                paint.setStrokeWidth(1);
            }
            canvas.drawLine(0, startXY, stopY, startXY, paint);
        }

        Logger.log("space " + gridSpace + "  verticalLineCount " + verticalLineCount + " horizontalLineCount  " + horizontalLineCount);
    }

    /**
     * scaleRatio is 1.0 in this class, so this returns its input unchanged.
     */
    private float scaleValue(float original) {
        return original * scaleRatio;
    }


    /**
     * 标准定标波形
     */
    private void drawStandardWave(Canvas canvas) {
        // The five segments trace a square pulse: in from one square at the lower level, up at two
        // squares, across to three, down again, and out to four. The two levels sit 5 squares
        // times amplitudeScale below and above the middle, where defaultHeight / 2 is integer
        // division. With height 600, gridSpace 30 and amplitude 1, the levels are y 450 and 150.
        float points[] = {
                scaleValue(1 * gridSpace), scaleValue(defaultHeight / 2 + gridSpace * 5 * amplitudeScale), scaleValue(2 * gridSpace), scaleValue(defaultHeight / 2 + gridSpace * 5 * amplitudeScale),
                scaleValue(2 * gridSpace), scaleValue(defaultHeight / 2 + gridSpace * 5 * amplitudeScale), scaleValue(2 * gridSpace), scaleValue(defaultHeight / 2 - gridSpace * 5 * amplitudeScale),
                scaleValue(2 * gridSpace), scaleValue(defaultHeight / 2 - gridSpace * 5 * amplitudeScale), scaleValue(3 * gridSpace), scaleValue(defaultHeight / 2 - gridSpace * 5 * amplitudeScale),
                scaleValue(3 * gridSpace), scaleValue(defaultHeight / 2 - gridSpace * 5 * amplitudeScale), scaleValue(3 * gridSpace), scaleValue(defaultHeight / 2 + gridSpace * 5 * amplitudeScale),
                scaleValue(3 * gridSpace), scaleValue(defaultHeight / 2 + gridSpace * 5 * amplitudeScale), scaleValue(4 * gridSpace), scaleValue(defaultHeight / 2 + gridSpace * 5 * amplitudeScale)

        };
        paint.setColor(getResources().getColor(R.color.ecg_scale));
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        canvas.drawLines(points, paint);
    }

    //设置振幅比例（灵敏度）
    public void setAmplitudeScale(float amplitudeScale) {
        this.amplitudeScale = amplitudeScale;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawStandardWave(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is used; the width comes from the grid instead.
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        defaultHeight = heightSpecSize;
        // For example, height 600 with gridDivisions 4 gives 600 / 20 = 30.00, and height 610
        // gives 30.50.
        gridSpace = 1.0f * defaultHeight / (gridDivisions * 5);
        //网格四舍五入取值两位小数
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        gridSpace = Float.parseFloat(decimalFormat.format(gridSpace));

        //宽度为5个小格子，四舍五入取整
        DecimalFormat decimalFormatInt = new DecimalFormat("#", new DecimalFormatSymbols(Locale.ENGLISH));
        decimalFormatInt.setRoundingMode(RoundingMode.HALF_UP);
        // Five squares are rounded half-up to a whole pixel: 30.5 gives 152.5, which becomes 153.
        defaultWidth = Integer.parseInt(decimalFormatInt.format(5 * gridSpace));
        setMeasuredDimension(defaultWidth, defaultHeight);
        Logger.log("onMeasure mDefaultHeight " + defaultHeight + " mDefaultWidth " + defaultWidth);
    }


}
