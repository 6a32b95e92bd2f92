/*
 * Fills the whole measured area with a grid of 10-dp squares, every fifth line thicker. onMeasure
 * stores the spec sizes as viewWidth and viewHeight, and drawGrid uses them both to count lines
 * and as line lengths. The default sizes hold only before the first measure.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util.Logger;
import app.util2.DensityUtil;

public class FenreVanView extends View {

    private static final String TAG = "FenreVanView";
    private int viewHeight = 200;
    private int viewWidth = 3750;
    public Paint gridPaint = new Paint();
    /**
     * Recomputed on every draw from the current density.
     */
    public float unitSize;
    public FenreVanView(Context context) {
        this(context, null);
    }

    public FenreVanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenreVanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawGrid(Canvas canvas) {
        gridPaint.setColor(getResources().getColor(R.color.ecg_bg_line_red));

        //dp的大小为单位再除size
        unitSize = (float) (DensityUtil.dpToPx(getContext(), 10));
        //纵横线数量
        int base_line_v = (int) (viewWidth / unitSize);
        int base_line_h = (int) (viewHeight / unitSize);

        for (int i = 0; i <= base_line_v; i++) {
            float x = unitSize * i;
            // Vertical lines run the full view height, despite the name.
            float stopX = viewHeight;
            //每五条线变粗
            if (i % 5 == 0) {
                gridPaint.setStrokeWidth(2);
            } else {
                gridPaint.setStrokeWidth(1);
            }
            canvas.drawLine(x, 0, x, stopX, gridPaint);
        }
        for (int i = 0; i <= base_line_h; i++) {
            float y = unitSize * i;
            float stopY = viewWidth;
            if (i % 5 == 0) {
                gridPaint.setStrokeWidth(2);
            } else {
                gridPaint.setStrokeWidth(1);
            }
            canvas.drawLine(0, y, stopY, y,gridPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The spec size is taken whatever the mode, so an UNSPECIFIED spec's size is used as
            // it is.
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            Logger.debug(TAG,
                    "  width  "+viewWidth+" height "+viewHeight+" widthMeasureSpec "+widthMeasureSpec+" heightMeasureSpec "+heightMeasureSpec);
            setMeasuredDimension(viewWidth, viewHeight);
    }
}
