/*
 * Draws the pulse waveform from RealTimeDataBean samples as one polyline scaled to the view's full
 * height. setData replaces the held samples and redraws, onMeasure takes the offered size and
 * spaces samples so that Cn368Constants.SPO2_ALARM_LIMIT of them span the width, and drawWave
 * turns each getPulseWave value into a point.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;
import app.cn368.model.Cn368Constants;
import app.bean.realtime.RealTimeDataBean;

import java.util.ArrayList;
import java.util.List;

public class RealTimePulseWaveChart extends View {

    private int width, height;
    /**
     * Horizontal distance between samples, set in onMeasure.
     */
    private float xStep;
    private Paint linePaint;
    private List<RealTimeDataBean> pulseWaves = new ArrayList<>();

    public RealTimePulseWaveChart(Context context) {
        this(context, null);
    }

    public RealTimePulseWaveChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimePulseWaveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Uses the drawLines layout: four floats per segment, n - 1 segments for n samples, with each
     * inner point repeated as the next segment's start.
     */
    private void drawWave(Canvas canvas) {
        try {
            if (pulseWaves.size() < 2) return;
            float[] points = new float[(pulseWaves.size() - 1) * 4];
            for (int i = 0; i < pulseWaves.size(); i++) {
                // Maps 255 to the top (y = 0) and 0 to the bottom (y = height), so higher values
                // plot higher.
                float y = height * (255 - pulseWaves.get(i).getPulseWave()) / 255;
                if (i == 0) {
                    // Sample i sits at (i + 1) * xStep, so the first point is one step from the
                    // left edge and sample SPO2_ALARM_LIMIT - 1 lands on the right edge.
                    points[i] = xStep * (i + 1);
                    points[i + 1] = y;
                } else if (i == pulseWaves.size() - 1){
                    points[i * 4 - 2] = xStep * (i + 1);
                    points[i * 4 - 1] = y;
                } else {
                    points[i * 4 - 2] = xStep * (i + 1);
                    points[i * 4 - 1] = y;
                    points[i * 4] = points[i * 4 - 2];
                    points[i * 4 + 1] = points[i * 4 - 1];
                }
            }
            canvas.drawLines(points, linePaint);
        } catch (Exception e) {
            // Failures are printed and skip the wave for this frame.
            e.printStackTrace();
        }
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1));
        linePaint.setColor(getResources().getColor(R.color.color_979797));
    }

    public List<RealTimeDataBean> getPulseWaves() {
        return pulseWaves;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        // The float cast keeps the step fractional; integer division would truncate it.
        xStep = (float) width / Cn368Constants.SPO2_ALARM_LIMIT;
    }

    /**
     * Accepts any size: drawWave simply skips drawing when fewer than two samples are held.
     */
    public void setData(List<RealTimeDataBean> data) {
        pulseWaves.clear();
        pulseWaves.addAll(data);
        invalidate();
    }

    /**
     * Swaps in the caller's list with no redraw; setData afterwards clears and refills that list.
     */
    public void setPulseWaves(List<RealTimeDataBean> pulseWaves) {
        this.pulseWaves = pulseWaves;
    }
}
