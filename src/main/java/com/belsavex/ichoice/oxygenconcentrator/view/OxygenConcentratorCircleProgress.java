/*
 * Draws a gauge: a background track arc, a coloured progress arc over progress × sweepAngle
 * degrees, and a ring of 60 small ticks just inside them. The size comes from the screen width,
 * capped at 300dp. onSizeChanged works out the radius, centre, arc rectangle and tick path, and
 * onDraw rotates the canvas by startAngle so both arcs and the ticks are drawn from 0°. setValue
 * animates progress from its current value to a target. setState recolours the paints and adds
 * glow shadows, which show because onDraw switches the view to a software layer.
 */
package com.belsavex.ichoice.oxygenconcentrator.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import app.device.info.MeasureUtils;

public class OxygenConcentratorCircleProgress extends View {

    public static final boolean ENABLE_ANTI_ALIAS = true;
    /**
     * 弧形起始角度 默认为135°
     */
    public static final int START_ANGLE = 135;
    /**
     * 弧形扫过角度 默认为270°
     */
    public static final int SWEEP_ANGLE = 270;
    /**
     * 默认的动画加载时间
     */
    public static final int DEFAULT_ANIM_TIME = 1000;
    /************************************************
     *                  分割线相关
     ***********************************************/
    public static final int DASH_COUNT = 60;
    /**
     * These margins are static and not final, so they are shared by every instance of the view.
     */
    public static int TOP_MARGIN = ConvertUtils.dp2px(20);
    public static int INNER_MARGIN = ConvertUtils.dp2px(30);
    public static final int SHADOW_RADIUS = ConvertUtils.dp2px(16);
    public static final int DASH_HALF_WIDTH = ConvertUtils.dp2px(1);
    public static final int DASH_HEIGHT = ConvertUtils.dp2px(3);
    //----------------分割线相关-----------------------
    /********************************************
     * 弧形画笔
     *******************************************/
    private Paint progressPaint;
    /**
     * 弧形画笔的宽度
     */
    private float progressStrokeWidth;
    /**
     * 弧形起始角度
     */
    private float startAngle;
    /**
     * 弧形的扫过的角度
     */
    private float sweepAngle;
    /**
     * 背景弧形的颜色
     */
    private int backgroundColor;
    /**
     * 进度弧形的颜色
     */
    private int progressColor;
    /**
     * 背景圆弧的画笔的宽度
     */
    private float backgroundStrokeWidth;
    /********************内部灰色圆环画笔相关***********************/
    private Paint backgroundPaint;
    /********************************************
     * Other members
     *******************************************/
    /**
     * 控件测量的宽度
     */
    private int measureWidth = ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(20);
    /**
     * Ten dp taller than measureWidth.
     */
    private int measureHeight;
    /**
     * 动画加载时间
     */
    private long animDuration;
    /**
     * A fraction of the sweep: 0.5 with a 270° sweep fills 135°.
     */
    private float progress;
    private ValueAnimator animator;
    private RectF arcRect;
    private RectF boundsRect;
    private Point center;
    private float radius;
    private Context context;
    /**
     * 指示器颜色
     */
    private int indicatorColor;
    /**
     * 内部圆环的半径
     */
    private int circleRadius;
    private boolean antiAlias;

    /************************************************
     *          以下是 为了增加外层圆环 用于做分割刻度
     ***********************************************/
    private Paint dashPaint;//分割刻度画笔
    private RectF dashRect;//分割线外层圆环 的轮廓
    private Path dashPath;//单个刻度的形状
    private Path arcPath;//外层圆环的路径
    private float pathLength;//arcPath转换pathMeasure后所得到的轮廓length
    private PathEffect dashEffect;//刻度效果

