/*
 * Draws a wheel picker: visibleItemCount list items projected onto a turning cylinder, with the
 * row between two divider lines drawn in the center color as the selection. Touch moves change
 * scrollOffset in pixels, and onDraw turns that offset plus initPosition into currentItem and the
 * rows around it. On release or setCurrentItem the view starts timer tasks built with this view
 * and their Timer. setArrayList must supply the items before touch, since computeLayout creates
 * the paints and gesture detector only when items are set.
 */
package com.belsavex.ichoice.utils.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.core.pillbox.alert.wheel.AutoScrollTask;
import app.core.pillbox.alert.wheel.FlingTask;
import app.core.pillbox.alert.wheel.GestureListener;
import app.core.pillbox.alert.wheel.ItemSelectedRunnable;
import app.core.pillbox.alert.wheel.LoopHandler;
import app.core.pillbox.alert.wheel.SmoothScrollTask;
import app.core.pillbox.alert.wheel.OnItemSelectedListener;

import java.util.List;
import java.util.Timer;

public class LoopView extends View {
    public Handler handler;
    private GestureDetector gestureDetector;
    public OnItemSelectedListener listener;
    public Context context;

    /**
     * Multiplies maxTextHeight to give the height of one item slot; every slot-based offset below
     * uses this product.
     */
    public float lineSpacing;
    public boolean cyclic;
    /**
     * -1 means no start item; the first computeLayout replaces it, and setCurrentItem sets it
     * directly.
     */
    public int initPosition;
    public int visibleItemCount;
    private int lastSelectedIndex;
    public int centerTextColor;
    public int outerTextColor;
    public int dividerColor;
    public int textSize;

    public List items;
    public Timer timer;

    public int viewWidth;
    public int viewHeight;
    public int maxTextWidth;
    public int maxTextHeight;
    public int currentItem;
    /**
     * Pixels scrolled away from initPosition; a finger moving up makes it grow and moves toward
     * later items.
     */
    public int scrollOffset;
    public int scrollOffsetItems;
    public int radius;
    public int totalArcLength;
    public int dividerTop;
    public int dividerBottom;
    public float lastRawY;
    public float currentRawY;
    public float deltaY;

    public Paint centerPaint;
    public Paint primaryPaint;
    public Paint dividerPaint;
    private GestureDetector.SimpleOnGestureListener gestureListener;

