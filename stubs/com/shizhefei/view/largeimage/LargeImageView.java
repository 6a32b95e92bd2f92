// Stand-in for LargeImageView (com.shizhefei.view.largeimage): shows a large image fitted to the width, with pinch zoom and scrolling.
package com.shizhefei.view.largeimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class LargeImageView extends View {
    /** Lets the caller fix the zoom range for an image; scale 1 fits the image to the view's width. */
    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }

    private static final int MAX_BITMAP_SIDE = 4096;
    private CriticalScaleValueHook criticalScaleValueHook;
    private BitmapDecoderFactory factory;
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 4f;
    private float offsetX;
    private float offsetY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX += dx;
                offsetY += dy;
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling((int) offsetX, (int) offsetY, (int) -vx, (int) -vy,
                        0, (int) maxOffsetX(), 0, (int) maxOffsetY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale < maxScale ? maxScale : minScale, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook hook) {
        this.criticalScaleValueHook = hook;
        updateScaleRange();
    }

    public CriticalScaleValueHook getCriticalScaleValueHook() {
        return criticalScaleValueHook;
    }

    public void setImage(BitmapDecoderFactory factory) {
        this.factory = factory;
        int[] size = factory.getImageWidthAndHeight();
        imageWidth = size[0];
        imageHeight = size[1];
        int sample = 1;
        while (imageWidth / sample > MAX_BITMAP_SIDE || imageHeight / sample > MAX_BITMAP_SIDE) {
            sample *= 2;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        // Decodes the whole image at once, halving the sample size until both sides fit within
        // 4096 px (an 8000×3000 image gives sample 2); the library instead decodes the visible
        // tiles with a region decoder.
        bitmap = imageWidth > 0 && imageHeight > 0 ? factory.decode(sample) : null;
        offsetX = 0;
        offsetY = 0;
        updateScaleRange();
        scale = minScale;
        invalidate();
    }

    public boolean hasLoad() {
        return bitmap != null;
    }

    public float getScale() {
        return scale;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    private void updateScaleRange() {
        float suggestMin = 1f;
        float suggestMax = 4f;
        if (criticalScaleValueHook != null && imageWidth > 0) {
            minScale = criticalScaleValueHook.getMinScale(this, imageWidth, imageHeight, suggestMin);
            maxScale = criticalScaleValueHook.getMaxScale(this, imageWidth, imageHeight, suggestMax);
        } else {
            minScale = suggestMin;
            maxScale = suggestMax;
        }
        if (maxScale < minScale) {
            maxScale = minScale;
        }
        scale = Math.max(minScale, Math.min(maxScale, scale));
    }

    /** Screen pixels per image pixel at the current zoom. */
    private float pixelScale() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return imageWidth == 0 ? 0 : width / (float) imageWidth * scale;
    }

    private float maxOffsetX() {
        return Math.max(0, imageWidth * pixelScale() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private float maxOffsetY() {
        return Math.max(0, imageHeight * pixelScale() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void clampOffsets() {
        offsetX = Math.max(0, Math.min(maxOffsetX(), offsetX));
        offsetY = Math.max(0, Math.min(maxOffsetY(), offsetY));
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        float ratio = newScale / scale;
        offsetX = (offsetX + focusX - getPaddingLeft()) * ratio - (focusX - getPaddingLeft());
        offsetY = (offsetY + focusY - getPaddingTop()) * ratio - (focusY - getPaddingTop());
        scale = newScale;
        clampOffsets();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffsets();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            clampOffsets();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageWidth == 0) {
            return;
        }
        float s = pixelScale();
        RectF dst = new RectF(getPaddingLeft() - offsetX, getPaddingTop() - offsetY,
                getPaddingLeft() - offsetX + imageWidth * s, getPaddingTop() - offsetY + imageHeight * s);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scroller.forceFinished(true);
    }
}
