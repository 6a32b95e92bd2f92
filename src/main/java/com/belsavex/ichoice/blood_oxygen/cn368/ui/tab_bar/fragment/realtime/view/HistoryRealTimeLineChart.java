/*
 * Draws a horizontally growing chart of SpO2, pulse rate and the rr value from a list of
 * RealTimeDataBean samples, on an eight-row grid whose left labels run from 180 down to 0 in steps
 * of 30. setData copies the samples and asks for both a new layout and a redraw, because onMeasure
 * sizes the view's width from the sample count. onDraw then paints the grid first and the three
 * polylines over it. The paints and leftPadding come from initPaints in the constructor, so they
 * are ready before the first measure, and both drawing methods read rowHeight and xSpacing from
 * onMeasure. Minute labels along the bottom treat every 60 samples as one minute.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;
import app.util.Logger;
import app.cn368.model.Cn368Constants;
import app.bean.realtime.RealTimeDataBean;

import java.util.ArrayList;
import java.util.List;

public class HistoryRealTimeLineChart extends View {

    /**
     * Eight rows give seven horizontal lines at rowHeight times 1 to 7; the last is solid and
     * labeled 0, the others are dashed.
     */
    private int gridRows = 8;
    private int width, height, lastTimestamp;
    /**
     * rowHeight and xSpacing are set in onMeasure, leftPadding and textOffset in initPaints; every
     * sample's x is leftPadding plus its index times xSpacing.
     */
    private float xSpacing, rowHeight, leftPadding, textOffset;
    private Paint gridPaint, textPaint, linePaint;
    /**
     * Held by reference: getTrendDatas hands out this same list and setTrendDatas swaps it for the
     * caller's.
     */
    private List<RealTimeDataBean> trendDatas = new ArrayList<>();

    public HistoryRealTimeLineChart(Context context) {
        this(context, null);
    }

    public HistoryRealTimeLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryRealTimeLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Row i is labeled (gridRows - i - 1) * 30, so the lines read 180 on row 1 down to 0 on row 7,
     * matching the y scale used by drawTrend.
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 1; i < gridRows; i++) {
            float y = rowHeight * i;
            Path path = new Path();
            path.moveTo(0, y);
            path.lineTo(width, y);
            // The paint is shared by all rows, so the dash effect set for earlier rows has to be
            // cleared here or the bottom line would also be dashed.
            if (i == gridRows - 1) {
                gridPaint.setPathEffect(null);
                canvas.drawLine(0, y, width, y, gridPaint);
            } else {
                gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                canvas.drawPath(path, gridPaint);
            }
            canvas.drawText((gridRows - i - 1) * 30 + "",
                    DensityUtil.dpToPx(9), y - DensityUtil.dpToPx(3), textPaint);
        }
        // Above 150 samples the fixed 1 and 2 min labels are skipped, and drawTrend labels every
        // 60th sample instead.
        if (trendDatas.size() > 150){
            return;
        }
        // With 150 samples or fewer, labels sit at columns 60 and 120, centered by subtracting
        // half their measured width; the baseline is height - rowHeight plus 3dp and textOffset,
        // under the solid bottom line.
        for (int i = 1; i < 3; i++) {
            canvas.drawText(i + " min", i * 60 * xSpacing + leftPadding -
                    textPaint.measureText(i + " min") / 2,
                    height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
        }
    }

    /**
     * Builds one float array per series in the layout Canvas.drawLines expects, four floats per
     * segment, so n samples yield n - 1 segments and each inner point is stored twice. For 3
     * samples the array is [x0,y0, x1,y1, x1,y1, x2,y2].
     */
    private void drawTrend(Canvas canvas) {
        try {
            // Fewer than two samples make no segment, and a size of 0 would also give a negative
            // array length.
            if (trendDatas.size() < 2) return;
            float[] points1 = new float[(trendDatas.size() - 1) * 4];
            float[] points2 = new float[(trendDatas.size() - 1) * 4];
            float[] points3 = new float[(trendDatas.size() - 1) * 4];
            for (int i = 0; i < trendDatas.size(); i++) {
                // For example i = 120 draws "2 min" centered on that sample's x.
                if (trendDatas.size() > 150 && i > 0 && i % 60 == 0) {
                    int off = i / 60;
                    canvas.drawText(off + " min",
                            i * xSpacing + leftPadding - textPaint.measureText(off + " min") / 2,
                            height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
                }
                int spo2 = trendDatas.get(i).getSpo2();
                int pr = trendDatas.get(i).getPr();
                int rr = trendDatas.get(i).getRr();
                // Maps 0..180 onto rows 1..7: 180 gives y = rowHeight, 0 gives 7 * rowHeight, and
                // 90 gives 4 * rowHeight, the line labeled 90.
                float spo2Y = rowHeight * 6 * (180 - spo2) / 180F + rowHeight;
                float prY = rowHeight * 6 * (180 - pr) / 180F + rowHeight;
                float rrY = rowHeight * 6 * (180 - rr) / 180F + rowHeight;
                // Sample 0 only starts the first segment and the last sample only ends the final
                // one; every other sample fills slots i*4-2 and i*4-1 and is copied into i*4 and
                // i*4+1.
                if(i==0){
                    // 起点的X
                    points1[i] = i * xSpacing + leftPadding;
                    points2[i] = i * xSpacing + leftPadding;
                    points3[i] = i * xSpacing + leftPadding;
                    // 起点的Y
                    points1[i + 1] = spo2Y;
                    points2[i + 1] = prY;
                    points3[i + 1] = rrY;
                } else if(i == trendDatas.size() - 1){
                    // 最后一点的X
                    points1[i * 4 - 2] = i * xSpacing + leftPadding;
                    points2[i * 4 - 2] = i * xSpacing + leftPadding;
                    points3[i * 4 - 2] = i * xSpacing + leftPadding;
                    // 最后一点的Y
                    points1[i * 4 - 1] = spo2Y;
                    points2[i * 4 - 1] = prY;
                    points3[i * 4 - 1] = rrY;
                } else {
                    // 中间点的X
                    points1[i * 4 - 2] = i * xSpacing + leftPadding;
                    points2[i * 4 - 2] = i * xSpacing + leftPadding;
                    points3[i * 4 - 2] = i * xSpacing + leftPadding;
                    // 中间点的Y
                    points1[i * 4 - 1] = spo2Y;
                    points2[i * 4 - 1] = prY;
                    points3[i * 4 - 1] = rrY;
                    // 中间点的重复
                    points1[i * 4] = points1[i * 4 - 2];
                    points1[i * 4 + 1] = points1[i * 4 - 1];
                    points2[i * 4] = points2[i * 4 - 2];
                    points2[i * 4 + 1] = points2[i * 4 - 1];
                    points3[i * 4] = points3[i * 4 - 2];
                    points3[i * 4 + 1] = points3[i * 4 - 1];
                }
            }
            // The one linePaint is recolored before each series is drawn.
            linePaint.setColor(getResources().getColor(R.color.color_40a8ff));
            canvas.drawLines(points1, linePaint);
            linePaint.setColor(getResources().getColor(R.color.color_ffc82c));
            canvas.drawLines(points2, linePaint);
            linePaint.setColor(getResources().getColor(R.color.color_13ce66));
            canvas.drawLines(points3, linePaint);
        } catch (Exception e) {
            // An exception while building or drawing stops the remaining series for this frame;
            // the grid is already drawn.
            e.printStackTrace();
        }
    }

    private void initPaints() {
        gridPaint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();
        gridPaint.setColor(getResources().getColor(R.color.color_cccccc));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0f);
        textPaint.setColor(getResources().getColor(R.color.color_b9c6d2));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dpToPx(10));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1));
        float textWidth = textPaint.measureText("180");
        // Y-axis labels start 9dp from the left edge and "180" is the widest of them, so samples
        // begin just past the label column.
        leftPadding = DensityUtil.dpToPx(9) + textWidth;
        // Shifts the x-axis label baseline so the text hangs below it; the result is truncated to
        // whole pixels.
        textOffset = (int) (textHeight(textPaint) / 2F -
                (textPaint.descent() + textPaint.ascent()) / 2F);
    }

    /**
     * The two ~top terms cancel, leaving ~ascent (that is -ascent - 1) minus the gap from descent
     * to bottom.
     */
    public static int textHeight(Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return (~fontMetricsInt.top) - ((~fontMetricsInt.top) - (~fontMetricsInt.ascent)) -
                (fontMetricsInt.bottom - fontMetricsInt.descent);
    }

    /**
     * Returns the live list, not a copy; changes made through it show on the next draw.
     */
    public List<RealTimeDataBean> getTrendDatas() {
        return trendDatas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid first so the trend lines are painted over it.
        drawGrid(canvas);
        drawTrend(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the specs are read, not their modes.
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: a height of 405 px gives a rowHeight of 50.
        rowHeight = height / gridRows;
        // Cn368Constants.PR_ALARM_LIMIT sample columns span the offered width after the label
        // column.
        xSpacing = (MeasureSpec.getSize(widthMeasureSpec) - leftPadding) / Cn368Constants.PR_ALARM_LIMIT;
        // The view grows with the data: N samples take N columns plus 50dp, but the width is never
        // less than the offered width.
        width = (int) ((xSpacing * trendDatas.size()) + DensityUtil.dpToPx(50));
        width = width < MeasureSpec.getSize(widthMeasureSpec) ?
                MeasureSpec.getSize(widthMeasureSpec) : width;
        setMeasuredDimension(width, height);
        Logger.log("perDataXSpace " + xSpacing + "  defaultWidth " + width);
    }

    public void setData(List<RealTimeDataBean> data) {
        // Null or fewer than two samples empty the chart; this still needs a relayout because the
        // width depends on the count.
        if (data == null || data.size() < 2) {
            trendDatas.clear();
            requestLayout();
            invalidate();
            return;
        }
        // lastTimestamp keeps the getRealDataCount of the newest sample.
        lastTimestamp = data.get(data.size() - 1).getRealDataCount();
        trendDatas.clear();
        trendDatas.addAll(data);
        // requestLayout is needed because onMeasure derives the width from the new sample count;
        // invalidate then redraws.
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the list reference with no relayout or redraw; later setData calls then clear and
     * refill the caller's list.
     */
    public void setTrendDatas(List<RealTimeDataBean> trendDatas) {
        this.trendDatas = trendDatas;
    }
}
