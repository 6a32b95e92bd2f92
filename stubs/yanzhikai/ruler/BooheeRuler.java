// Stand-in for BooheeRuler (yanzhikai.ruler): a horizontal weight ruler that scrolls and snaps to whole scales.
package yanzhikai.ruler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import yanzhikai.ruler.Utils.RulerStringUtil;

/**
 * Draws and scrolls a horizontal ruler whose position is the float currentScale. The ruler is
 * measured in scale units, and each unit is scaleInterval pixels wide. A drag changes currentScale
 * by the pixel distance divided by scaleInterval. A fast release starts an OverScroller fling in
 * pixel units, and computeScroll divides that back into scales. Both a fling's end and a slow
 * release snap currentScale to the nearest whole scale. The callback hears each whole-scale change
 * through moveTo, plus every setCurrentScale call. XML attributes are looked up by name at run
 * time and, when absent, keep the field defaults.
 */
public class BooheeRuler extends View {
    private int minScale = 464;
    private int maxScale = 2000;
    private float currentScale = -1;
    private int count = 10;
    private float factor = 0.1f;
    private float scaleInterval;
    private float smallScaleLength;
    private float bigScaleLength;
    private int scaleColor = 0xFFE2E5E2;
    private int textColor = 0xFF2B2E2B;
    private int cursorColor = 0xFF4BBB74;
    private RulerCallback callback;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastX;

    public BooheeRuler(Context context) {
        this(context, null);
    }

    public BooheeRuler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeRuler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        scaleInterval = dp(9);
        smallScaleLength = dp(15);
        bigScaleLength = dp(30);
        textPaint.setTextSize(dp(14));
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            TypedArray a;
            if ((a = attr(attrs, "minScale")) != null) { minScale = a.getInteger(0, minScale); a.recycle(); }
            if ((a = attr(attrs, "maxScale")) != null) { maxScale = a.getInteger(0, maxScale); a.recycle(); }
            if ((a = attr(attrs, "currentScale")) != null) { currentScale = a.getFloat(0, currentScale); a.recycle(); }
            if ((a = attr(attrs, "count")) != null) { count = a.getInteger(0, count); a.recycle(); }
            if ((a = attr(attrs, "factor")) != null) { factor = a.getFloat(0, factor); a.recycle(); }
            if ((a = attr(attrs, "scaleInterval")) != null) { scaleInterval = a.getDimension(0, scaleInterval); a.recycle(); }
            if ((a = attr(attrs, "scaleColor")) != null) { scaleColor = a.getColor(0, scaleColor); a.recycle(); }
            if ((a = attr(attrs, "numberTextColor")) != null) { textColor = a.getColor(0, textColor); a.recycle(); }
        }
        if (currentScale < 0) {
            currentScale = (minScale + maxScale) / 2f;
        }
    }

    public void setCallback(RulerCallback callback) {
        this.callback = callback;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
    }

    public int getMaxScale() {
        return maxScale;
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
    }

    public int getMinScale() {
        return minScale;
    }

    /** Moves the cursor to scale (clamped to min..max) and tells the callback. */
    public void setCurrentScale(float scale) {
        currentScale = Math.max(minScale, Math.min(maxScale, scale));
        notifyScale();
        invalidate();
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    /** Applies changed limits: clamps the current scale and redraws. */
    public void refreshRuler() {
        if (maxScale < minScale) {
            maxScale = minScale;
        }
        setCurrentScale(currentScale);
    }

    private void notifyScale() {
        if (callback != null) {
            callback.onScaleChanging(Math.round(currentScale));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        linePaint.setColor(scaleColor);
        textPaint.setColor(textColor);
        int first = (int) Math.max(minScale, Math.floor(currentScale - center / scaleInterval) - 1);
        int last = (int) Math.min(maxScale, Math.ceil(currentScale + center / scaleInterval) + 1);
        for (int s = first; s <= last; s++) {
            float x = center + (s - currentScale) * scaleInterval;
            boolean big = count > 0 && s % count == 0;
            linePaint.setStrokeWidth(big ? dp(2) : dp(1));
            canvas.drawLine(x, 0, x, big ? bigScaleLength : smallScaleLength, linePaint);
            if (big) {
                canvas.drawText(RulerStringUtil.resultValueOf(s, factor).replaceAll("\\.0+$", ""),
                        x, bigScaleLength + textPaint.getTextSize() * 1.5f, textPaint);
            }
        }
        linePaint.setColor(cursorColor);
        linePaint.setStrokeWidth(dp(3));
        canvas.drawLine(center, 0, center, bigScaleLength * 1.4f, linePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(currentScale + (lastX - event.getX()) / scaleInterval);
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(vx) > dp(50)) {
                    scroller.fling((int) (currentScale * scaleInterval), 0, (int) -vx, 0,
                            (int) (minScale * scaleInterval), (int) (maxScale * scaleInterval), 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    setCurrentScale(Math.round(currentScale));
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX() / scaleInterval);
            if (scroller.isFinished()) {
                setCurrentScale(Math.round(currentScale));
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void moveTo(float scale) {
        float old = Math.round(currentScale);
        currentScale = Math.max(minScale, Math.min(maxScale, scale));
        if (Math.round(currentScale) != old) {
            notifyScale();
        }
        invalidate();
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
