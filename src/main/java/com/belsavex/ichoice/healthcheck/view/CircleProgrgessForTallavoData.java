/*
 * Draws a small progress ring of fixed size with a centred percentage label, sized from dimension
 * resources rather than from the view bounds. loadResources fills the size and colour fields that
 * createPaints turns into paints, so the constructor calls them in that order. onDraw draws a
 * filled disc and a full track ring, and when progress is positive it adds a white arc from the
 * bottom and the label. setProgress stores the value and schedules a redraw.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.text.AppUtils;

public class CircleProgrgessForTallavoData  extends View {
    private int trackColor;
    private int progressColor;
    private int fillColor;
    private float strokeWidth;
    private float radius;

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint fillPaint;
    private int progress;//当前进度
    private int centerX;
    private int centerY;
    private Paint textPaint;
    /**
     * Divisor for the sweep; progress is not clamped to it, and drawArc draws a full ring for any
     * sweep of 360 or more.
     */
    private int maxProgress = 100;//最大进度
    private float textHeight;
    private float textWidth;
    private float arcRadius;

    private Context context;

    public CircleProgrgessForTallavoData(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadResources(context, attrs);
        createPaints();
    }


    private void loadResources(Context context, AttributeSet attrs) {
        radius = context.getResources().getDimension(R.dimen.dp_17);
        strokeWidth = context.getResources().getDimension(R.dimen.dp_2);
        fillColor =context.getResources().getColor(R.color.transparency);
        progressColor= context.getResources().getColor(R.color.white);
        trackColor = context.getResources().getColor(R.color.color_595757);
        // The stroke is centred half a width beyond radius so its inner edge meets the disc's rim;
        // a radius of 34 and stroke of 4 give 36, covering 34 to 38.
        arcRadius = radius + strokeWidth/2;
    }
    private void createPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint  = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_12));

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height, rounded up to whole
        // pixels.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }



    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Recomputed each draw, so the fixed-size ring stays centred after a resize.
        centerX = getWidth()/2;
        centerY = getHeight()/2;


        //实心圆
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        //空心圆
        RectF arcRect = new RectF();
        arcRect.left = centerX - arcRadius;
        arcRect.top = centerY - arcRadius;
        // left plus one diameter, i.e. centerX + arcRadius, making a square around the centre.
        arcRect.right = centerX - arcRadius + arcRadius*2;
        arcRect.bottom = centerY - arcRadius + arcRadius*2;
        canvas.drawArc(arcRect,0,360,false,trackPaint);

        // Zero or negative progress draws only the disc and track, with no arc or label.
        if (progress > 0){
            //实际进度
            RectF arc2Rect = new RectF();
            arc2Rect.left = centerX - arcRadius;
            arc2Rect.top = centerY - arcRadius;
            arc2Rect.right = centerX - arcRadius + arcRadius*2;
            arc2Rect.bottom = centerY - arcRadius + arcRadius*2;
            // Starts at 90 degrees, the bottom, and sweeps clockwise; float division keeps
            // fractions, so 33 gives 118.8 degrees.
            canvas.drawArc(arc2Rect, 90,(float) progress / maxProgress*360,false,progressPaint);
            //百分比
            String text = AppUtils.appendIntString(new StringBuilder(),progress, "%");
            textWidth = textPaint.measureText(text, 0, text.length());
            // Half the text width to the left centres it horizontally; a baseline a quarter
            // line-height below centre roughly centres it vertically.
            canvas.drawText(text, centerX - textWidth/2, centerY + textHeight/4, textPaint);
        }

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread, so progress can be set off the UI thread.
        postInvalidate();

    }
}
