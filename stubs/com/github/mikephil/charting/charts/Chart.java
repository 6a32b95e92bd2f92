// Stand-in for MPAndroidChart's Chart (the base view of every chart), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    protected Highlight mHighlighted;
    protected float extraLeft, extraTop, extraRight, extraBottom;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private GestureDetector detector;
    private float lastTouchX, lastTouchY;
    private boolean moving;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (gestureListener != null) gestureListener.onChartSingleTapped(e);
                if (highlightPerTap && mData != null) {
                    Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                    highlightValue(h == null || h.equalTo(mHighlighted) ? null : h, true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only reaches the gesture listener in this stub; MPAndroidChart's
                // line chart also zooms in on a double tap while double-tap zoom is on, as it is
                // by default.
                lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (gestureListener != null) gestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastGesture = ChartTouchListener.ChartGesture.FLING;
                if (gestureListener != null) gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                onFlingChart(velocityX, velocityY);
                return true;
            }
        });
    }

    /** Sets the data and recomputes ranges and offsets; invalidate() then draws it. */
    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        if (data != null) notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart shows its no-data text. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /** Recomputes ranges and offsets after the data changed. */
    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Moves the chart by a drag of dx, dy pixels and sets the gesture; true when it moved. */
    protected abstract boolean onDragChart(float dx, float dy, MotionEvent e);

    protected void onFlingChart(float velocityX, float velocityY) {
    }

    /** Marks h as selected (null clears) and, if asked, tells the listener. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : getEntryForHighlight(h);
        mHighlighted = e == null ? null : h;
        if (callListener && selectionListener != null) {
            if (mHighlighted == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(e, mHighlighted);
        }
        invalidate();
    }

    public Highlight getHighlighted() {
        return mHighlighted;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        gestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Extra space around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        calculateOffsets();
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
        calculateOffsets();
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
        calculateOffsets();
    }

    public void setExtraTopOffset(float offset) {
        extraTop = offset;
        calculateOffsets();
    }

    /** Shows the data at once; the stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Data with no entries also gets the no-data text here, while MPAndroidChart shows that
        // text only when the data is null and otherwise draws the empty chart.
        if (isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(noDataTextColor);
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** The legend's labels and colours: one per data set, or one per slice for a pie. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    /** The height the legend takes below the content, 0 when it shows nothing. */
    protected float legendHeight() {
        if (!legend.isEnabled() || mData == null) return 0f;
        List<String> labels = new ArrayList<>();
        collectLegend(labels, new ArrayList<Integer>());
        return labels.isEmpty() ? 0f : dp(legend.getTextSize()) + dp(legend.getYOffset()) * 2;
    }

    /**
     * This stub always lays the legend out as one unwrapped row along the bottom edge, whatever
     * else the legend is set to; MPAndroidChart can also place it at the top or at a side, stack
     * it vertically and wrap it.
     */
    private void drawLegend(Canvas canvas) {
        if (legendHeight() == 0f) return;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        float form = dp(legend.getFormSize());
        float gap = dp(6);
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float total = 0f;
        for (String l : labels) total += form + gap / 2 + paint.measureText(l) + gap;
        total -= gap;
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - dp(legend.getXOffset()) - total;
                break;
            default:
                x = dp(legend.getXOffset());
        }
        float baseline = getHeight() - dp(legend.getYOffset());
        float mid = baseline - paint.getTextSize() / 3f;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            switch (legend.getForm()) {
                case NONE:
                case EMPTY:
                    break;
                case LINE:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(3));
                    canvas.drawLine(x, mid, x + form, mid, paint);
                    break;
                case CIRCLE:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + form / 2, mid, form / 2, paint);
                    break;
                default:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, paint);
            }
            x += form + gap / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, baseline, paint);
            x += paint.measureText(labels.get(i)) + gap;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled()) return;
        String text = description.getText();
        if (text == null || text.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(description.getTextColor());
        paint.setTextSize(dp(description.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, mViewPortHandler.contentRight() - dp(description.getXOffset()),
                mViewPortHandler.contentBottom() - dp(description.getYOffset()), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled || mData == null) return false;
        detector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                moving = false;
                if (gestureListener != null) gestureListener.onChartGestureStart(e, lastGesture);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - lastTouchX;
                float dy = e.getY() - lastTouchY;
                if (!moving && Math.hypot(dx, dy) < dp(3)) break;
                moving = true;
                if (onDragChart(dx, dy, e)) {
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    if (gestureListener != null) gestureListener.onChartTranslate(e, dx, dy);
                    invalidate();
                }
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) gestureListener.onChartGestureEnd(e, lastGesture);
                break;
            default:
                break;
        }
        return true;
    }

    protected void setLastGesture(ChartTouchListener.ChartGesture gesture) {
        lastGesture = gesture;
    }

}