    public OxygenConcentratorCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Example at density 3 on a 1080 px screen: 1080 - 60 = 1020 is over the 900 px cap, so
        // the width becomes 900 and the height 930.
        if (measureWidth > ConvertUtils.dp2px(300)) {
            measureWidth = ConvertUtils.dp2px(300);
        }
        measureHeight = measureWidth + ConvertUtils.dp2px(10);
        circleRadius = measureWidth - INNER_MARGIN * 2 - SHADOW_RADIUS * 2;
        LogUtils.d("circleRadius   " + circleRadius + "   DEFAULT_WIDTH " + measureWidth + "      " + ConvertUtils.px2dp(circleRadius) + "     " + ConvertUtils.px2dp(measureWidth));
        animator = new ValueAnimator();
        arcRect = new RectF();
        boundsRect = new RectF();
        dashRect = new RectF();
        center = new Point();

        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        // Any attribute not given falls back to the constants above; both stroke widths default to
        // SHADOW_RADIUS.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = typedArray.getBoolean(R.styleable.CircleProgressBar_enableAntiAlias, ENABLE_ANTI_ALIAS);
        progressStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_progressStrokeWidth, SHADOW_RADIUS);
        startAngle = typedArray.getFloat(R.styleable.CircleProgressBar_startAngle, START_ANGLE);
        sweepAngle = typedArray.getFloat(R.styleable.CircleProgressBar_sweepAngle, SWEEP_ANGLE);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_backgroundColor, getResources().getColor(R.color.color_f7f7f7));
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_progressColor, getResources().getColor(R.color.color_35d4ce));
        backgroundStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_backgroundStrokeWidth, SHADOW_RADIUS);
        animDuration = typedArray.getInt(R.styleable.CircleProgressBar_animDuration, DEFAULT_ANIM_TIME);
        indicatorColor = typedArray.getInt(R.styleable.CircleProgressBar_indicatorColor, getResources().getColor(R.color.blue_608c9eff));
        typedArray.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        // Round caps give both ends of the progress arc a rounded look.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(antiAlias);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);

        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        //---------------------外圆环相关画笔----------------------
        dashPaint = new Paint();
        dashPaint.setAntiAlias(antiAlias);
        dashPaint.setColor(getResources().getColor(R.color.color_b5b5b5));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPath = new Path();

        //单位是px
        dashPath.addRect(new RectF(-DASH_HALF_WIDTH, 0, DASH_HALF_WIDTH, DASH_HEIGHT), Path.Direction.CW);
        arcPath = new Path();
        //----------------------外圆环相关----------------------
    }

    /**
     * The first argument is the start value and the second the end; setValue passes the current
     * progress first, so the animation runs from the current value to the target. Cancelling first
     * stops an earlier animation from writing to progress.
     */
    private void animateTo(float value, float from, long duration) {
        animator.cancel();
        animator = ValueAnimator.ofFloat(value, from);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and redraws.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


    private void drawProgress(Canvas canvas) {
        canvas.save();
        // Example: progress 0.25 with a 270° sweep gives 67.5°.
        float angle = progress * sweepAngle; //转换成相对路径，重新定位进度的角度
        // Rotating by startAngle around the centre lets both arcs be drawn from angle 0.
        canvas.rotate(startAngle, center.x, center.y);
        // This colour is set on every draw and replaces any background colour given by setState.
        if (progress == 0)
            backgroundPaint.setColor(getResources().getColor(R.color.color_f7f7f7));
        else
            backgroundPaint.setColor(getResources().getColor(R.color.color_d9f4f3));
        //绘制底层弧形
        canvas.drawArc(arcRect, angle, sweepAngle - angle, false, backgroundPaint);//背景 起始角度 相对位置 关系
        canvas.drawArc(arcRect, 0, angle, false, progressPaint);//前景，进度角度
        //画分割线
        dashEffect = new PathDashPathEffect(dashPath, pathLength / DASH_COUNT, 0, PathDashPathEffect.Style.ROTATE);
        dashPaint.setPathEffect(dashEffect);
        canvas.drawPath(arcPath, dashPaint);
        canvas.restore();

    }

    /**
     * Only states 1, 2 and 3 change the paints; any other value leaves them as they are.
     */
    public void setState(int state) {
        if (state == 2) {
            backgroundPaint.setColor(getResources().getColor(R.color.red2));
            progressPaint.setColor(getResources().getColor(R.color.red1));
            backgroundPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, getResources().getColor(R.color.red2));//for shadow
            progressPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, getResources().getColor(R.color.red2));//for shadow
        } else if (state == 3) {
            backgroundPaint.setColor(getResources().getColor(R.color.red_60e86060));
            progressPaint.setColor(getResources().getColor(R.color.red_e86060));
            backgroundPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, getResources().getColor(R.color.red_60e86060));//for shadow
            progressPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, getResources().getColor(R.color.red_60e86060));//for shadow
        } else if (state == 1) {
            backgroundPaint.setColor(getResources().getColor(R.color.blue_608c9eff));
            backgroundPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, getResources().getColor(R.color.blue_608c9eff));//for shadow
            progressPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, getResources().getColor(R.color.blue_608c9eff));//for shadow
            progressPaint.setColor(getResources().getColor(R.color.blue_8c9eff));
        }
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    @Override
    public void onDetachedFromWindow() {
        // Ending a running animation when the view is detached stops its update listener from
        // calling invalidate on a view that is no longer shown.
        if (animator.isRunning()) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shadow layers on shapes are drawn only by the software renderer on many Android
        // versions, which is why the layer type is set here.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        drawProgress(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The preferred size is measureWidth × measureHeight, passed through
        // MeasureUtils.measureSize with each incoming spec.
        widthMeasureSpec = MeasureUtils.measureSize(widthMeasureSpec, measureWidth);
        heightMeasureSpec = MeasureUtils.measureSize(heightMeasureSpec, measureHeight);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float backgroundPaintWidth = Math.max(progressStrokeWidth, backgroundStrokeWidth);
        // Example at density 3 with w 900, no padding and strokes of 48: (900 - 96) / 2 - 90 =
        // 312, so center.y = 312 + 60 + 24 = 396.
        radius = ((w - getPaddingLeft() - getPaddingRight() - (int) backgroundPaintWidth * 2) / 2) - INNER_MARGIN;

        center.x = w / 2;
        center.y = (int) (radius + TOP_MARGIN) + (SHADOW_RADIUS / 2);
        arcRect.left = center.x - radius - backgroundPaintWidth / 2;
        arcRect.top = center.y - radius - backgroundPaintWidth / 2;
        arcRect.right = center.x + radius + backgroundPaintWidth / 2;
        arcRect.bottom = center.y + radius + backgroundPaintWidth / 2;
        //----------外圆环轮廓-----------
        dashRect.left = center.x - radius - backgroundPaintWidth / 2 + ConvertUtils.dp2px(14);
        dashRect.top = center.y - radius - backgroundPaintWidth / 2 + ConvertUtils.dp2px(14);
        dashRect.right = center.x + radius + backgroundPaintWidth / 2 - ConvertUtils.dp2px(14);
        dashRect.bottom = center.y + radius + backgroundPaintWidth / 2 - ConvertUtils.dp2px(14);
        //路径
        arcPath.reset();
        // The tick arc always spans SWEEP_ANGLE from 0, whatever sweepAngle was read from the
        // attributes.
        arcPath.addArc(dashRect, 0, SWEEP_ANGLE);
        //圆弧的长度获取
        PathMeasure measure = new PathMeasure(arcPath, false);
        // The length is worked out again on each size change, because the tick spacing in
        // drawProgress depends on it.
        pathLength = measure.getLength();
        //----------外圆环轮廓-----------
    }


    /********************************************
     * Public methods
     *******************************************/
    public void setValue(float value) {
        // The animation starts from the current progress, so a call in the middle of an animation
        // continues from where it is.
        animateTo(progress, value, animDuration);
    }


}
