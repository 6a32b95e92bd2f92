/*
 * Draws a vertical track for two values on a 90 to 100 scale, with 100 at the top, 90 at the
 * bottom, and each unit one tenth of the view height. A filled bar spans the lower and upper
 * value, with an icon at each end. The values start from SPUtils keys, defaulting to 99 and 91.
 * onMeasure fixes the geometry that both touch handling and drawing depend on. A DOWN near a thumb
 * starts a drag, MOVE updates a clamped temporary value, and UP or CANCEL rounds and commits it.
 * drawContent reads the drag flags to decide whether to draw the committed values or the temporary
 * one.
 */
package com.belsavex.ichoice.oxygenconcentrator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.NumberProgressBar;

import app.util2.DensityUtil;
import app.util.Logger;
import com.blankj.utilcode.util.SPUtils;

/**
 * 血氧饱和度的上下限滚动条:血氧上限>血氧下限 相差至少1以上
 */
public class SmartSwitchRl extends View {
    public Paint barPaint, backgroundPaint, scalePaint;//矩形画笔
    // 上限 下限 控件高度 宽度 文本高度
    private float high = SPUtils.getInstance().getInt("smart_switch_high", 99),
            low = SPUtils.getInstance().getInt("smart_switch_low", 91),tempHigh,tempLow;
    /**
     * width and height come from onMeasure, and textHeight from initPaints; touch and draw code
     * assume onMeasure has already run.
     */
    private int width, height, textHeight;
    private int tickLength = DensityUtil.dp2px(10);//刻度的长度
    private boolean lowDragging, highDragging;//判断是移动高低温
    private float touchDownX, touchDownY;//上一次触摸的坐标
    private int moveX,moveY;
    private int radius;//半圆的半径
    public SmartSwitchRl(Context context) {
        this(context,null);
    }

