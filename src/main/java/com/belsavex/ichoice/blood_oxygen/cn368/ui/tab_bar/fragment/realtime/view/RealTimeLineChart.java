/*
 * Draws SpO2, pulse rate and rr from RealTimeDataBean samples as three polylines over an eight-row
 * grid sized to exactly the space it is given, with Cn368Constants.PR_ALARM_LIMIT sample columns
 * across the width after the label column. setData copies the samples, records the newest sample's
 * getRealDataCount in lastTimestamp, and only invalidates, since the size does not depend on the
 * data. onDraw paints the grid and then the lines, and drawGrid reads lastTimestamp to place
 * minute labels that shift left as the count grows past the limit. The paints and leftPadding come
 * from initPaints in the constructor, and rowHeight and xSpacing from onMeasure.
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

public class RealTimeLineChart extends View {

    private int gridRows = 8;
    /**
     * lastTimestamp is the getRealDataCount of the newest sample given to setData, read by
     * drawGrid to place the minute labels.
     */
    private int width, height, lastTimestamp;
    private float xSpacing, rowHeight, leftPadding, textOffset;
    private Paint gridPaint, textPaint, linePaint;
    /**
     * Shared by reference through getTrendDatas and setTrendDatas.
     */
    private List<RealTimeDataBean> trendDatas = new ArrayList<>();

    public RealTimeLineChart(Context context) {
        this(context, null);
    }

    public RealTimeLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Row i is labeled (gridRows - i - 1) * 30, from 180 on row 1 to 0 on row 7, the same scale
     * drawTrend maps values onto.
     */
    private void drawGrid(Canvas canvas) {
        for (int i = 1; i < gridRows; i++) {
            float y = rowHeight * i;
            Path path = new Path();
            path.moveTo(0, y);
            path.lineTo(width, y);
            // Clearing the dash effect on the shared paint keeps the bottom line solid.
            if (i == gridRows - 1) {
                gridPaint.setPathEffect(null);
                canvas.drawLine(0, y, width, y, gridPaint);
            } else {
                gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                canvas.drawPath(path, gridPaint);
            }
            canvas.drawText(((gridRows - i - 1) * 30) + "",
                    DensityUtil.dpToPx(9), y - DensityUtil.dpToPx(3), textPaint);
        }
        // Until the count passes the limit, the labels stay at fixed columns 60 and 120, reading
        // minute - 1 and minute, where minute is the limit divided by 60.
        if (lastTimestamp <= Cn368Constants.PR_ALARM_LIMIT) {
            int minute = (int) (Cn368Constants.PR_ALARM_LIMIT / 60);
            canvas.drawText((minute - 1) + " min", 60 * xSpacing + leftPadding -
                    textPaint.measureText((minute - 1) + " min") / 2,
                    height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
            canvas.drawText(minute + " min", 60 * 2 * xSpacing + leftPadding -
                    textPaint.measureText(minute + " min") / 2,
                    height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
        } else {
            // Past the limit, s is how far the count lies beyond a whole minute; the current
            // minute's label goes s columns left of column PR_ALARM_LIMIT, the earlier ones 60 and
            // 120 columns further left. With a count of 200 here, s is 20 and minute is 3, giving
            // 1, 2 and 3 min at columns PR_ALARM_LIMIT - 140, - 80 and - 20.
            int s = lastTimestamp % 60;
            int minute = (int) (lastTimestamp / 60);
            // The third label, for minute - 2, is only drawn when s is below 30.
            if (s < 30) {
                canvas.drawText((minute - 2) + " min", (Cn368Constants.PR_ALARM_LIMIT - s - 60 * 2) * xSpacing + leftPadding -
                        textPaint.measureText((minute - 2) + " min") / 2,
                        height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
            }
            canvas.drawText((minute - 1) + " min", (Cn368Constants.PR_ALARM_LIMIT - s - 60) * xSpacing + leftPadding -
                    textPaint.measureText((minute - 1) + " min") / 2,
                    height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
            canvas.drawText(minute + " min", (Cn368Constants.PR_ALARM_LIMIT - s) * xSpacing + leftPadding -
                            textPaint.measureText(minute + " min") / 2,
                    height - rowHeight + DensityUtil.dpToPx(3) + textOffset, textPaint);
        }
    }

    /**
     * Builds one array per series in the drawLines layout: four floats per segment, n - 1 segments
     * for n samples, with each inner point written as a segment end and copied as the next start.
     */
    private void drawTrend(Canvas canvas) {
        try {
            // Fewer than two samples give no segment; an empty list would also give a negative
            // array length.
            if (trendDatas.size() < 2) return;
            float[] points1 = new float[(trendDatas.size() - 1) * 4];
            float[] points2 = new float[(trendDatas.size() - 1) * 4];
            float[] points3 = new float[(trendDatas.size() - 1) * 4];
            for (int i = 0; i < trendDatas.size(); i++) {
                int spo2 = trendDatas.get(i).getSpo2();
                int pr = trendDatas.get(i).getPr();
                int rr = trendDatas.get(i).getRr();
                // Values map linearly: 180 goes to y = rowHeight and 0 to 7 * rowHeight, so 120
                // lands on 3 * rowHeight, the line labeled 120.
                float spo2Y = rowHeight * 6 * (180 - spo2) / 180F + rowHeight;
                float prY = rowHeight * 6 * (180 - pr) / 180F + rowHeight;
                float rrY = rowHeight * 6 * (180 - rr) / 180F + rowHeight;
                if (i == 0) {
                    // 起点的X
                    points1[i] = i * xSpacing + leftPadding;
                    points2[i] = i * xSpacing + leftPadding;
                    points3[i] = i * xSpacing + leftPadding;
                    // 起点的Y
                    points1[i + 1] = spo2Y;
                    points2[i + 1] = prY;
                    points3[i + 1] = rrY;
                } else if (i == trendDatas.size() - 1) {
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
            // One paint, recolored before each series.
            linePaint.setColor(getResources().getColor(R.color.color_40a8ff));
            canvas.drawLines(points1, linePaint);
            linePaint.setColor(getResources().getColor(R.color.color_ffc82c));
            canvas.drawLines(points2, linePaint);
            linePaint.setColor(getResources().getColor(R.color.color_13ce66));
            canvas.drawLines(points3, linePaint);
        } catch (Exception e) {
            // Any exception drops the remaining lines for this frame only.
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
        // Leaves room for the y labels: a 9dp margin plus the width of "180", the widest label.
        leftPadding = DensityUtil.dpToPx(9) + textPaint.measureText("180");
        // Shifts the x-axis label baseline so the text hangs below it; truncated to whole pixels.
        textOffset = (int) (textHeight(textPaint) / 2F -
                (textPaint.descent() + textPaint.ascent()) / 2F);
    }

    /**
     * The ~top terms cancel, leaving ~ascent (that is -ascent - 1) minus the gap from descent to
     * bottom.
     */
    public static int textHeight(Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return (~fontMetricsInt.top) - ((~fontMetricsInt.top) - (~fontMetricsInt.ascent)) -
                (fontMetricsInt.bottom - fontMetricsInt.descent);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RealTimeDataBean> getTrendDatas() {
        return trendDatas;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawTrend(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered sizes become the final size whatever the spec mode.
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        // Integer division: a height of 405 px gives a rowHeight of 50.
        rowHeight = height / gridRows;
        // Cn368Constants.PR_ALARM_LIMIT sample columns fill the width after the label column.
        xSpacing = (width - leftPadding) / Cn368Constants.PR_ALARM_LIMIT;
        Logger.log("perDataXSpace " + xSpacing + "  defaultWidth " + width);
    }

    public void setData(List<RealTimeDataBean> data) {
        // Null or fewer than two samples clear the chart while lastTimestamp keeps its previous
        // value.
        if (data == null || data.size() < 2) {
            trendDatas.clear();
            invalidate();
            return;
        }
        lastTimestamp = data.get(data.size() - 1).getRealDataCount();
        trendDatas.clear();
        trendDatas.addAll(data);
        // Only a redraw is needed, as the measured size does not depend on the data.
        invalidate();
    }

    /**
     * Swaps in the caller's list with no redraw; later setData calls then clear and refill that
     * list.
     */
    public void setTrendDatas(List<RealTimeDataBean> trendDatas) {
        this.trendDatas = trendDatas;
    }
}
