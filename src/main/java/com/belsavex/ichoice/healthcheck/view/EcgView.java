/*
 * Draws an ECG strip: a red grid of 10 dp cells with a heavier line every fifth cell, overlaid
 * with a line through the integer samples given to setEcgData. The constructor reads EcgSettings
 * attributes for the grid size, scales and baselines, and setType, setPlotCoefficient and the
 * width setters adjust them afterwards. onMeasure takes its height from the parent and derives the
 * width from the grid's aspect ratio. onDraw then recomputes screenScaleFactor from that measured
 * height, so the grid and the trace, both laid out in dp at the design size, are stretched to fill
 * the view. The type string "A12" or "P10" selects which baseline and width apply.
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

public class EcgView extends View {
    private static final String TAG = "EcgView";
    /**
     * Samples drawn by onDraw; when null or shorter than two values, only the grid is drawn.
     */
    private int[] ecgData;



    /**
     * Raw sample values that map to the vertical centre of the grid, one for each type.
     */
    private int p10Baseline = 2048;
    private float p10Height = 264.0f;
    private int a12Baseline = 512;
    private float a12Height = 149.0f;

    /**
     * Design height in dp; ecgBigCellCount sets it to count × 50, so the default 200 is four big
     * cells of five 10 dp rows each.
     */
    private int defaultHeight = 200;
    /**
     * Design widths in dp for A12 and P10; both the grid column count and the measured width
     * derive from them.
     */
    private int defaultWidth = 3750;
    private int p10bDefaultWidth = 3750;
    /**
     * Divisor that turns (sample − baseline) into grid units. It stays 0 until setPlotCoefficient
     * is called, and with 0 the float division in ecgPointToY yields infinity or NaN rather than
     * throwing.
     */
    private int plotCoefficient;
    private float p10Scale = 1;
    private float a12Scale =0.5f;
    private float scaleHeight = 1.0f;



    public String type="A12";
    private boolean showMinorLines = true;
    /**
     * Ratio of the measured pixel height to the design height in pixels; every drawn coordinate is
     * multiplied by it in scaleValue.
     */
    private float screenScaleFactor = 1.0f;
    /**
     * One Paint is shared by the grid and the trace, so each drawing step sets the colour and
     * stroke width it needs before drawing.
     */
    public Paint paint = new Paint();

    public EcgView(Context context) {
        this(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // type still holds its initial "A12" while the constructor runs, because setType can only
        // be called afterwards, so the type-dependent attributes update only the A12 fields.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgSettings, defStyle, 0);
        Logger.debug(TAG, "  attributes  " + attributes.getIndexCount());
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            switch (attr) {
                case R.styleable.EcgSettings_ecgBigCellCount:
                    int ecgBigCellCount = attributes.getInt(attr, defaultHeight / 50);
                    // A count of 5 gives defaultHeight 250, which is 25 rows of 10 dp.
                    defaultHeight = ecgBigCellCount * 50;
                    Logger.debug(TAG, "  mDefaultHeight  " + defaultHeight);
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
                        // This attribute counts 10 dp cells: a value of 400 gives a width of 4000
                        // dp.
                        defaultWidth = attributes.getInt(attr, defaultWidth / 10) * 10;
                    } else if ("P10".equals(type)) {
                        p10bDefaultWidth = attributes.getInt(attr, p10bDefaultWidth / 10) * 10;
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
                        p10Scale = attributes.getFloat(attr, a12Scale);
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
        // Recycling hands the TypedArray back for reuse; it must not be read after this line.
        attributes.recycle();
    }



    /**
     * Converts dp to px using the screen density and adds 0.5 while keeping the float, so every
     * converted value sits half a pixel higher: at density 2, 200 dp gives 400.5, and even 0 dp
     * gives 0.5.
     */
    private float dpToPx(float dp) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.density) + 0.5f;
        return px;
    }

    /**
     * Builds the flat segment array that Canvas.drawLines expects. n samples give n − 1 segments
     * of four floats, and each inner point both ends one segment and starts the next. X advances
     * by a12Scale dp per sample, so at 0.5 the tenth sample sits at 5 dp.
     */
    private void drawEcgData(Canvas canvas, int[] data) {
        Logger.debug(TAG, "mScaleW  " + a12Scale);
        if (data == null || data.length < 2) {
            return;
        }

        try {
            float[] pts = new float[(data.length - 1) * 4];
            for (int i = 0; i < data.length; i++) {
                float y =ecgPointToY(data[i]);
                if (i == 0) {
                    if ("A12".equals(type)) {
                        pts[0] = scaleValue(dpToPx(i * a12Scale));
                    } else if ("P10".equals(type)) {
                        pts[0] = scaleValue(dpToPx(i * a12Scale));
                    }
                    float py = y;
                    pts[0 + 1] = scaleValue(py);
                } else if (i == data.length - 1) {
                    if ("A12".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i* a12Scale));
                    } else if ("P10".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    }
                    float py = y;
                    pts[i * 4 - 1] = scaleValue(py);
                } else {
                    if ("A12".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    } else if ("P10".equals(type)) {
                        pts[i * 4 - 2] = scaleValue(dpToPx(i * a12Scale));
                    }

                    float py = y;
                    pts[i * 4 - 1] = scaleValue(py);
                    // Copy the point just written as the start of the following segment, so three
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
        int rowCount = defaultHeight / 10 + 1;
        for (int i = 0; i < rowCount; i++) {
            float startX = 0;
            float startY = scaleValue(dpToPx(i * 10));
            float stopX = 0;
            float stopY = startY;
            if ("A12".equals(type)) {
                 stopX = scaleValue(dpToPx(defaultWidth));
            } else if ("P10".equals(type)) {
                 stopX = scaleValue(dpToPx(p10bDefaultWidth));
            }
            // Every fifth line is a major line and is always drawn; minor lines are drawn only
            // when showMinorLines is true.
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
        int colCount=0;
        // A type other than A12 or P10 leaves colCount at 0, and the horizontal lines then have
        // zero length.
        if ("A12".equals(type)) {
            colCount = defaultWidth / 10 + 1 ;
        } else if ("P10".equals(type)) {
            colCount = p10bDefaultWidth / 10 + 1;

        }

        for (int i = 0; i < colCount; i++) {
            float startX = scaleValue(dpToPx(i * 10));
            float startY = 0;
            float stopX = startX;
            float stopY = scaleValue(dpToPx(defaultHeight));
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
     * Maps a sample to a design-space y before scaling: a rise of one plotCoefficient above the
     * baseline moves 100 dp × scaleHeight up from the centre. With baseline 512, plotCoefficient
     * 100 and density 1, sample 612 gives 100.5 − 100.5 = 0, the top edge, and sample 412 gives
     * 200, the bottom edge. defaultHeight / 2 uses integer division.
     */
    private float ecgPointToY(int data) {
        float yValue = 0;
        if ("A12".equals(type)) {
            yValue = (data - a12Baseline) / ((float) plotCoefficient);
        } else if ("P10".equals(type)) {
            yValue =(data - p10Baseline) / ((float) plotCoefficient);
        }
        float resultY=dpToPx(defaultHeight / 2) - dpToPx(yValue * 100 * scaleHeight );
        return  resultY;
    }

    private float scaleValue(float value) {
        return value * screenScaleFactor;
    }



    /**
     * Divides the measured height by the design height in px: a 400 px height at density 2 gives
     * 400 / 400.5 ≈ 0.999. It reads getMeasuredHeight, so the result only has meaning after a
     * measure pass.
     */
    private void updateScaleFactor() {
        screenScaleFactor = getMeasuredHeight() / dpToPx(defaultHeight);
        Logger.debug(TAG, "  mScreenScaleFactor  " + screenScaleFactor);
    }

    /**
     * Requests a redraw. The array is kept by reference, so later changes to it appear on the next
     * draw.
     */
    public void setEcgData(int[] data) {
        ecgData = data;
        invalidate();
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
        invalidate();
    }

    public int getPlotCoefficient() {
        return  plotCoefficient;
    }
    public  String getType(){
        return type;
    }
    public int getmDefaultWidth(){
        return   defaultWidth;
    }
    public int getmP10bDefaultWidth(){return p10bDefaultWidth;}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale factor has to be refreshed before drawing, because the grid and the trace both
        // pass every coordinate through scaleValue.
        updateScaleFactor();
        drawGrid(canvas);
        drawEcgData(canvas, ecgData);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is used, and the width follows the grid's aspect ratio. At 3750 ×
        // 200 dp and a height of 400 px, the width is 7500 px. The product is taken in int before
        // the division, and an unknown type measures a width of 0.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width=0;
        if ("A12".equals(type)) {
             width = defaultWidth * height / defaultHeight;
        } else if ("P10".equals(type)) {
             width = p10bDefaultWidth * height / defaultHeight;
        }

        Logger.debug(TAG, "  width  " + width + " height " + height+ " mP10bDefaultWidth "+ p10bDefaultWidth +" type "+type);
        setMeasuredDimension(width, height);
    }

    /**
     * Does not call invalidate, so the new value takes effect on the next redraw; setting it
     * before setEcgData makes that redraw use it.
     */
    public void setPlotCoefficient(int plotCoefficient){
        this.plotCoefficient = plotCoefficient;
    }

    /**
     * Neither invalidate nor requestLayout is called, so the width and grid for the new type
     * appear only after the next layout and draw.
     */
    public void setType(String type){
        this.type = type;
    }
    /**
     * Multiplies the current width, so repeated calls compound: two calls with 2 quadruple it. The
     * result is truncated to an int.
     */
    public void setmDefaultWidth(float sizeByPPI){
        this.defaultWidth = (int)(defaultWidth*sizeByPPI);
    }
    public void setmP10bDefaultWidth(float sizeByPPI){
        this.p10bDefaultWidth = (int)(p10bDefaultWidth *sizeByPPI);
    }
}