    public SmartSwitchRl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors lead here, so paints are always ready before the first measure or
     * draw.
     */
    public SmartSwitchRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private float perRedrawY;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the measure mode, so wrap_content gets the parent's full
        // size.
        height = MeasureSpec.getSize(heightMeasureSpec);//根据高度更新半径 宽度高度重绘
        width = MeasureSpec.getSize(widthMeasureSpec);
        Logger.log("  width  " + width+" height "+height);
        setMeasuredDimension(width, height);
        // radius is one unit of height rounded up, so each corner cap fills exactly the top unit
        // (100 to 99) or the bottom unit (91 to 90); for height 500, radius is 50 and perRedrawY
        // is 5.
        radius = (int) Math.ceil((float) height / RESOLUTION);
        perRedrawY = (float) height / RESOLUTION / 10;
    }
    // 总的刻度
    private final static int RESOLUTION = 10;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * Each thumb has a hit band one unit above and below its line; with height 500 and high 99
     * that is y 0 to 100. high is tested first, so where the bands overlap the upper thumb wins.
     * The flags set here are cleared only on UP or CANCEL.
     */
    private void selectThumb(float mDownY) {
        float deviation = 1;
        if (mDownY >= (100 - high - deviation) * height / RESOLUTION && mDownY <= (100 - high + deviation) * height / RESOLUTION) {
            highDragging = true;
        } else if (mDownY >= (100 - low - deviation) * height / RESOLUTION && mDownY <= (100 - low + deviation) * height / RESOLUTION) {
            lowDragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selectThumb(event.getY());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true here is what delivers the later MOVE and UP events to this view;
                // a DOWN outside both bands returns false and the rest of the gesture goes
                // elsewhere.
                if (lowDragging || highDragging) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    moveX = 0;
                    moveY = 0;
                    if (highDragging) {//移动的时候 上限是tempHigh
                        tempHigh = high;
                    } else {
                        tempLow = low;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lowDragging || highDragging) {
                    // moveY holds the total vertical offset since DOWN, kept as whole pixels. The
                    // last point advances only by the whole pixels added, so the remainder carries over.
                    int dx = (int) (event.getX() - touchDownX);
                    int dy = (int) (event.getY() - touchDownY);
                    moveX += dx;
                    moveY += dy;
                    touchDownX += dx;
                    touchDownY += dy;
                    if (highDragging) {//tempHigh的取值范围
                        // moveY / perRedrawY / RESOLUTION equals moveY * 10 / height, which is the
                        // drag distance in units. With height 500, high 99 and moveY 75, that is
                        // 1.5 units, so tempHigh becomes 97.5. Dragging up gives a negative moveY
                        // and raises the value. The result is held between low + 2 and 100.
                        tempHigh = high - (moveY / perRedrawY / RESOLUTION) <= 100
                                ? (high - (moveY / perRedrawY / RESOLUTION) >= low + 2 ? high - (moveY / perRedrawY / RESOLUTION) : low + 2)
                                : 100;
                    } else {
                        // The same unit conversion applies, and tempLow is held between 90 and
                        // high - 2, so the two values never come closer than 2 units.
                        tempLow = low - (moveY / perRedrawY / RESOLUTION) >= 90
                                ? (low - (moveY / perRedrawY / RESOLUTION) <= high - 2 ? low - (moveY / perRedrawY / RESOLUTION) : high - 2)
                                : 90;
                    }
                    // The redraw shows tempHigh or tempLow; high and low stay unchanged until the
                    // finger lifts.
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (highDragging) {
                    highDragging = false;
                    //最后确定high不能超过100
                    high = Math.round(tempHigh)<=100?Math.round(tempHigh) : 100;
                    Logger.log("high "+high);
                    // tempHigh is read only while highDragging is set, so the reset value 0 is
                    // never drawn.
                    tempHigh = 0;//tempHigh置为0
                    moveX=0;
                    moveY=0;
                    invalidate();
                }
                if (lowDragging) {
                    lowDragging = false;
                    low = Math.round(tempLow)<=100?Math.round(tempLow): 100;
                    Logger.log("low "+low);
                    tempLow = 0;
                    moveX=0;
                    moveY=0;
                    invalidate();
                }
                return false;
        }
        return false;
    }

    private void initPaints() {
        scalePaint = new Paint();
        scalePaint.setStrokeWidth(DensityUtil.dp2px(2));
        scalePaint.setColor(getResources().getColor(R.color.text_575757));
        scalePaint.setTextSize(DensityUtil.dp2px(12));
        textHeight = NumberProgressBar.getTextHeight(scalePaint);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.remote_eafafa));

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(DensityUtil.dp2px(5));
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getResources().getColor(R.color.color_ox_result));
    }

    /**
     * Paints the rounded background, then the bar, with a separate case for idle, upper drag and
     * lower drag. The end units are filled by cap shapes instead of the plain rectangle, so the
     * bar's ends follow the background's rounded corners. It then draws the icons and the scale on
     * top.
     */
    private void drawContent(Canvas canvas) {
        Logger.log("high "+high+"  tempHigh   "+tempHigh+
                " (moveY / perRedrawY) / 10f "+(moveY / perRedrawY) / 10f+"  tempLow   "+tempLow);
        // 画背景矩形
        canvas.drawRoundRect(0, 0, width, height, radius, radius, backgroundPaint);
        if (!highDragging && !lowDragging) {//非选中状态
            // At 100 the rectangle starts one unit down and drawTopSemicircle fills the top unit;
            // at 90 the rectangle stops one unit short and drawBottomSemicircle fills the bottom
            // unit. For height 500, high 97 and low 92, the bar is a plain rectangle from y 150 to
            // 400.
            if (high == 100) {
                if (low == 90) {//低温90 高温100  半圆
                    canvas.drawRoundRect(0, height * (100 - high + 1) / 10f, width, height * (100 - low - 1) / 10f, 0, 0, barPaint);
                    drawBottomSemicircle(canvas);
                } else {
                    canvas.drawRoundRect(0, height * (100 - high + 1) / 10f, width, height * (100 - low) / 10f, 0, 0, barPaint);
                }
                drawTopSemicircle(canvas);
            } else {
                if (low == 90) {
                    canvas.drawRoundRect(0, height * (100 - high) / 10f, width, height * (100 - low - 1) / 10f, 0, 0, barPaint);
                    drawBottomSemicircle(canvas);
                } else {
                    canvas.drawRoundRect(0, height * (100 - high) / 10f, width, height * (100 - low) / 10f, 0, 0, barPaint);
                }
            }

            drawSwitchIcons(canvas, height * (100 - high) / (float) RESOLUTION, height * (100 - low) / (float) RESOLUTION);
        }else if (highDragging) {
            // A tempHigh of 99 or less needs no top cap, and exactly 100 needs a full cap. A value
            // between 99 and 100 fills the top unit only partly through drawTopPartialCap, while
            // the rectangle starts at the 99 line.
            if (tempHigh <= 99) {//high<=99
                if (low == 90) {//low=90 半圆
                    //在下方画半圆 当前high以下的矩形
                    canvas.drawRoundRect(0, height * (100 - tempHigh) / 10f, width, height * (100 - low - 1) / 10f, 0, 0, barPaint);
                    drawBottomSemicircle(canvas);//底部半圆
                } else//正常画无半圆高度
                    canvas.drawRoundRect(0, height * (100 - tempHigh) / 10f, width, height * (100 - low) / 10f, 0, 0, barPaint);
            } else if (tempHigh == 100) {
                if (low == 90) {//全部的半圆 高100
                    canvas.drawRoundRect(0, height / 10, width, height * (100 - low - 1) / 10f, 0, 0, barPaint);
                    drawBottomSemicircle(canvas);
                } else {//顶部完整半圆
                    canvas.drawRoundRect(0, height / 10, width, height * (100 - low) / 10f, 0, 0, barPaint);
                }
                drawTopSemicircle(canvas);//顶部半圆 绘制icon 调用有先后顺序
            } else {//高100以内 低温90的时候还是带个半圆
                if (low == 90) {//全部的半圆 高100
                    canvas.drawRoundRect(0, height / 10, width, height * (100 - low - 1) / 10f, 0, 0, barPaint);
                    drawBottomSemicircle(canvas);
                } else {
                    canvas.drawRoundRect(0, height / 10, width, height * (100 - low) / 10f, 0, 0, barPaint);
                }
                //画定值为tempHigh的一部分半圆
                drawTopPartialCap(canvas);
            }
            drawSwitchIcons(canvas, height * (100 - tempHigh) / (float) RESOLUTION, height * (100 - low) / (float) RESOLUTION);
        } else if (lowDragging) {
            // This mirrors the upper drag. A tempLow of 91 or more ends the rectangle at its own
            // line, and exactly 90 adds the full bottom cap. Values between 90 and 91 end the
            // rectangle at the 91 line and add a partial bottom cap.
            if (tempLow >= 91) {
                if (high == 100) {
                    canvas.drawRoundRect(0, height / 10, width, height * (100 - tempLow) / 10f, 0, 0, barPaint);
                    drawTopSemicircle(canvas);
                } else
                    canvas.drawRoundRect(0, height * (100 - high) / 10f, width, height * (100 - tempLow) / 10f, 0, 0, barPaint);
            } else if (tempLow == 90) {
                if (high == 100) {//画完整的半圆
                    canvas.drawRoundRect(0, height / 10, width, height * (100 - tempLow - 1) / 10f, 0, 0, barPaint);
                    drawTopSemicircle(canvas);
                } else {//高温不是100
                    canvas.drawRoundRect(0, height * (100 - high) / 10f, width, height * (100 - tempLow - 1) / 10f, 0, 0, barPaint);
                }
                drawBottomSemicircle(canvas);
            } else {
                if (high == 100) {
                    canvas.drawRoundRect(0, height / 10, width, height * 9 / 10, 0, 0, barPaint);
                    drawTopSemicircle(canvas);
                } else
                    canvas.drawRoundRect(0, height * (100 - high) / 10f, width, height * 9 / 10, 0, 0, barPaint);
                //画定值为tempLow的一部分半圆
                drawBottomPartialCap(canvas);
            }
            drawSwitchIcons(canvas, height * (100 - high) / (float) RESOLUTION, height * (100 - tempLow) / (float) RESOLUTION);
        }
         //画左边的刻度条
        for (int i = 1; i <= 9; i++) {
            // height * i / 10 is integer arithmetic, so tick rows are truncated to whole pixels;
            // for height 505 and i 1 the row is at 50.
            float heightLen = height * i / 10;
            float lenth;
            // The middle tick, labelled 95, is one and a half times longer.
            if (i == 5)
                lenth = (int)(tickLength * 1.5f);
            else
                lenth = tickLength;
            // The paint is shared with the labels, so the stroke width is set to 1 px on each
            // pass, overriding the 2 dp from initPaints.
            scalePaint.setStrokeWidth(1);
            canvas.drawLine(0, heightLen, lenth, heightLen, scalePaint);
            // The size is reset on each pass because the "%" below leaves the paint at 10 dp.
            scalePaint.setTextSize(DensityUtil.dp2px(12));
            String str = "" + (100 - i);
            // Every number starts at the same x, reserved by the width of "98%" at 12 dp, and the
            // smaller "%" is right-aligned 4 dp inside the edge. The baseline offset from
            // textHeight and the ascent and descent places the text around the tick row.
            canvas.drawText(str, width - scalePaint.measureText("98%") - DensityUtil.dp2px(4), heightLen +
                    (textHeight/2-(scalePaint.ascent() + scalePaint.descent()) / 2)/2.0f, scalePaint);

            scalePaint.setTextSize(DensityUtil.dp2px(10));
            canvas.drawText("%", width - scalePaint.measureText("%") - DensityUtil.dp2px(4), heightLen+
                    (textHeight/2-(scalePaint.ascent() + scalePaint.descent()) /2)/2.0f, scalePaint);
        }
    }

    private void drawSwitchIcons(Canvas canvas, float topY, float bottomY) {
        // Both bitmaps are decoded and scaled on every draw. A single matrix sizes the top icon to
        // 77 dp wide and applies the same factor to the bottom icon.
        Bitmap top = BitmapFactory.decodeResource(getResources(), R.mipmap.smart_switch_power_off);
        Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.mipmap.smart_switch_power_on);
        Matrix matrix = new Matrix();
        float scaleX = (float) DensityUtil.dp2px(77) / top.getWidth();
        matrix.postScale(scaleX, scaleX);
        Bitmap scaledTop = Bitmap.createBitmap(top, 0, 0, top.getWidth(), top.getHeight(), matrix, true);
        Bitmap scaledBottom = Bitmap.createBitmap(bottom, 0, 0, bottom.getWidth(), bottom.getHeight(), matrix, true);
        // The top icon is centred horizontally, with its top edge 4 dp below the upper value's
        // line.
        canvas.drawBitmap(scaledTop, width / 2 - scaledTop.getWidth() / 2f, topY +DensityUtil.dp2px(4), null);
        // The bottom icon is placed using scaledTop's width and height. Its bottom edge lands 4 dp
        // above bottomY, while the top icon sits 4 dp below topY.
        canvas.drawBitmap(scaledBottom, width / 2 - scaledTop.getWidth() / 2f, bottomY - scaledTop.getHeight()-DensityUtil.dp2px(4), null);
    }

    /**
     * 顶部半圆
     */
    private void drawTopSemicircle(Canvas canvas) {
        // 左边的半圆
        canvas.drawArc(0, 0, radius * 2, radius * 2, 180, 90, true, barPaint);
        // 右边的半圆
        canvas.drawArc(width - radius * 2, 0, width, radius * 2, 360, -90, true, barPaint);
        // 中间矩形
        Path path = new Path();
        // Android sweeps run clockwise, so the two wedges above fill the top-left and top-right
        // quarter circles. This path fills the strip between their centres, so together they cover
        // y 0 to radius.
        path.moveTo(radius, radius);
        path.lineTo(width - radius, radius);
        path.lineTo(width - radius, 0);
        path.lineTo(radius, 0);
        path.close();
        canvas.drawPath(path, barPaint);
        Logger.log("绘制顶部 半圆");
    }
    /**
     * 顶部一部分半圆
     */
    private void drawTopPartialCap(Canvas canvas) {
        // 左边的半圆
        canvas.drawArc(0, 0, radius * 2, radius * 2, 180, (float)Math.ceil(Math.toDegrees(Math.asin(tempHigh-99))), true, barPaint);
        // 右边的半圆
        canvas.drawArc(width - radius * 2, 0, width, radius * 2, 360,-(float)Math.ceil(Math.toDegrees(Math.asin(tempHigh-99))) , true, barPaint);
        // 中间矩形
        Path path = new Path();
        // f = tempHigh - 99 is the filled fraction of the top unit, and it must stay between 0 and
        // 1 for asin. The wedges sweep up asin(f) degrees from the centre line, and this path
        // reaches the arc at height f * radius, inset by radius * sqrt(1 - f squared). With radius
        // 50 and tempHigh 99.5, the sweep is 30°, the top edge is at y 25 and the inset is 43.
        path.moveTo(radius, radius);
        path.lineTo(width - radius, radius);
        path.lineTo(width - (radius-(int) Math.sqrt(radius*radius-(tempHigh-99)*((tempHigh-99)*radius)*radius)),
                radius - (tempHigh-99)*radius);
        path.lineTo(radius-(int) Math.sqrt(radius*radius-(tempHigh-99)*((tempHigh-99)*radius)*radius),
                radius - (tempHigh-99)*radius);
        path.close();
        canvas.drawPath(path, barPaint);
        Logger.log("绘制顶部 一部分半圆");
    }

    /**
     * 底部半圆
     */
    private void drawBottomSemicircle(Canvas canvas) {
        // 左边的半圆
        canvas.drawArc(0, height - radius * 2, radius * 2, height, 180, -90, true, barPaint);
        // 右边的半圆
        canvas.drawArc(width - radius * 2, height - radius * 2, width, height, 360, 90, true, barPaint);
        // 中间矩形
        Path path = new Path();
        // This mirrors the top cap: the negative sweep from 180 and the positive sweep from 360
        // both run downward, so the caps fill the bottom unit.
        path.moveTo(radius, height - radius);
        path.lineTo(width - radius, height - radius);
        path.lineTo(width - radius, height);
        path.lineTo(radius, height);
        path.close();
        canvas.drawPath(path, barPaint);
        Logger.log("绘制底部 半圆");
    }

    /**
     * f = 91 - tempLow is the filled fraction of the bottom unit. With radius 50 and tempLow
     * 90.25, f is 0.75, the sweep is the ceiling of 48.6°, which is 49°, and the fill reaches y
     * height - 50 + 37.5.
     */
    private void drawBottomPartialCap(Canvas canvas) {
        // 左边的半圆
        canvas.drawArc(0, height - radius * 2, radius * 2, height,
                180, -(float)Math.ceil(Math.toDegrees(Math.asin(91-tempLow))), true, barPaint);
        // 右边的半圆
        canvas.drawArc(width - radius * 2, height - radius * 2, width, height,
                360, (float)Math.ceil(Math.toDegrees(Math.asin(91-tempLow))), true, barPaint);
        // 中间矩形
        Path path = new Path();
        path.moveTo(radius, height - radius);
        path.lineTo(width - radius, height - radius);
        path.lineTo(width - radius+(int) Math.sqrt(radius*radius-(91-tempLow)*((91-tempLow)*radius)*radius),
                height - radius + (radius * (91-tempLow)));
        path.lineTo(radius-(int)Math.sqrt(radius*radius-(91-tempLow)*((91-tempLow)*radius)*radius),
                height- radius + radius*(91-tempLow));
        path.close();
        canvas.drawPath(path, barPaint);
        Logger.log("绘制底部 一部分半圆");
    }

    /**
     * Returns the committed value; during an upper drag the bar shows tempHigh.
     */
    public float getHigh() {
        return high;
    }

    /**
     * Assigns directly, with no clamp and no redraw, and the touch clamps assume high stays within
     * 100 and at least low + 2.
     */
    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    /**
     * Assigns directly, with no clamp and no redraw, and the touch clamps assume low stays at
     * least 90.
     */
    public void setLow(float low) {
        this.low = low;
    }
}
