// Stand-in for MPAndroidChart's LineChart (lines over x/y axes, scrolled along x), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointD;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean dragXEnabled = true;
    private boolean dragYEnabled = true;
    private boolean dragDeceleration = true;
    private boolean highlightPerDrag = true;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowX = -Float.MAX_VALUE;
    private float[] viewPortOffsets;
    private float flingVelocity;
    private long flingTime;
    private final ValueFormatter defaultValueFormatter = new ValueFormatter() {
    };

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        calcMinMax();
        calculateOffsets();
    }

    private void calcMinMax() {
        xAxis.calculate(mData.getXMin(), mData.getXMax());
        axisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        axisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    // ---- the visible window along x ----

    /** The x span shown at once: the whole axis, cut to the visible maximum, at least the visible minimum. */
    public float getVisibleXRange() {
        return Math.max(Math.min(xAxis.getAxisRange(), visibleXRangeMaximum), visibleXRangeMinimum);
    }

    /** The left edge asked for (kept until the axis is known), held inside the axis. */
    private float low() {
        return clampLowX(lowX);
    }

    private float clampLowX(float x) {
        float max = xAxis.getAxisMaximum() - getVisibleXRange();
        return Math.max(xAxis.getAxisMinimum(), Math.min(max, x));
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMinimum = minXRange;
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
    }

    /** Scrolls so that x is the left edge of the content (as far as the axis allows). */
    public void moveViewToX(float xValue) {
        lowX = xValue;
        invalidate();
    }

    /** Shows the start of the axis again. */
    public void fitScreen() {
        lowX = -Float.MAX_VALUE;
        invalidate();
    }

    public float getLowestVisibleX() {
        return Math.max(xAxis.getAxisMinimum(), low());
    }

    public float getHighestVisibleX() {
        return Math.min(xAxis.getAxisMaximum(), low() + getVisibleXRange());
    }

    private float xToPx(float x) {
        float range = getVisibleXRange();
        return mViewPortHandler.contentLeft() + (range == 0 ? 0 : (x - low()) / range * mViewPortHandler.contentWidth());
    }

    private float yToPx(float y, YAxis axis) {
        float range = axis.getAxisRange();
        return mViewPortHandler.contentBottom() - (range == 0 ? 0 : (y - axis.getAxisMinimum()) / range * mViewPortHandler.contentHeight());
    }

    /** The chart values at a point on the view, read against the given axis. */
    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) {
        YAxis yAxis = getAxis(axis);
        float width = mViewPortHandler.contentWidth();
        float height = mViewPortHandler.contentHeight();
        double xv = low() + (width == 0 ? 0 : (x - mViewPortHandler.contentLeft()) / width * getVisibleXRange());
        double yv = yAxis.getAxisMinimum() + (height == 0 ? 0 : (mViewPortHandler.contentBottom() - y) / height * yAxis.getAxisRange());
        return MPPointD.getInstance(xv, yv);
    }

    // ---- settings ----

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The stand-in does not zoom; the settings are kept. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    /** Turns dragging along both x and y on or off. */
    public void setDragEnabled(boolean enabled) {
        dragXEnabled = enabled;
        dragYEnabled = enabled;
    }

    public void setDragXEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    public void setDragYEnabled(boolean enabled) {
        dragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return dragYEnabled;
    }

    /** Whether dragging over the chart moves the selection (kept; dragging scrolls here). */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /** Lets a fling keep scrolling and slow down. */
    public void setDragDecelerationEnabled(boolean enabled) {
        dragDeceleration = enabled;
    }

    /** Fixed space around the content in pixels, in place of the worked-out offsets. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
        calculateOffsets();
    }

    // ---- offsets and drawing ----

    @Override
    protected void calculateOffsets() {
        if (viewPortOffsets != null) {
            mViewPortHandler.restrainViewPort(viewPortOffsets[0], viewPortOffsets[1], viewPortOffsets[2], viewPortOffsets[3]);
            return;
        }
        // The base margin is 10 dp in this stub, while MPAndroidChart's line chart defaults to a
        // minimum offset of 15 dp.
        float min = dp(10);
        float left = min + dp(extraLeft), top = min + dp(extraTop), right = min + dp(extraRight);
        float bottom = min + dp(extraBottom) + legendHeight();
        if (mData != null) {
            left += yLabelWidth(axisLeft);
            right += yLabelWidth(axisRight);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            float h = paint.getTextSize() + dp(xAxis.getYOffset());
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            // The rotated label height is estimated from a fixed sample text here; MPAndroidChart
            // measures the longest formatted x label.
            if (angle != 0) h += Math.abs(Math.sin(angle)) * paint.measureText("00:00:00");
            XAxis.XAxisPosition pos = xAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += h;
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += h;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        axis.computeAxis(axis.getAxisMinimum(), axis.getAxisMaximum());
        paint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : axis.mEntries) w = Math.max(w, paint.measureText(axis.getFormattedLabel(v)));
        return w + dp(axis.getXOffset()) + dp(4);
    }

    @Override
    protected void drawChart(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        xAxis.computeAxis(getLowestVisibleX(), getHighestVisibleX());
        axisLeft.computeAxis(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        axisRight.computeAxis(axisRight.getAxisMinimum(), axisRight.getAxisMaximum());

        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            c.drawRect(content, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(dp(1));
            c.drawRect(content, paint);
        }
        drawGrid(c, content);
        drawAxisLines(c, content);

        c.save();
        c.clipRect(content);
        for (int i = 0; i < mData.getDataSetCount(); i++) drawDataSet(c, mData.getDataSetByIndex(i), content);
        drawHighlight(c, content);
        c.restore();
        for (int i = 0; i < mData.getDataSetCount(); i++) drawValues(c, mData.getDataSetByIndex(i));

        drawXLabels(c, content);
        drawYLabels(c, axisLeft, content);
        drawYLabels(c, axisRight, content);
    }

    private void gridPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(dp(axis.getGridLineWidth()));
        float[] dash = axis.getGridDash();
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
    }

    private void drawGrid(Canvas c, RectF r) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            gridPaint(xAxis);
            for (float v : xAxis.mEntries) {
                float x = xToPx(v);
                c.drawLine(x, r.top, x, r.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled()) continue;
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint(axis);
                for (float v : axis.mEntries) {
                    float y = yToPx(v, axis);
                    c.drawLine(r.left, y, r.right, y, paint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0 && axis.getAxisMaximum() >= 0) {
                paint.setPathEffect(null);
                paint.setColor(axis.getZeroLineColor());
                paint.setStrokeWidth(dp(axis.getZeroLineWidth()));
                float y = yToPx(0f, axis);
                c.drawLine(r.left, y, r.right, y, paint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawAxisLines(Canvas c, RectF r) {
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            XAxis.XAxisPosition pos = xAxis.getPosition();
            if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) c.drawLine(r.left, r.top, r.right, r.top, paint);
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) c.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            c.drawLine(r.left, r.top, r.left, r.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            paint.setStrokeWidth(dp(axisRight.getAxisLineWidth()));
            c.drawLine(r.right, r.top, r.right, r.bottom, paint);
        }
    }

    private void drawDataSet(Canvas c, ILineDataSet set, RectF r) {
        int n = set.getEntryCount();
        if (n == 0) return;
        YAxis axis = getAxis(set.getAxisDependency());
        Path path = new Path();
        // Points are always joined by straight segments in this stub, whatever mode the data set
        // asks for; MPAndroidChart also draws stepped and cubic lines.
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPx(e.getX()), y = yToPx(e.getY(), axis);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always reaches down to the bottom edge of the content here; MPAndroidChart
            // fills towards the line its fill formatter picks, which is zero when the axis spans
            // zero.
            fill.lineTo(xToPx(set.getEntryForIndex(n - 1).getX()), r.bottom);
            fill.lineTo(xToPx(set.getEntryForIndex(0).getX()), r.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                c.save();
                c.clipPath(fill);
                drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                drawable.draw(c);
                c.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                // The fill uses the line colour at alpha 85 in this stub; MPAndroidChart uses the
                // data set's own fill colour and fill alpha, which default to a light blue and 85.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                c.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        if (set.getLineWidth() > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(path, paint);
        }
        if (set.isDrawCirclesEnabled()) {
            float radius = dp(set.getCircleRadius());
            float low = getLowestVisibleX(), high = getHighestVisibleX();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() < low || e.getX() > high) continue;
                float x = xToPx(e.getX()), y = yToPx(e.getY(), axis);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                c.drawCircle(x, y, radius, paint);
                // The hole is always half the circle radius here; MPAndroidChart draws it at the
                // data set's circle hole radius.
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, radius / 2f, paint);
                }
            }
        }
    }

    private void drawValues(Canvas c, ILineDataSet set) {
        // Values are drawn however many entries there are; MPAndroidChart skips them once the
        // entry count reaches the chart's maximum visible count, which defaults to 100.
        if (!set.isDrawValuesEnabled()) return;
        YAxis axis = getAxis(set.getAxisDependency());
        ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : defaultValueFormatter;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setColor(set.getValueTextColor());
        float lift = (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f) + dp(4);
        float low = getLowestVisibleX(), high = getHighestVisibleX();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < low || e.getX() > high) continue;
            c.drawText(formatter.getFormattedValue(e.getY()), xToPx(e.getX()), yToPx(e.getY(), axis) - lift, paint);
        }
    }

    private void drawHighlight(Canvas c, RectF r) {
        if (mHighlighted == null) return;
        ILineDataSet set = mData.getDataSetByIndex(mHighlighted.getDataSetIndex());
        if (set == null) return;
        float x = xToPx(mHighlighted.getX());
        float y = yToPx(mHighlighted.getY(), getAxis(set.getAxisDependency()));
        mHighlighted.setDraw(x, y);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getHighLightColor());
        // The line is always 0.5 dp wide and the vertical line is always drawn in this stub;
        // MPAndroidChart uses the data set's highlight line width and draws the vertical line only
        // while its vertical indicator is enabled.
        paint.setStrokeWidth(dp(0.5f));
        c.drawLine(x, r.top, x, r.bottom, paint);
        if (set.isHorizontalHighlightIndicatorEnabled()) c.drawLine(r.left, y, r.right, y, paint);
    }

    private void drawXLabels(Canvas c, RectF r) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        XAxis.XAxisPosition pos = xAxis.getPosition();
        float gap = dp(xAxis.getYOffset());
        float[] entries = xAxis.mEntries;
        for (int i = 0; i < entries.length; i++) {
            String label = xAxis.getFormattedLabel(entries[i]);
            if (label == null) continue;
            float x = xToPx(entries[i]);
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                float half = paint.measureText(label) / 2f;
                if (i == 0) x = Math.max(x, half);
                if (i == entries.length - 1) x = Math.min(x, getWidth() - half);
            }
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                float y = pos == XAxis.XAxisPosition.BOTTOM_INSIDE ? r.bottom - gap : r.bottom + gap + paint.getTextSize();
                drawLabel(c, label, x, y);
            }
            if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
                float y = pos == XAxis.XAxisPosition.TOP_INSIDE ? r.top + gap + paint.getTextSize() : r.top - gap;
                drawLabel(c, label, x, y);
            }
        }
    }

    private void drawLabel(Canvas c, String label, float x, float y) {
        float angle = xAxis.getLabelRotationAngle();
        if (angle == 0f) {
            c.drawText(label, x, y, paint);
            return;
        }
        c.save();
        c.rotate(angle, x, y - paint.getTextSize() / 2f);
        c.drawText(label, x, y, paint);
        c.restore();
    }

    private void drawYLabels(Canvas c, YAxis axis, RectF r) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // Labels always sit outside the content here; MPAndroidChart can also draw y labels inside
        // the chart when the axis position asks for it.
        float x = left ? r.left - dp(axis.getXOffset()) - dp(2) : r.right + dp(axis.getXOffset()) + dp(2);
        float shift = paint.getTextSize() / 3f + dp(axis.getYOffset()) - dp(5);
        for (float v : axis.mEntries) c.drawText(axis.getFormattedLabel(v), x, yToPx(v, axis) + shift, paint);
    }

    // ---- touch ----

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || !mViewPortHandler.getContentRect().contains(x, y)) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            YAxis axis = getAxis(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(xToPx(e.getX()) - x);
                float dy = Math.abs(yToPx(e.getY(), axis) - y);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        Entry found = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() != h.getX()) continue;
            if (e.getY() == h.getY()) return e;
            if (found == null) found = e;
        }
        return found;
    }

    @Override
    protected boolean onDragChart(float dx, float dy, MotionEvent e) {
        flingVelocity = 0f;
        if (!dragXEnabled || mViewPortHandler.contentWidth() == 0) return false;
        setLastGesture(ChartTouchListener.ChartGesture.DRAG);
        float before = low();
        lowX = clampLowX(before - dx / mViewPortHandler.contentWidth() * getVisibleXRange());
        return lowX != before;
    }

    @Override
    protected void onFlingChart(float velocityX, float velocityY) {
        if (!dragDeceleration || !dragXEnabled) return;
        flingVelocity = velocityX;
        flingTime = android.os.SystemClock.uptimeMillis();
        postOnAnimation(this::flingStep);
    }

    /** One frame of a fling: moves by the speed, then slows it down. */
    private void flingStep() {
        if (Math.abs(flingVelocity) < 1f || mViewPortHandler.contentWidth() == 0) {
            flingVelocity = 0f;
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        float dt = (now - flingTime) / 1000f;
        flingTime = now;
        float before = low();
        lowX = clampLowX(before - flingVelocity * dt / mViewPortHandler.contentWidth() * getVisibleXRange());
        flingVelocity *= 0.9f;
        invalidate();
        if (lowX != before || dt == 0f) postOnAnimation(this::flingStep);
        else flingVelocity = 0f;
    }
}
