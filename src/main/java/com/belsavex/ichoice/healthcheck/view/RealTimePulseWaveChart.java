/*
 * Draws a live pulse waveform as one connected line of samples. setData copies only the newest
 * maxPulseWaveInScreen samples and calls invalidate; onDraw then turns each sample into a point
 * and draws the points with a single drawLines call. Samples are spaced dataXSpace apart
 * horizontally and scaled vertically to the view height. setMaxPulseWaveInScreen and
 * setPerDataXSpace must be called before setData. Both start at 0, and with a limit of 0 any
 * non-empty list is larger than the limit, so no samples are kept and nothing is drawn.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RealTimePulseWaveChart extends View {
    /**
     * Samples being drawn, replaced on each accepted setData call.
     */
    private List<Integer> pulseWaves=new ArrayList<>();
    private Paint linePaint;
    private float dataXSpace;
    private int viewWidth;
    private int viewHeight;
    private int maxPulseWaveInScreen;

    public RealTimePulseWaveChart(Context context) {
        this(context, null);
    }
    public RealTimePulseWaveChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimePulseWaveChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    private void drawPulseWave(Canvas canvas){
        try {
            if(pulseWaves.size()<2){
                return;
            }
            // each segment takes 4 values: startX, startY, endX, endY
            float[] pulsePoints=new float[(pulseWaves.size()-1) * 4];
            // The first sample is drawn at x = dataXSpace, not at 0, because x is dataXSpace * (i
            // + 1).
            for (int i=0;i<pulseWaves.size();i++){
                // The arithmetic is integer before it becomes a float: with a height of 700, a
                // value of 1500 maps to 2000 * 700 / 7000 = 200. A value of 3500 sits at the top,
                // 0 at mid-height and -3500 at the bottom.
                float y=(3500-pulseWaves.get(i))*viewHeight/7000;
                // The first point is only the start of segment 0, at indices 0 and 1; with 3
                // samples, i = 1 fills 2, 3, 4 and 5, and i = 2 fills 6 and 7.
                if(i==0){
                    pulsePoints[i]=dataXSpace*(i+1);
                    pulsePoints[i+1]=y;
                }else if(i==pulseWaves.size()-1){
                    pulsePoints[4*i-2]=dataXSpace*(i+1);
                    pulsePoints[4*i-1]=y;
                }else{
                    // An inner point ends segment i - 1 and is copied again as the start of
                    // segment i.
                    pulsePoints[4*i-2]=dataXSpace*(i+1);
                    pulsePoints[4*i-1]=y;
                    pulsePoints[4*i]=pulsePoints[4*i-2];
                    pulsePoints[4*i+1]=pulsePoints[4*i-1];
                }
            }
            canvas.drawLines(pulsePoints,linePaint);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void initPaint(){
        linePaint=new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 1 dp wide whatever the screen density.
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));
        linePaint.setColor(getResources().getColor(R.color.black));
    }
    public int getMaxPulseWaveInScreen() {
        return maxPulseWaveInScreen;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPulseWave(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever the measure mode, so wrap_content takes all of the
        // space the parent offers.
        viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth,viewHeight);
    }

    public void setData(List<Integer> pulseWaves){
        // A null or empty list is ignored and the previous waveform stays on screen.
        if(pulseWaves==null||pulseWaves.isEmpty()){
            return;
        }
        this.pulseWaves.clear();
        // Keeps the tail of the list: with 500 samples and a limit of 300, indices 200 to 499 are
        // copied.
        if(pulseWaves.size() > maxPulseWaveInScreen){
            for(int i=0;i<maxPulseWaveInScreen;i++){
                this.pulseWaves.add(pulseWaves.get(pulseWaves.size()-maxPulseWaveInScreen+i));
            }
        }else{
            this.pulseWaves.addAll(pulseWaves);
        }
        invalidate();
    }

    public void setMaxPulseWaveInScreen(int maxPulseWaveInScreen) {
        this.maxPulseWaveInScreen = maxPulseWaveInScreen;
    }

    public void setPerDataXSpace(float perDataXSpace) {
        this.dataXSpace = perDataXSpace;
    }
}