    public LoopView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        textSize = 0;
        outerTextColor = 0xffa7a7a7;
        centerTextColor = 0xff333333;
        dividerColor = 0xffdcdcdc;
        lineSpacing = 2.0f;
        cyclic = true;
        initPosition = -1;
        // onDraw treats row 4 as the selected row, which is the middle only while this stays 9.
        visibleItemCount = 9;
        lastRawY = 0.0F;
        currentRawY = 0.0F;
        deltaY = 0.0F;
        scrollOffset = 0;
        gestureListener = new GestureListener(this);
        handler = new LoopHandler(this);
        this.context = context;
        setTextSize(16F);
    }

    /**
     * Runs on each measure pass and on setArrayList. With maxTextHeight 20, lineSpacing 2 and 9
     * visible items, the arc is 20·2·8 = 320, the view is 320·2/π ≈ 203 high, the radius is 101,
     * and the dividers sit at (203−40)/2 = 81 and (203+40)/2 = 121.
     */
    private void computeLayout() {
        if (items == null) {
            return;
        }

        // initialize paints
        primaryPaint = new Paint();
        primaryPaint.setColor(outerTextColor);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTypeface(Typeface.MONOSPACE);
        primaryPaint.setTextSize(textSize);

        centerPaint = new Paint();
        centerPaint.setColor(centerTextColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setTextScaleX(1.05F);
        centerPaint.setTypeface(Typeface.MONOSPACE);
        centerPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setTypeface(Typeface.MONOSPACE);
        dividerPaint.setTextSize(textSize);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        measureTextBounds();

        int wheelHeight = (int) (maxTextHeight * lineSpacing * (visibleItemCount - 1));
        totalArcLength = wheelHeight;

        viewHeight = (int) ((wheelHeight * 2) / Math.PI);
        radius = (int) (wheelHeight / Math.PI);

        viewWidth = maxTextWidth + textSize;

        dividerTop = (int) ((viewHeight - maxTextHeight * lineSpacing) / 2.0F);
        dividerBottom = (int) ((viewHeight + maxTextHeight * lineSpacing) / 2.0F);

        // Only the first layout picks a start: the middle item when cyclic, so 12 items give
        // (12+1)/2 = 6, otherwise item 0.
        if (initPosition == -1) {
            if (cyclic) {
                initPosition = (items.size() + 1) / 2;
            } else {
                initPosition = 0;
            }
        }
        currentItem = initPosition;
    }

    /**
     * Measures fixed sample text, not the items, so each pass gives the same result and an empty
     * list leaves both maxima unchanged; width is twice that of four digits. The maxima only grow
     * across calls.
     */
    private void measureTextBounds() {
        Rect bounds = new Rect();
        for (int idx = 0; idx < items.size(); idx++) {
            centerPaint.getTextBounds("0000", 0, 4, bounds);
            int sampleWidth = (int) (bounds.width() * 2);
            if (sampleWidth > maxTextWidth) {
                maxTextWidth = sampleWidth;
            }
            centerPaint.getTextBounds("星期", 0, 2, bounds);
            int textHeight = bounds.height();
            if (textHeight > maxTextHeight) {
                maxTextHeight = textHeight;
            }
        }
    }

    private void scheduleAutoScroll() {
        // Distance already travelled into the current slot, handed to AutoScrollTask: a slot of 40
        // and an offset of 95 give 15.
        int phaseOffset = (int) (scrollOffset % (lineSpacing * maxTextHeight));
        timer = new Timer();
        // Runs every 10 ms, against 20 ms for fling and smooth scroll; the task receives the Timer
        // along with this view.
        timer.schedule(new AutoScrollTask(this, phaseOffset, timer), 0L, 10L);
    }

    public final void fling(float velocity) {
        timer = new Timer();
        timer.schedule(new FlingTask(this, velocity, timer), 0L, 20L);
    }

    public final void smoothScrollTo(final int targetOffset) {
        timer = new Timer();
        timer.schedule(new SmoothScrollTask(this, targetOffset, timer), 0L, 20L);
    }

    public final void notifyItemSelected() {
        if (listener != null) {
            // new Handler() binds to the calling thread's looper, so this needs a thread that has
            // one; the runnable runs 200 ms later.
            new Handler().postDelayed(new ItemSelectedRunnable(this), 200L);
        }
    }

    public final int getCurrentItem() {
        int adjusted = currentItem;
        if (adjusted <= 0) {
            return 0;
        }
        return adjusted;
    }

    public final String getCurrentItemValue() {
        // Works for any element type through String.valueOf, while onDraw casts each shown element
        // to String.
        return String.valueOf(items.get(getCurrentItem())).trim();
    }

    public final void disableCyclic() {
        this.cyclic = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        String[] visibleItems = new String[visibleItemCount];
        float slotHeight = (float) maxTextHeight * lineSpacing;
        // Whole slots scrolled, truncated toward zero: with a slot of 40, offset 95 gives 2 and
        // -95 gives -2.
        int logicalSlot = (int) (scrollOffset / slotHeight);
        scrollOffsetItems = logicalSlot;
        int shift = initPosition;
        // The modulo keeps the slot count within one list length, so one add or subtract below
        // wraps it. With 12 items, start 6 and 8 slots this is 14, which becomes 2 when cyclic or
        // 11 otherwise.
        currentItem = shift + (logicalSlot % items.size());

        if (!cyclic) {
            if (currentItem < 0) {
                currentItem = 0;
            }
            if (currentItem > items.size() - 1) {
                currentItem = items.size() - 1;
            }
        } else {
            if (currentItem < 0) {
                currentItem += items.size();
            }
            if (currentItem > items.size() - 1) {
                currentItem -= items.size();
            }
        }

        // Sub-slot part of the offset, subtracted from each row's position so rows glide between
        // slots.
        int remainderOffset = (int) (scrollOffset % slotHeight);
        // the fifth row is the selected one
        for (int row = 0; row < visibleItemCount; row++) {
            // Rows 0 to 8 show currentItem-4 to currentItem+4; out-of-range rows wrap when cyclic
            // and are blank otherwise.
            int idx = currentItem - (4 - row);

            if (cyclic) {
                while (idx < 0) {
                    idx += items.size();
                }
                while (idx > items.size() - 1) {
                    idx -= items.size();
                }
                visibleItems[row] = (String) items.get(idx);
            } else if (idx < 0) {
                visibleItems[row] = "";
            } else if (idx > items.size() - 1) {
                visibleItems[row] = "";
            } else {
                visibleItems[row] = (String) items.get(idx);
            }
        }

        int xSpacing = (viewWidth - maxTextWidth) / 2;
        canvas.drawLine(0.0F, (float) dividerTop, viewWidth, (float) dividerTop, dividerPaint);
        canvas.drawLine(0.0F, (float) dividerBottom, viewWidth, (float) dividerBottom, dividerPaint);

        for (int row = 0; row < visibleItemCount; row++) {
            canvas.save();

            // Maps the row's position along the arc to an angle; rows with an angle outside 0 to π
            // are skipped. For row 4 with no remainder and arc 320, the angle is 160·π/320 = π/2
            // and degrees is 0, the center.
            double currentDegree = (float) maxTextHeight * row * lineSpacing - remainderOffset;
            double angle = ((Math.PI * currentDegree) / totalArcLength);
            float degrees = (float) (90D - (angle / Math.PI) * 180D);

            if (degrees >= 90F || degrees <= -90F) {
                canvas.restore();
                continue;
            }

            // Projects the row onto the circle and lifts it by half its squashed height: radius
            // 101, angle π/2 and text height 20 give 101 − 0 − 10 = 91, inside the dividers at 81
            // and 121.
            int translateY = (int) ((double) radius - Math.cos(angle) * radius
                    - (Math.sin(angle) * (double) maxTextHeight) / 2D);
            canvas.translate(0.0F, translateY);
            canvas.scale(1.0F, (float) Math.sin(angle));

            String currentItem = visibleItems[row];
            // Equals 1.2·(textSize − 2·length), so longer strings draw smaller: textSize 48 and
            // two characters give 52; the floor is 10. Both paints keep the size of the last drawn
            // row.
            int scale = (int) (textSize * (((double) textSize - currentItem.length() * 2) / textSize * 1.2D));
            if (scale < 10) {
                scale = 10;
            }

            primaryPaint.setTextSize(scale);
            centerPaint.setTextSize(scale);

            int textX = (int) ((double) dividerTop + getLeft() * 0.5D);
            Rect bounds = new Rect();
            centerPaint.getTextBounds(currentItem, 0, currentItem.length(), bounds);
            int width = bounds.width();

            // For non-empty text this reduces to (getWidth() − width)/2, centering it whatever
            // textX is; empty rows stay at textX.
            int x = textX;
            if (width > 0) {
                x = (int) ((getWidth() - (textX * 2) - width) * 0.5D + textX);
            }

            // A row crossing the top divider is drawn twice with clips in row coordinates: outer
            // color above the line and center color below; the next branch does the reverse at the
            // bottom divider.
            if (translateY <= dividerTop && (maxTextHeight + translateY) >= dividerTop) {
                canvas.save();
                canvas.clipRect(0, 0, viewWidth, dividerTop - translateY);
                canvas.drawText(visibleItems[row], x, maxTextHeight, primaryPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(0, dividerTop - translateY, viewWidth, (int) (maxTextHeight * lineSpacing));
                canvas.drawText(visibleItems[row], x, maxTextHeight, centerPaint);
                canvas.restore();
            } else if (translateY <= dividerBottom && (translateY + maxTextHeight) >= dividerBottom) {
                canvas.save();
                canvas.clipRect(0, 0, viewWidth, dividerBottom - translateY);
                canvas.drawText(visibleItems[row], x, maxTextHeight, centerPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(0, dividerBottom - translateY, viewWidth, (int) (maxTextHeight * lineSpacing));
                canvas.drawText(visibleItems[row], x, maxTextHeight, primaryPaint);
                canvas.restore();
            } else if (translateY >= dividerTop && (translateY + maxTextHeight) <= dividerBottom) {
                canvas.clipRect(0, 0, viewWidth, (int) (maxTextHeight * lineSpacing));
                canvas.drawText(visibleItems[row], x, maxTextHeight, centerPaint);
                // indexOf returns the first match, so duplicate values map to the earliest index.
                lastSelectedIndex = items.indexOf(visibleItems[row]);
            } else {
                canvas.clipRect(0, 0, viewWidth, (int) (maxTextHeight * lineSpacing));
                canvas.drawText(visibleItems[row], x, maxTextHeight, primaryPaint);
            }

            canvas.restore();
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size is always the computed viewWidth by viewHeight.
        computeLayout();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Actions other than DOWN and MOVE, such as UP, go only to the gesture detector and
            // return here without the bound checks; a release the detector does not consume starts
            // auto-scroll so the wheel settles.
            default:
                if (!gestureDetector.onTouchEvent(event)
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    scheduleAutoScroll();
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawY = event.getRawY();
                deltaY = lastRawY - currentRawY;
                lastRawY = currentRawY;
                scrollOffset = (int) ((float) scrollOffset + deltaY);
                if (!cyclic) {
                    // Without wrapping, item 0 is the first reachable: start 6 and slot 40 give a
                    // floor of -240.
                    int maxScrollUp = (int) ((float) maxTextHeight * lineSpacing * -initPosition);
                    if (scrollOffset <= maxScrollUp) {
                        scrollOffset = maxScrollUp;
                    }
                }
                break;
        }
        // keep the offset from running past the last item
        if (cyclic || scrollOffset < (int) (maxTextHeight * lineSpacing * (items.size() - 1 - initPosition))) {
            invalidate();
        } else {
            // This upper bound applies only when not cyclic. For example, size 12, init 6 and slot
            // 80 give 400.
            scrollOffset = (int) (maxTextHeight * lineSpacing * (items.size() - 1 - initPosition));
            invalidate();
        }
        if (!gestureDetector.onTouchEvent(event)
                && event.getAction() == MotionEvent.ACTION_UP) {
            scheduleAutoScroll();
        }
        return true;
    }

    public final void setArrayList(List list) {
        items = list;
        computeLayout();
        invalidate();
    }

    /**
     * Makes position the new origin with zero offset; because initPosition is no longer -1, later
     * layouts keep it.
     */
    public final void setCurrentItem(int position) {
        initPosition = position;
        scrollOffset = 0;
        scheduleAutoScroll();
        invalidate();
    }

    public final void setCyclic(boolean enabled) {
        this.cyclic = enabled;
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels by density and ignores non-positive sizes; the paints take the new
     * size only on the next computeLayout.
     */
    public final void setTextSize(float size) {
        if (size > 0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
        }
    }

    public static void scheduleAutoScrollFor(LoopView loopView) {
        loopView.scheduleAutoScroll();
    }

    public static int currentItemOf(LoopView loopView) {
        return loopView.getCurrentItem();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
