/*
 * Draws a trend chart for one parameter chosen by setParamType: horizontal grid lines with value
 * labels, time labels along the bottom, and a polyline of the data given to setData. setParamType
 * fixes the row count, lowest value, step and line color; onMeasure and setParamType both derive
 * row spacing, and onMeasure derives pixels per sample. onDraw draws the grid first, then the line
 * over it.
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

import app.bean.realtime.RealTimeDataBean;
import app.cn368.model.Cn368Constants;
import app.text.AppUtils;
import app.util.Logger;
import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EachParamChart extends View {
    private String paramType = "";
    private Paint paint;
    private Paint linePaint;
    private Paint textPaint;
    private int viewWidth;  //宽度
    private int viewHeight; //高度
    private float textOffsetY ;
    /**
     * Horizontal pixels per data sample: the plot width divided by Cn368Constants.PR_ALARM_LIMIT,
     * so that many samples span the chart.
     */
    private float pixelsPerMinute;
    private int rowCount = 0;
    private float rowSpacing;
    private float labelMargin;//文字和虚线间的间距
    private float bottomMargin;//距离底部间距
    private float chartLeft;//左侧绘图间距
    private float topPadding;
    private int minValue ;
    private int valueStep;
    private String unit = "";
    /**
     * Taken in setData from getRealDataCount of the item AppUtils.getItemFromEnd(..., -1) returns;
     * drawGrid splits it with / 60 and % 60 for the bottom labels.
     */
    private int lastMinute;
    private List<RealTimeDataBean> dataList = new ArrayList<>();

    public EachParamChart(Context context) {
        this(context, null);
    }

    public EachParamChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EachParamChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void drawGrid(Canvas canvas) {
        //绘制横向虚线

        for (int i = 0; i < rowCount; i++) {
            // Rows run top to bottom and row i is labeled (rowCount - i - 1) * valueStep +
            // minValue, so for SpO2 row 0 shows 6 * 5 + 70 = 100%; each label sits topPadding
            // below its line.
            float v = topPadding + (rowSpacing * i);
            float startX = chartLeft;
            float endX = viewWidth;
            float endY = v;
            Path path = new Path();
            path.moveTo(startX, v);
            path.lineTo(endX, endY);
            // The bottom row is solid and the others dashed 10 px on, 10 px off; the path effect
            // is reset each time because all rows share one paint.
            if (i == rowCount - 1) {
                paint.setPathEffect(null);
                canvas.drawLine(startX, v, endX, endY, paint);
            } else {
                paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                canvas.drawPath(path, paint);
            }
            //绘制纵向字体
            canvas.drawText((rowCount - i - 1) * valueStep + minValue + unit, labelMargin, v + topPadding, textPaint);
        }
        //绘制底部分钟标签
        if (lastMinute<=Cn368Constants.PR_ALARM_LIMIT){
            // While the count is at most PR_ALARM_LIMIT, two fixed labels are drawn 60 and 120
            // samples from the left edge, each centered on its x by subtracting half its text
            // width.
            int startMin = Cn368Constants.PR_ALARM_LIMIT / 60;
            String startStr = startMin-1 + " min";
            String endStr = startMin + " min";
            float startTextWidth = textPaint.measureText(startStr);
            float endTextWidth = textPaint.measureText(endStr);
            canvas.drawText(startStr, pixelsPerMinute * 60 + chartLeft - startTextWidth / 2, viewHeight - bottomMargin + DensityUtil.dpToPx(3) + textOffsetY, textPaint);

            canvas.drawText(endStr, pixelsPerMinute * 60 * 2 + chartLeft - endTextWidth / 2, viewHeight - bottomMargin + DensityUtil.dpToPx(3) + textOffsetY, textPaint);

        }else {

            // Otherwise labels follow the newest sample at the right edge: a count of 130 gives
            // minute 10 and secondLabelMin 2, so '2 min' sits 10 samples left of the limit
            // position and '1 min' 60 samples further left.
            int minute = lastMinute%60;
            int secondLabelMin = lastMinute/60;
            // A third label is added only when minute is under 30; with 130 it reads '0 min' at
            // PR_ALARM_LIMIT - 130 samples.
            if (minute<30){
                int  firstLabelMin = secondLabelMin-2;
                String firstLabel = firstLabelMin + " min";
                float firstLabelWidth = textPaint.measureText(firstLabel);
                canvas.drawText(firstLabel, (Cn368Constants.PR_ALARM_LIMIT- minute-60*2) * pixelsPerMinute + chartLeft-firstLabelWidth/2, viewHeight - bottomMargin + DensityUtil.dpToPx(3) + textOffsetY, textPaint);
            }
            int  firstLabelMin = secondLabelMin-1;
            String firstLabel = firstLabelMin + " min";
            float firstLabelWidth = textPaint.measureText(firstLabel);
            canvas.drawText(firstLabel, (Cn368Constants.PR_ALARM_LIMIT-minute-60) * pixelsPerMinute + chartLeft-firstLabelWidth/2, viewHeight - bottomMargin + DensityUtil.dpToPx(3) + textOffsetY, textPaint);
            String follow =   secondLabelMin + " min";
            float currentMinWidth = textPaint.measureText(secondLabelMin+" min");
            canvas.drawText(follow,(Cn368Constants.PR_ALARM_LIMIT-minute)*pixelsPerMinute + chartLeft-currentMinWidth/2,viewHeight - bottomMargin + DensityUtil.dpToPx(3) + textOffsetY,textPaint);
        }
    }

    private void drawDataLine(Canvas canvas) {

        // Any exception while building the points is caught and printed, so that frame shows the
        // grid without the line.
        try {
            if (dataList.size() < 2) return;

            float[] linePoints = new float[(dataList.size() - 1) * 4];

            float y = 0;
            float dataValue = 0;
            for (int i = 0; i < dataList.size(); i++) {
                // Values are clamped to the axis: SpO2 up from 70, PR to 50-180, RR to 10-40 and
                // PI down to 20, matching the lowest and highest grid labels; SpO2 has no upper
                // clamp and PI no lower one.
                if (paramType.equals(Cn368Constants.SPO2_LABEL)) {
                    dataValue = dataList.get(i).getSpo2();
                    if (dataValue<70){
                        dataValue = 70;
                    }
                } else if (paramType.equals(Cn368Constants.PR_LABEL)) {
                    dataValue = dataList.get(i).getPr();
                    if (dataValue<50){
                        dataValue = 50;
                    }else if (dataValue>180){
                        dataValue = 180;
                    }
                } else if (paramType.equals(Cn368Constants.RR_LABEL)) {
                    dataValue = dataList.get(i).getRr();
                    if (dataValue<10){
                        dataValue = 10;
                    }else if (dataValue>40){
                        dataValue = 40;
                    }
                } else if (paramType.equals(Cn368Constants.PI_LABEL)) {
                    dataValue = dataList.get(i).getPi();
                    if (dataValue>20){
                        dataValue = 20;
                    }
                }
                // f is the fraction from the top label down to the value, e.g. SpO2 85 gives (70 +
                // 6 * 5 - 85) / 30 = 0.5, halfway down the grid.
                float f = (minValue +(rowCount -1)*(valueStep)-dataValue)/((rowCount -1)*(valueStep));
                y = rowSpacing*(rowCount -1)*f +topPadding ;
                Logger.log("i  "+i +"  dataYValue "+y+" f "+f+" dataValue  "+dataValue+" eachLabelAdd  "+valueStep);

                // drawLines takes 4 floats per segment: point 0 only starts segment 0, the last
                // point only ends the final one, and a middle point i ends segment i - 1 and
                // starts segment i; 3 points fill 8 slots as 0-1, 2-5, 6-7.
                if (i == 0) {
                    linePoints[i] = chartLeft + i * pixelsPerMinute;
                    linePoints[i + 1] = y;
                } else if (i == dataList.size() - 1) {
                    linePoints[(i * 4) - 2] = chartLeft + i * pixelsPerMinute;
                    linePoints[(i * 4) - 1] = y;
                } else {
                    linePoints[(i * 4) - 2] = chartLeft + i * pixelsPerMinute;
                    linePoints[(i * 4) - 1] = y;
                    linePoints[(i * 4)] = linePoints[(i * 4) - 2];
                    linePoints[(i * 4) + 1] = linePoints[(i * 4) - 1];
                }


            }
            canvas.drawLines(linePoints, linePaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPaints() {
        paint = new Paint();
        textPaint = new Paint();
        linePaint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_cccccc));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        textPaint.setColor(getResources().getColor(R.color.color_b9c6d2));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dpToPx(12));


        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1));

        labelMargin = DensityUtil.dpToPx(7);
        bottomMargin = DensityUtil.dpToPx(38);
        // The left margin reserves the text width of '180%' beside labelMargin.
        chartLeft = labelMargin+ textPaint.measureText("180%");
        float fontHeight = getFontHeight(textPaint);
        textOffsetY = fontHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        topPadding = textOffsetY/2;//让起始点和纵坐标虚线匹配
    }

    public static int getFontHeight(Paint paint) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Since ~x is -x - 1, this reduces to -ascent - 1 - (bottom - descent).
        return ~fontMetrics.top - (~fontMetrics.top - ~fontMetrics.ascent)
                - (fontMetrics.bottom - fontMetrics.descent);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawDataLine(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        // Spreads rowCount - 1 gaps over the height left after topPadding and bottomMargin;
        // setParamType repeats this, so whichever runs later sets it.
        rowSpacing = (viewHeight - topPadding - bottomMargin) / (rowCount-1);
        pixelsPerMinute = (viewWidth - chartLeft) / Cn368Constants.PR_ALARM_LIMIT;
    }

    public void setData(List<RealTimeDataBean> trendDatas) {
        if (trendDatas == null ||trendDatas.isEmpty()) return;


        RealTimeDataBean lastData = AppUtils.getItemFromEnd(trendDatas, -1);
        lastMinute = lastData.getRealDataCount();

        // Items are copied into this view's own list, so later changes to the caller's list do not
        // show until setData runs again.
        dataList.clear();
        dataList.addAll(trendDatas);
        invalidate();
    }

    /// 设置参数类型
    public void setParamType(String type) {

        paramType = type;

        if (type.equals(Cn368Constants.SPO2_LABEL)) {
            unit = "%";
            rowCount = 7;
            minValue = 70;
            valueStep = 5;
            linePaint.setColor(getResources().getColor(R.color.color_40a8ff));
        } else if (type.equals(Cn368Constants.PR_LABEL)) {
            unit = "";
            rowCount = 14;
            minValue = 50;
            valueStep = 10;
            linePaint.setColor(getResources().getColor(R.color.color_ffc82c));
        } else if (type.equals(Cn368Constants.RR_LABEL)) {
            unit = "";
            rowCount = 7;
            minValue = 10;
            valueStep = 5;
            linePaint.setColor(getResources().getColor(R.color.color_13ce66));
        } else if (type.equals(Cn368Constants.PI_LABEL)) {
            unit = "%";
            rowCount = 6;
            minValue = 0;
            valueStep = 4;
            linePaint.setColor(getResources().getColor(R.color.black));
        }
        // Recomputed because the row count just changed; before the first measure viewHeight is 0,
        // and onMeasure sets it again.
        rowSpacing = (viewHeight-topPadding - bottomMargin) / (rowCount-1);
    }

}
