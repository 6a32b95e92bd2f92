/*
 * Draws only a red ECG-style grid that fills whatever size the parent gives. The square size is
 * recomputed on every draw from the current height and maxRowCount, so a changed maxRowCount shows
 * up on the next redraw.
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

public class Md100SBView extends View {
    private int viewHeight = 200;
    private int viewWidth = 3750;
    private int maxRowCount = 4;//网格划分  幅度上4个大格+x轴上5个大格
    public float gridSpace;
    public Paint paint = new Paint();
    private static final String TAG="Md100SBView";


    public Md100SBView(Context context) {
        this(context, null);
    }

    public Md100SBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Md100SBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only index 0 of MD100BEcgSettings is read, and it overrides maxRowCount.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MD100BEcgSettings,
                defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            switch (attr) {
                case 0:
                    maxRowCount = a.getInt(attr, maxRowCount);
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
        // The height is split into maxRowCount * 5 small squares and rounded half-down to three
        // decimals; height 400 with maxRowCount 4 gives 20.000.
        gridSpace = 1.0f * viewHeight / (maxRowCount * 5);
        //网格四舍五入取值三位小数
        DecimalFormat decimalFormat = new DecimalFormat("#.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        gridSpace = Float.parseFloat(decimalFormat.format(gridSpace));

        // With width 1000 and squares of 20 there are 50 squares, so 51 vertical lines are drawn,
        // every fifth one 2 px thick to outline a large square.
        int verticalLineCount = (int) (viewWidth / gridSpace);

        for (int i = 0; i <= verticalLineCount; i++) {
            float startXY = i * gridSpace;
            float stopY = viewHeight;
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
            } else {
                paint.setStrokeWidth(1);
            }
            canvas.drawLine(startXY, 0, startXY, stopY, paint);
        }

        // A height of 400 gives 20 squares and 21 horizontal lines, each spanning the full width.
        int horizontalLineCount = (int) (viewHeight / gridSpace);

        for (int i = 0; i <= horizontalLineCount; i++) {
            float startXY = i * gridSpace;
            float stopY = viewWidth;
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
            } else {
                paint.setStrokeWidth(1);
            }
            canvas.drawLine(0, startXY, stopY, startXY, paint);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come straight from the specs whatever their mode.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        Logger.debug(TAG,"  width  "+viewWidth+" height "+viewHeight+" widthMeasureSpec "+widthMeasureSpec+" heightMeasureSpec "+heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
    public int getMaxRowCount() {
        return maxRowCount;
    }

    /**
     * This neither invalidates nor requests layout, so the new count appears at the next onDraw.
     */
    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }
}
