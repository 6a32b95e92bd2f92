// Stand-in for MPAndroidChart's PieChart (slices around a centre, with a hole), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

import java.util.List;

/**
 * Extends Chart directly, whereas MPAndroidChart's PieChart extends PieRadarChartBase, so this
 * stub lacks the rotation and touch settings that the library class inherits from that base.
 */
public class PieChart extends Chart<PieData> {

    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private final ValueFormatter defaultValueFormatter = new ValueFormatter() {
    };

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius of the half-transparent ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Whether each slice shows its entry's label. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** The angle in degrees where the first slice starts (0 = three o'clock, clockwise). */
    public void setRotationAngle(float angle) {
        rotationAngle = (angle % 360f + 360f) % 360f;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        calculateOffsets();
    }

    @Override
    protected void calculateOffsets() {
        float shift = dp(selectionShift());
        mViewPortHandler.restrainViewPort(shift + dp(extraLeft), shift + dp(extraTop), shift + dp(extraRight),
                shift + dp(extraBottom) + legendHeight());
    }

    private float selectionShift() {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        return set == null ? 0f : set.getSelectionShift();
    }

    private float radius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    private float centerX() {
        return mViewPortHandler.getContentRect().centerX();
    }

    private float centerY() {
        return mViewPortHandler.getContentRect().centerY();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label == null || label.isEmpty()) continue;
            labels.add(label);
            colors.add(set.getColor(i));
        }
    }

    /**
     * This stub draws only filled wedges, the two hole circles and the labels. The library's
     * PieChart can also draw centre text and other extras that this stub never draws.
     */
    @Override
    protected void drawChart(Canvas c) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (set == null || sum <= 0f) return;
        float radius = radius(), cx = centerX(), cy = centerY();
        float gapDegrees = radius == 0 ? 0 : (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            if (sweep > 0f) {
                float ox = 0f, oy = 0f;
                if (mHighlighted != null && (int) mHighlighted.getX() == i) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    ox = (float) Math.cos(mid) * dp(set.getSelectionShift());
                    oy = (float) Math.sin(mid) * dp(set.getSelectionShift());
                }
                float gap = sweep > gapDegrees ? gapDegrees : 0f;
                paint.setColor(set.getColor(i));
                c.drawArc(new RectF(cx - radius + ox, cy - radius + oy, cx + radius + ox, cy + radius + oy),
                        angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(100);
            c.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            c.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        drawLabels(c, set, sum, radius, cx, cy);
    }

    private void drawLabels(Canvas c, IPieDataSet set, float sum, float radius, float cx, float cy) {
        boolean values = set.isDrawValuesEnabled();
        if (!values && !drawEntryLabels) return;
        ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : defaultValueFormatter;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        float at = inner + (radius - inner) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * at, y = cy + (float) Math.sin(mid) * at;
            if (sweep > 0f && drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                c.drawText(e.getLabel(), x, values ? y : y + paint.getTextSize() / 3f, paint);
            }
            if (sweep > 0f && values) {
                paint.setColor(set.getValueTextColor());
                c.drawText(formatter.getFormattedValue(e.getY()), x, y + paint.getTextSize() * (drawEntryLabels ? 1.1f : 0.33f), paint);
            }
            angle += sweep;
        }
    }

    /** The angle of a point around the centre, in degrees from the first slice's start. */
    private float angleOf(float x, float y) {
        float deg = (float) Math.toDegrees(Math.atan2(y - centerY(), x - centerX()));
        return ((deg - rotationAngle) % 360f + 360f) % 360f;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        float sum = mData == null ? 0f : mData.getYValueSum();
        float dist = (float) Math.hypot(x - centerX(), y - centerY());
        if (set == null || sum <= 0f || dist > radius() || (drawHole && dist < radius() * holeRadius / 100f)) return null;
        float angle = angleOf(x, y), start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f;
            if (angle >= start && angle < start + sweep) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        int i = (int) h.getX();
        return set == null || i < 0 || i >= set.getEntryCount() ? null : set.getEntryForIndex(i);
    }

    @Override
    protected boolean onDragChart(float dx, float dy, MotionEvent e) {
        if (!rotationEnabled) return false;
        setLastGesture(ChartTouchListener.ChartGesture.ROTATE);
        float before = angleOf(e.getX() - dx, e.getY() - dy);
        float now = angleOf(e.getX(), e.getY());
        // The pie turns only while the finger moves and stops when it lifts. The library keeps the
        // pie spinning and slows it down after a fling, because drag deceleration is on by default
        // there.
        setRotationAngle(rotationAngle + now - before);
        return true;
    }
}
