/*
 * Draws a single filled cyan wedge of 140° that starts at the 3 o'clock position and turns
 * clockwise, inside a square of half the view's height centred in the view.
 */
package com.belsavex.ichoice.oxygenconcentrator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgress extends View {
    private Paint paint;
    private int strokeWidth = 3;

    public CustomProgress(Context context) {
        this(context,null);
    }

    public CustomProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL); //充满
        paint.setStrokeWidth(strokeWidth);  //设置画笔宽度
        paint.setColor(Color.CYAN); //设置颜色
        // Integer arithmetic: for a 400×200 view, startX = (400 - 100) / 2 = 150 and startY = 50,
        // so the box is 150..250 by 50..150.
        float startX = (getWidth() - getHeight()/2)/2;
        float startY = getHeight()/4;
        // An angle of 360 starts at the same place as 0; useCenter true closes the arc through the
        // centre into a wedge.
        canvas.drawArc(new RectF(startX, startY,
                getWidth()-startX, getHeight() - startY), 360, 140, true, paint);
    }
}
