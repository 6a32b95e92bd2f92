// Stand-in for arc-seekbar's ArcSeekBar (com.gcssloop.widget): an open arc with a thumb at the progress.
package com.gcssloop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {
    private int max = 100;
    private int min = 0;
    private int progress = 0;
    private float openAngle = 120f;
    private float rotateAngle = 90f;
    private float arcWidth;
    private float borderWidth;
    private int borderColor = Color.TRANSPARENT;
    private int[] arcColors = {0xFF42A5F5, 0xFF66BB6A, 0xFFFFCA28, 0xFFEF5350};
    private float thumbRadius;
    private float thumbWidth;
    private int thumbColor = Color.WHITE;
    private int thumbMode = 0; // 0 FILL, 1 FILL_STROKE, 2 STROKE
    private boolean dragEnable = false;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcWidth = dp(15);
        thumbRadius = dp(10);
        thumbWidth = dp(2);
        int colorsId = getResources().getIdentifier("arc_colors_default", "array", context.getPackageName());
        if (colorsId != 0) {
            arcColors = colors(colorsId, arcColors);
        }
        if (attrs != null) {
            TypedArray a;
            if ((a = attr(attrs, "arc_max")) != null) { max = a.getInteger(0, max); a.recycle(); }
            if ((a = attr(attrs, "arc_min")) != null) { min = a.getInteger(0, min); a.recycle(); }
            if ((a = attr(attrs, "arc_progress")) != null) { progress = a.getInteger(0, progress); a.recycle(); }
            if ((a = attr(attrs, "arc_open_angle")) != null) { openAngle = a.getFloat(0, openAngle); a.recycle(); }
            if ((a = attr(attrs, "arc_rotate_angle")) != null) { rotateAngle = a.getFloat(0, rotateAngle); a.recycle(); }
            if ((a = attr(attrs, "arc_width")) != null) { arcWidth = a.getDimension(0, arcWidth); a.recycle(); }
            if ((a = attr(attrs, "arc_border_width")) != null) { borderWidth = a.getDimension(0, borderWidth); a.recycle(); }
            if ((a = attr(attrs, "arc_border_color")) != null) { borderColor = a.getColor(0, borderColor); a.recycle(); }
            if ((a = attr(attrs, "arc_thumb_radius")) != null) { thumbRadius = a.getDimension(0, thumbRadius); a.recycle(); }
            if ((a = attr(attrs, "arc_thumb_width")) != null) { thumbWidth = a.getDimension(0, thumbWidth); a.recycle(); }
            if ((a = attr(attrs, "arc_thumb_color")) != null) { thumbColor = a.getColor(0, thumbColor); a.recycle(); }
            if ((a = attr(attrs, "arc_thumb_mode")) != null) { thumbMode = a.getInt(0, thumbMode); a.recycle(); }
            if ((a = attr(attrs, "arc_drag_enable")) != null) { dragEnable = a.getBoolean(0, dragEnable); a.recycle(); }
            if ((a = attr(attrs, "arc_colors")) != null) {
                int id = a.getResourceId(0, 0);
                a.recycle();
                if (id != 0) {
                    arcColors = colors(id, arcColors);
                }
            }
        }
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        progress = clamp(progress);
    }

    /**
     * Nothing is notified of the change in this stub, unlike the library's ArcSeekBar, which
     * passes each progress change to the OnProgressChangeListener set with
     * setOnProgressChangeListener.
     */
    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxValue(int max) {
        this.max = max;
        setProgress(progress);
    }

    public int getMaxValue() {
        return max;
    }

    private int clamp(int value) {
        return Math.max(min, Math.min(max, value));
    }

    private float sweep() {
        return 360f - openAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(arcWidth / 2 + borderWidth, thumbRadius + thumbWidth);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - inset;
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = rotateAngle + openAngle / 2f;
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(arcWidth + borderWidth * 2);
            canvas.drawArc(oval, start, sweep(), false, borderPaint);
        }
        SweepGradient gradient = new SweepGradient(cx, cy, arcColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(start, cx, cy);
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
        arcPaint.setStrokeWidth(arcWidth);
        canvas.drawArc(oval, start, sweep(), false, arcPaint);
        float fraction = max == min ? 0 : (progress - min) / (float) (max - min);
        double angle = Math.toRadians(start + sweep() * fraction);
        float tx = cx + (float) (radius * Math.cos(angle));
        float ty = cy + (float) (radius * Math.sin(angle));
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStrokeWidth(thumbWidth);
        thumbPaint.setStyle(thumbMode == 0 ? Paint.Style.FILL : thumbMode == 1 ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawCircle(tx, ty, thumbRadius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnable || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double deg = Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx));
        float start = rotateAngle + openAngle / 2f;
        double rel = ((deg - start) % 360 + 360) % 360;
        if (rel <= sweep()) {
            setProgress(min + (int) Math.round(rel / sweep() * (max - min)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private int[] colors(int arrayId, int[] fallback) {
        try {
            TypedArray array = getResources().obtainTypedArray(arrayId);
            int[] values = new int[array.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.getColor(i, Color.TRANSPARENT);
            }
            array.recycle();
            if (values.length == 1) {
                return new int[]{values[0], values[0]};
            }
            return values.length > 1 ? values : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TypedArray attr(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }
}
