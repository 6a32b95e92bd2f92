/*
 * Draws an ECG grid of 10 dp cells with heavier lines every fifth cell, and a line through integer
 * samples lowered by 74 before they are mapped to y. A12 and P10 each have their own design width
 * and height, so the measured width, the grid, the centre line and the screen scale all follow the
 * chosen type. The constructor reads EcgSettings attributes, while setType and the float
 * setPlotCoefficient adjust the view later. onMeasure sizes the width from the design aspect ratio
 * plus a 100 dp margin. onDraw rescales to the measured height before drawing the grid and then
 * the trace.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util.Logger;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;

public class EcgViewSplit extends View {
    /**
     * Samples for the trace; when null or shorter than two values, only the grid is drawn.
     */
    private int[] ecgData;
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();


    private int p10Baseline = 2048;
    private float p10Height = 264.0f;
    private int a12Baseline = 512;
    private float a12Height = 149.0f;

    private int defaultHeight = 200;
    private int defaultWidth = 3750;
    /**
     * P10 design size in dp; when type is "P10", the grid, centre line and scale use these values
     * in place of the A12 pair.
     */
    private int p10DefaultHeight = 200;
    private int p10DefaultWidth = 7500;
    /**
     * Float divisor for (sample − baseline); left at 0, the division yields infinity or NaN rather
     * than throwing.
     */
    private float plotCoefficient;
    private float a12Scale = 0.5f;
    private float p10Scale = 0.4f;
    private float scaleHeight = 1.0f;


    private String type = "A12";
    private boolean showMinorLines = true;
    private float screenScaleFactor = 1.0f;
    public Paint paint = new Paint();

    public EcgViewSplit(Context context) {
        this(context, null);
    }

    public EcgViewSplit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgViewSplit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // type is still "A12" during construction, so the type-dependent attributes update only
        // the A12 fields.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgSettings, defStyle, 0);
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case R.styleable.EcgSettings_ecgBigCellCount:
                    int ecgBigCellCount = attributes.getInt(attr, defaultHeight / 50);
                    // The same attribute sets both heights: 4 cells give 200 dp for A12 and for
                    // P10.
                    defaultHeight = ecgBigCellCount * 50;
                    Logger.debug(tag, "  mDefaultHeight  " + defaultHeight + "  ecgBigCellCount " + ecgBigCellCount);
                    p10DefaultHeight = attributes.getInt(attr, p10DefaultHeight / 50) * 50;
                    break;
                case R.styleable.EcgSettings_a12Baseline:
                    if ("A12".equals(type)) {
                        a12Baseline = attributes.getInt(attr, a12Baseline);
                    } else if ("P10".equals(type)) {
                        p10Baseline = attributes.getInt(attr, p10Baseline);
                    }
                    break;
                case R.styleable.EcgSettings_ecgSmallCellCount:
                    if ("A12".equals(type)) {
                        // Here the attribute is the width in dp itself, not a count of cells.
                        defaultWidth = attributes.getInt(attr, defaultWidth);
                    } else if ("P10".equals(type)) {
                        p10DefaultWidth = attributes.getInt(attr, p10DefaultWidth);
                    }
                    break;
                case R.styleable.EcgSettings_ecgShowMinorLines:
                    showMinorLines = attributes.getBoolean(attr, true);
                    break;
                case R.styleable.EcgSettings_ecgscale:
                    scaleHeight = attributes.getFloat(attr, scaleHeight);
                    break;
                case R.styleable.EcgSettings_ecgScaleW:
                    if ("A12".equals(type)) {
                        a12Scale = attributes.getFloat(attr, a12Scale);
                    } else if ("P10".equals(type)) {
                        p10Scale = attributes.getFloat(attr, p10Scale);
                    }
                    break;
                case R.styleable.EcgSettings_ecgScaleH:
                    if ("A12".equals(type)) {
                        a12Height = attributes.getFloat(attr, a12Height);
                    } else if ("P10".equals(type)) {
                        p10Height = attributes.getFloat(attr, p10Height);
                    }
                    break;
                default:
                    break;

            }
        }
        attributes.recycle();
    }


    /**
     * Converts dp to px using the density and adds 0.5 while keeping the float, so 0 dp becomes
     * 0.5 px.
     */
    private float dpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.density) + 0.5f;
        return px;
    }

    /**
     * Builds the flat segment array for Canvas.drawLines: n samples give n − 1 segments of four
     * floats each. Each inner point is written as the end of one segment and copied as the start
     * of the next. X advances by a12Scale dp per sample.
     */
    private void drawEcgData(Canvas canvas, int[] data) {

        if (data == null || data.length < 2) {
            return;
        }
        try {
            float[] pts = new float[(data.length - 1) * 4];
            for (int i = 0; i < data.length; i++) {
                // Each sample is lowered by 74 before mapping, so a raw 586 with baseline 512
                // lands on the centre line.
                float y = ecgPointToY(data[i] - 74);
                if (i == 0) {
                    if ("A12".equals(type)) {
                        pts[0] = scaleValue(dpToPx(i * a12Scale));
                    } else if ("P10".equals(type)) {
                        pts[0] = scaleValue(dpToPx(i * a12Scale));
                    }
                    pts[0 + 1] = scaleValue(y);
                } else if (i == data.length - 1) {
                    if ("A12".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    } else if ("P10".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    }
                    pts[i * 4 - 1] = scaleValue(y);
                } else {
                    if ("A12".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    } else if ("P10".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    }
                    pts[i * 4 - 1] = scaleValue(y);
                    // Repeat the endpoint just written as the start of the next segment; three
                    // samples give x0,y0,x1,y1,x1,y1,x2,y2.
                    pts[i * 4] = pts[i * 4 - 2];
                    pts[i * 4 + 1] = pts[i * 4 - 1];
                }
            }
            paint.setColor(getResources().getColor(R.color.ecg_data_line));
            paint.setStrokeWidth(2);
            paint.setAntiAlias(true);
            canvas.drawLines(pts, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.ecg_bg_line_red));
        // 画横线
        int rowCount = 0;
        // The row count follows the type's design height: 200 dp gives 21 lines, every fifth 2 px
        // wide. An unknown type draws no rows.
        if ("A12".equals(type)) {
            rowCount = defaultHeight / 10 + 1;
        } else if ("P10".equals(type)) {
            rowCount = p10DefaultHeight / 10 + 1;
        }
        for (int i = 0; i < rowCount; i++) {
            float startX = 0;
            float startY = scaleValue(dpToPx(i * 10));
            float stopX = 0;
            float stopY = startY;
            if ("A12".equals(type)) {
                stopX = scaleValue(dpToPx(defaultWidth));
            } else if ("P10".equals(type)) {
                stopX = scaleValue(dpToPx(p10DefaultWidth));
            }
            // Major lines are always drawn; minor lines only when showMinorLines is true.
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            } else {
                paint.setStrokeWidth(1);
                if (showMinorLines) {
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
        }

        // 画竖线
        int colCount = 0;
        // P10's default 7500 dp gives 751 vertical lines.
        if ("A12".equals(type)) {
            colCount = defaultWidth / 10 + 1;
        } else if ("P10".equals(type)) {
            colCount = p10DefaultWidth / 10 + 1;

        }

        for (int i = 0; i < colCount; i++) {
            float startX = scaleValue(dpToPx(i * 10));
            float startY = 0;
            float stopX = startX;
            float stopY = 0;
            if ("A12".equals(type)) {
                stopY = scaleValue(dpToPx(defaultHeight));
            } else if ("P10".equals(type)) {
                stopY = scaleValue(dpToPx(p10DefaultHeight));
            }
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            } else {
                paint.setStrokeWidth(1);
                if (showMinorLines) {
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                }
            }
        }
    }

    /**
     * Maps a shifted sample to a design-space y: a rise of one plotCoefficient above the baseline
     * moves 100 dp × scaleHeight up from the middle. Any type other than A12 takes its middle from
     * the P10 height, but for a type that is neither, yValue stays 0 and the point lies on the
     * centre line.
     */
    private float ecgPointToY(int data) {
        float yValue = 0;
        if ("A12".equals(type)) {
            yValue = (data - a12Baseline) / ((float) plotCoefficient);
        } else if ("P10".equals(type)) {
            yValue = (data - p10Baseline) / ((float) plotCoefficient);
        }
        float y = 0;
        if ("A12".equals(type)) {
            // With baseline 512, plotCoefficient 100, scaleHeight 1 and density 1, the value 612
            // gives 100.5 − 100.5 = 0, the top edge.
            y = dpToPx(defaultHeight / 2) - dpToPx(yValue * 100 * scaleHeight);
        } else {
            y = dpToPx(p10DefaultHeight / 2) - dpToPx(yValue * 100 * scaleHeight);
        }
        return y;
    }

    private float scaleValue(float value) {
        return value * screenScaleFactor;
    }


    /**
     * Divides the measured height by the type's design height in px. The local starts at 0, so an
     * unknown type sets the factor to 0 and collapses every scaled coordinate to 0.
     */
    private void updateScaleFactor() {
        float screenScaleFactor = 0f;
        float height = getMeasuredHeight();
        if ("A12".equals(type)) {
            screenScaleFactor = height / dpToPx(defaultHeight);
        } else if ("P10".equals(type)) {
            screenScaleFactor = height / dpToPx(p10DefaultHeight);
        }
        this.screenScaleFactor=screenScaleFactor;

        Logger.debug(tag, "  mScreenScaleFactor  " + screenScaleFactor + "   mDefaultWidth " + defaultWidth);
    }

    public void setEcgData(int[] data) {
        ecgData = data;
        invalidate();
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
        invalidate();
    }

    public float getPlotCoefficient() {
        return plotCoefficient;
    }

    public String getType() {
        return type;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale must be refreshed before drawing, because the grid and the trace both pass
        // through scaleValue.
        updateScaleFactor();
        drawGrid(canvas);
        drawEcgData(canvas, ecgData);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is used, and the width follows the aspect ratio. For P10 at 7500 ×
        // 200 dp and a height of 300 px, the width is 11250 px before the margin is added.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.d("height " + height + " mDefaultHeight  " + defaultHeight);
        int width = 0;
        if ("A12".equals(type)) {
            width = defaultWidth * height / defaultHeight;
        } else if ("P10".equals(type)) {
            width = p10DefaultWidth * height / p10DefaultHeight;
        }
        // ConvertUtils.dp2px(100) widens the view by 100 dp past the grid, leaving blank space to
        // the right of the last column.
        setMeasuredDimension(width + ConvertUtils.dp2px(100.0f), height);
    }

    /**
     * Does not request a redraw; the value applies on the next draw, so setting it before
     * setEcgData makes that draw use it.
     */
    public void setPlotCoefficient(float plotCoefficient) {
        this.plotCoefficient = plotCoefficient;
    }

    /**
     * Changing type triggers neither measure nor draw; the next layout pass and redraw pick it up.
     */
    public void setType(String type) {
        this.type = type;
    }
}
