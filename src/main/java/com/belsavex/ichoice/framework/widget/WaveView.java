/*
 * Ripple effect around a round image. While running, a ticker reposts itself every speed
 * milliseconds, and each tick starts an animator that grows a radius from the image half-size to
 * half the smaller view side. onDraw paints one fading filled circle per live animator, drops
 * animators that have reached the maximum, draws the circular image on top, and keeps redrawing
 * every 10ms while any ripple remains. The flags running and stopped gate the ticker.
 * onSizeChanged sets maxRadius and the image bounds that drawing relies on.
 */
package com.belsavex.ichoice.framework.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.belsavex.ichoice.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    /**
     * Half of the smaller view side, set in onSizeChanged; it stays 0 until then, which makes
     * alphaFor return 1.
     */
    private float maxRadius;

    /**
     * Replaced in the constructor by half the smaller side of the source image.
     */
    private float miniRadius = 30;
    private long duration = 5000L;
    /**
     * Delay in milliseconds between ripple starts; with duration 5000 and speed 1000, about five
     * ripples are on screen at once.
     */
    private long speed = 1000L;

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap circleBitmap;
    private Bitmap sourceBitmap;
    private Rect bounds = new Rect();

    /**
     * This value has no alpha byte; circles still show because onDraw sets the alpha before
     * drawing each one.
     */
    private int color = 0x86d7ef;
    private Interpolator interpolator = new AccelerateInterpolator();

    private List<ValueAnimator> animators = new ArrayList<ValueAnimator>();
    private boolean running = false;
    /**
     * Set by stop() so that onDraw no longer restarts the ticker; start() clears it.
     */
    private boolean stopped = false;
    /**
     * Whether the last ACTION_DOWN landed inside the image bounds.
     */
    private boolean pressed = false;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        circlePaint.setStrokeWidth(1);
        circlePaint.setColor(color);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);

        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.search_jiujiu);
        // Integer division is done before widening to float, so an odd size loses its half pixel:
        // a 101px-wide, 120px-tall image gives 50.
        miniRadius = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()) / 2;
    }

    public float getMiniRadius() {
        return miniRadius;
    }

    /**
     * Reschedules itself only while running, so clearing running ends the chain at the next tick.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (running){
                createRippleAnimator();
                invalidate();
                postDelayed(ticker, speed);
            }
        }
    };

    /**
     * Draws a filled disc of the given size, then SRC_IN keeps only the bitmap pixels inside it,
     * giving a circular crop from the bitmap's top-left corner.
     */
    private Bitmap makeCircleBitmap(Bitmap bitmap, int size) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);  /*【平滑边缘】*/

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        float dst = size / 2;
        canvas.drawCircle(dst, dst, dst, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    private void drawCircleBitmap(Canvas canvas){
        if (circleBitmap == null){
            // Built on the first draw and cached; the crop uses the source width for both sides.
            this.circleBitmap = makeCircleBitmap(sourceBitmap, sourceBitmap.getWidth());
        }
        canvas.drawBitmap(circleBitmap, null, bounds, bitmapPaint);
    }

    /**
     * Alpha falls linearly from 255 at miniRadius to 0 at maxRadius; for example, with min 50, max
     * 150 and radius 100 it gives 255*0.5 = 127.
     */
    private int alphaFor(float radius){
        int alpha = 1;
        if (maxRadius > 0){
            alpha = (int) (255 * (1 - (radius - miniRadius) / (maxRadius - miniRadius)));
        }
        return alpha;
    }

    /**
     * The animator only interpolates a radius; its empty update listener triggers no redraw, so
     * onDraw's 10ms repost is what moves the ripples.
     */
    private ValueAnimator createRippleAnimator(){
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(miniRadius, maxRadius);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animators.add(animator);
        animator.start();
        return animator;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Clears stopped and, only when not already running, runs the ticker at once, so the first
     * ripple starts immediately and a second call adds no extra chain.
     */
    public void start(){
        stopped = false;
        if (!running) {
            running = true;
            ticker.run();
        }
    }

    /**
     * Existing ripples keep growing and fading; only new ones stop, and stopped also keeps onDraw
     * from restarting them.
     */
    public void stop(){
        running = false;
        stopped = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Iterator<ValueAnimator> iterator = animators.iterator(); iterator.hasNext();){
            ValueAnimator va = iterator.next();

            // A finished ripple is found when its Float value equals the autoboxed maxRadius
            // exactly, which happens once the animator reaches its end value.
            if (va.getAnimatedValue().equals(maxRadius)){
                va.cancel();
                iterator.remove();
                continue;
            }
            circlePaint.setAlpha(alphaFor((Float)va.getAnimatedValue()));
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (Float)va.getAnimatedValue(), circlePaint);
        }
        // The image is drawn after the circles, so it always sits on top of them.
        drawCircleBitmap(canvas);

        // Redraws continue every 10ms while any ripple lives; once the list empties, they stop
        // until the ticker invalidates again.
        if (animators.size() > 0){
            postInvalidateDelayed(10);
        }
        // Drawing starts the ripples by itself unless stop() was called. Once running, start() does nothing.
        if (!stopped) {
            start();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, a 300x200 view gives maxRadius 100; the bounds centre the source image at
        // its natural size.
        maxRadius = Math.min(w, h) / 2;
        bounds.set((w - sourceBitmap.getWidth())/2, (h - sourceBitmap.getHeight())/2,
                (w + sourceBitmap.getWidth())/2, (h + sourceBitmap.getHeight())/2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // ACTION_DOWN only records whether the press began inside the image bounds; every touch is
        // consumed by returning true.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                pressed = false;
                if (bounds.contains((int)event.getX(), (int)event.getY())){
                    pressed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed && running) {
                }
                break;
        }
        return true;
    }

    public void setColor(int color) {
        this.color = color;
        circlePaint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

}
