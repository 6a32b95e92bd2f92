/*
 * Implements a swipe-to-reveal row: child 0 is the content, and child 1 is a delete view laid out
 * just past the content's right edge. A ViewDragHelper clamps whichever child is dragged and
 * shifts the other by the same dx, so the two stay side by side. On release the content settles
 * fully open or fully closed, and computeScroll steps that settle animation each frame. The nested
 * SwipeDeleteManager remembers the open row, and a touch on any other row first tells that row to
 * close.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

public class SwipeDelete extends ViewGroup {
    /**
     * Assigned in onMeasure and null until the first measure pass.
     */
    private View contentView;
    private View deleteView;
    private int contentWidth;
    private int contentHeight;
    private int deleteWidth;
    private int deleteHeight;
    public int downX = 0;
    public int downY = 0;
    public boolean isOpen = false;
    public ViewDragHelper dragHelper;

    public SwipeDelete(Context context) {
        this(context, null);
    }
    public SwipeDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
    public SwipeDelete(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }
    public SwipeDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only pointer id 0, the first finger down, can start a drag.
                return pointerId == 0;
            }



            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content's left edge between -deleteWidth (fully open) and 0 (closed).
                // With deleteWidth 200, a drag to -250 is held at -200.
                if (child == contentView) {
                    if (left > 0) {
                        left = 0;
                    } else if (left < -deleteWidth) {
                        left = -deleteWidth;
                    }
                } else if (child == deleteView) {
                    // The delete view's left edge stays between contentWidth - deleteWidth and
                    // contentWidth, which is the same travel measured from the delete view's own
                    // position.
                    if (left < contentWidth - deleteWidth) {
                        left = contentWidth - deleteWidth;
                    } else if (left > contentWidth) {
                        left = contentWidth;
                    }
                }
                return left;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper's touch-slop check capture horizontal drags that
                // start over clickable children.
                return deleteWidth;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Moving the partner view by the same dx keeps the delete view's left edge on the
                // content's right edge, so the two never overlap and never leave a gap.
                if (changedView == contentView) {
                    int newLeft = deleteView.getLeft() + dx;
                    deleteView.layout(newLeft, 0, newLeft + deleteWidth, deleteHeight);
                } else if (changedView == deleteView) {
                    int newLeft = contentView.getLeft() + dx;
                    contentView.layout(newLeft, 0, newLeft + contentWidth, contentHeight);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // The snap threshold is half the delete width. With deleteWidth 200, a release at
                // -120 opens to -200 and a release at -80 closes to 0, and release velocity plays
                // no part.
                if (contentView.getLeft() < -deleteWidth / 2) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    private void open() {
        // smoothSlideViewTo only starts the settle. postInvalidateOnAnimation leads to
        // computeScroll, which drives the settle frame by frame.
        dragHelper.smoothSlideViewTo(contentView, -deleteWidth, 0);
        postInvalidateOnAnimation();
        SwipeDeleteManager.getInstance().setCurrent(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the view one step and returns true while it is still moving. Each
        // step passes through onViewPositionChanged, so the delete view follows.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public void close() {
        dragHelper.smoothSlideViewTo(contentView, 0, 0);
        postInvalidateOnAnimation();
        SwipeDeleteManager.getInstance().setCurrent(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This runs on every intercept, before the helper sees the event, so a row left open
        // elsewhere starts closing as soon as this row is touched.
        SwipeDelete current = SwipeDeleteManager.getInstance().getCurrent();
        if (current != null && current != this) {
            current.close();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper receives the
        // move and up events.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places both children in the closed arrangement regardless of l, t, r and b, with the
        // delete view starting just off the right edge.
        contentView.layout(0, 0, contentWidth, contentHeight);
        deleteView.layout(contentWidth, 0, contentWidth + deleteWidth, deleteHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // The children are fetched again on every measure; the content is expected at index 0 and
        // the delete view at index 1.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        measureChild(deleteView, widthMeasureSpec, heightMeasureSpec);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
        deleteWidth = deleteView.getMeasuredWidth();
        deleteHeight = deleteView.getMeasuredHeight();
    }

    // Tracks the single currently opened item so others can be closed.
    public static class SwipeDeleteManager {
        /**
         * A weak reference lets a registered row still be garbage collected once nothing else
         * holds it.
         */
        private WeakReference<SwipeDelete> current;
        private static SwipeDeleteManager instance;
        private SwipeDeleteManager() {}
        /**
         * Created lazily, with the null check repeated inside a lock on the class.
         */
        public static SwipeDeleteManager getInstance() {
            if (instance == null) {
                synchronized (SwipeDeleteManager.class) {
                    if (instance == null) {
                        instance = new SwipeDeleteManager();
                    }
                }
            }
            return instance;
        }

        public SwipeDelete getCurrent() {
            // Returns null when nothing is registered or the registered row has been collected.
            return current == null ? null : current.get();
        }
        public void setCurrent(SwipeDelete swipeDelete) {
            this.current = swipeDelete == null ? null : new WeakReference<>(swipeDelete);
        }
    }
}
