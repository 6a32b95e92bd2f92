/*
 * Draws a pulse waveform in which each segment can have its own color. setPulseWaveData copies the
 * samples and per-sample colors and derives the horizontal spacing from how many points should
 * fill the width. onMeasure records the size and reapplies that spacing, and onDraw joins
 * consecutive samples. Samples are read on a 0 to 127 scale, with 127 at the top edge.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util.Logger;
import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MD100SPulseWaveChart extends View {
    private List<Integer> pulseWaves = new ArrayList<>();
    /**
     * Holds one color per sample, indexed like pulseWaves; the segment that starts at sample i is
     * drawn in color i.
     */
    public List<Integer> pulseWaveColors = new LinkedList<>();
    //默认宽度
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    /**
     * 每个数据点的间距 像素大小可能会变
     */
    private float perDataXSpace;
    /**
     * 屏幕内最多显示的数据点数，用于在测量后重新计算间距
     */
    private int maxPointsInScreen;


    public MD100SPulseWaveChart(Context context) {
        this(context, null);
    }

    public MD100SPulseWaveChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MD100SPulseWaveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp(1));
        paint.setColor(getResources().getColor(R.color.color_979797));

    }


    /**
     * 绘制
     */
    private void drawPulseWave(Canvas canvas) {
        try {
            int LINE_COUNT = 4;
            if (pulseWaves.size() < 2) {
                return;
            }
            //每两个点画一条线 所以4个数据记录两个起始终点
            float points[] = new float[(pulseWaves.size() - 1) * LINE_COUNT];
            for (int i = 0; i < pulseWaves.size(); i++) {
                //采样值转换成像素位置
                float pixelValue = (127 - pulseWaves.get(i)) * viewHeight / 127;

                // Only the first four slots are used. Each iteration overwrites them with one
                // segment and draws it alone, so that its color can differ.
                points[0] = i * perDataXSpace;
                points[1] = pixelValue;

                if (i < pulseWaves.size() - 1) {
                    pixelValue = (127 - pulseWaves.get(i + 1)) * viewHeight / 127;
                    points[2] = (i + 1) * perDataXSpace;
                    points[3] = pixelValue;
                } else {
                    // The last sample has no successor, so it gets a zero-length segment at its
                    // own position.
                    points[2] = points[0];
                    points[3] = points[1];
                }


                // If the color list is shorter than the data, get throws, and the catch stops the
                // remaining segments.
                paint.setColor(pulseWaveColors.get(i));
                canvas.drawLines(points, 0, 4, paint);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setPulseWaveData(List<Integer> data, int maxPulseWaveInScreen, List<Integer> list) {
        try {
            // If either argument is null, addAll throws and the catch skips invalidate; whatever
            // was cleared or copied before the throw stays.
            pulseWaves.clear();
            pulseWaveColors.clear();
            pulseWaves.addAll(data);
            pulseWaveColors.addAll(list);
            // maxPulseWaveInScreen points span the measured width; 1080 px / 270 gives 4 px.
            // Before the first measure viewWidth is 0; onMeasure recomputes the spacing.
            maxPointsInScreen = maxPulseWaveInScreen;
            perDataXSpace = viewWidth / (float) maxPulseWaveInScreen;
            Logger.log("defaultWidth " + viewWidth + " perDataXSpace " + perDataXSpace);
            invalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPulseWave(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Until setPulseWaveData runs, maxPointsInScreen is 0 and the spacing is left unchanged
        // instead of dividing by zero.
        if (maxPointsInScreen != 0) {
            perDataXSpace = viewWidth / (float) maxPointsInScreen;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }


}
