/*
 * Renders a recorded ECG trace over a red grid, in a view that can be wider than its parent.
 * onMeasure derives the square size from the height and gridDivisions and spaces the samples one
 * twentieth of a square apart. It takes the width either from the parent or from the data length.
 * onDraw then draws the grid and joins successive samples with line segments, whose vertical
 * position depends on the plotCoefficient supplied through its setter.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.ichoice.R;

import app.util.Logger;
import app.util2.DensityUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MD100BEcgView extends View {

  private int defaultHeight = 200;
  private int defaultWidth = 3750;
  private float amplitudeScale = 1.0f;//心电图 振幅比例
  private float scaleRatio = 1.0f;//放大缩小比例
  private int gridDivisions = 4;//网格划分  幅度上4个大格+x轴上5个大格
  private int[] ecgData;
  private float gridSpace;
  public Paint paint = new Paint();
  private static final String TAG = "EcgView";
  private float mScaleW = 0.5f;//采样宽度
  private float perDataXSpace;//每个数据点的间距 像素大小可能会变
  private int plotCoefficient;//绘图系数


  public MD100BEcgView(Context context) {
    this(context, null);
  }

  public MD100BEcgView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MD100BEcgView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Only index 0 of MD100BEcgSettings is read, and it overrides gridDivisions.
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs, R.styleable.MD100BEcgSettings,
        defStyleAttr, 0);
    int n = a.getIndexCount();
    for (int i = 0; i < n; i++) {
      int attr = a.getIndex(i);

      switch (attr) {
        case 0:
          gridDivisions = a.getInt(attr, gridDivisions);
          break;
      }
    }
    a.recycle();

  }


  /**
   * 画心电图 背景 红格子
   */
  private void drawGrid(Canvas canvas) {

    paint.setColor(getResources().getColor(R.color.ecg_bg_line_red));


    int verticalLineCount = (int) (defaultWidth / gridSpace);

    for (int i = 0; i <= verticalLineCount; i++) {
      float startXY = i * gridSpace;
      float stopY = defaultHeight;
      if (i % 5 == 0) {
        paint.setStrokeWidth(2);
      } else {
        paint.setStrokeWidth(1);
      }
      canvas.drawLine(startXY, 0, startXY, stopY, paint);
    }

    int horizontalLineCount = (int) (defaultHeight / gridSpace);

    for (int i = 0; i <= horizontalLineCount; i++) {
      float startXY = i * gridSpace;
      float stopY = defaultWidth;
      if (i % 5 == 0) {
        paint.setStrokeWidth(2);
      } else {
        paint.setStrokeWidth(1);
      }
      canvas.drawLine(0, startXY, stopY, startXY, paint);
    }
  }

  private float scaleValue(float original) {
    return original * scaleRatio;
  }

  /**
   * 采样值转换成像素位置  2048 平移
   */
  private float toPixelY(int value) {
    // The sample is divided by half the large-square count times plotCoefficient, then scaled by
    // amplitudeScale and the height, and measured up from the integer middle. For example,
    // gridDivisions 4, plotCoefficient 1000, value 500 and height 600 give 500 / 2000 = 0.25 and
    // 300 - 0.25 * 600 = 150. While plotCoefficient is 0, the float division gives an infinite or
    // NaN position rather than an exception.
    float ysize = value / ((gridDivisions * 1.0f / 2) * plotCoefficient);
    return defaultHeight / 2 - (ysize * amplitudeScale * defaultHeight);
  }

  /**
   * 绘制心电图
   */
  private void drawEcg(Canvas canvas, int[] data) {
    Logger.debug(TAG, "mScaleW  " + mScaleW);
    // No data, or fewer than two samples, draws nothing. Exceptions while building or drawing the
    // points are printed, and the trace is skipped.
    if (data != null && data.length >= 2) {

      try {
        //每两个点画一条线 所以4个数据记录两个起始终点
        float points[] = new float[(data.length - 1) * 4];
        for (int i = 0; i < data.length; i++) {
          //采样值转换成像素位置  2048 平移
          float pixelValue = toPixelY(data[i] - 2048);
          //首点 转换成起点
          if (i == 0) {
            points[i] = scaleValue(i * perDataXSpace);
            points[i + 1] = scaleValue(pixelValue);
          }
          //尾点 转换成终点
          else if (i == data.length - 1) {
            points[4 * i - 2] = scaleValue(i * perDataXSpace);
            points[4 * i - 1] = scaleValue(pixelValue);
          }
          //转换成首尾相连
          else {
            points[4 * i - 2] = scaleValue(i * perDataXSpace);
            points[4 * i - 1] = scaleValue(pixelValue);
            points[4 * i] = points[4 * i - 2];
            points[4 * i + 1] = points[4 * i - 1];
          }
        }
        paint.setColor(getResources().getColor(R.color.ecg_data_line));
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        canvas.drawLines(points, paint);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //设置心电图数据
  public void setEcgData(int[] ecgData) {
    this.ecgData = ecgData;
    // requestLayout is needed because outside AT_MOST mode the measured width depends on the data
    // length.
    requestLayout();
    invalidate();
  }

  //设置振幅比例（灵敏度）
  public void setAmplitudeScale(float amplitudeScale) {
    this.amplitudeScale = amplitudeScale;
    invalidate();
  }

  public float getPerDataXSpace() {
    return perDataXSpace;
  }

  public int getPlotCoefficient() {
    return plotCoefficient;
  }

  public float getmScaleW() {
    return mScaleW;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawGrid(canvas);
    drawEcg(canvas, ecgData);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMod = MeasureSpec.getMode(widthMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    defaultHeight = heightSpecSize;
    // For example, height 600 with gridDivisions 4 gives 30.000, and perDataXSpace becomes 30 / 20
    // = 1.5.
    gridSpace = 1.0f * defaultHeight / (gridDivisions * 5);
    //网格四舍五入取值三位小数
    DecimalFormat decimalFormat = new DecimalFormat("#.000");
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
    symbols.setDecimalSeparator('.');
    decimalFormat.setDecimalFormatSymbols(symbols);
    decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
    gridSpace = Float.parseFloat(decimalFormat.format(gridSpace));
    //数据点间距 = 小格宽度 / 20
    perDataXSpace = Float.parseFloat(decimalFormat.format(gridSpace / 20));

    // An AT_MOST parent size is used directly. Any other mode, exact sizes included, uses the data
    // length times the spacing plus 100 dp; 1000 samples at 1.5 px give 1500 px plus 100 dp. With
    // no data the earlier width stays: 3750 at first, or the value from setmDefaultWidth.
    if (widthMod == MeasureSpec.AT_MOST) {
      defaultWidth = MeasureSpec.getSize(widthMeasureSpec);
      Logger.log("当前宽度模式为 match parent");
    } else {
      //宽度按数据长度计算，并多留100dp
      if (ecgData != null) {
        defaultWidth = (int) (ecgData.length * perDataXSpace + DensityUtil.dp(100));
        Logger.log("当前宽度模式为 warp content");
      }
    }

    setMeasuredDimension(defaultWidth, defaultHeight);
    Logger.log("perDataXSpace " + perDataXSpace);
  }

  /**
   * The value lasts only until the next onMeasure, which recomputes the spacing from the grid.
   */
  public void setPerDataXSpace(float perDataXSpace) {
    this.perDataXSpace = perDataXSpace;
  }

  public void setPlotCoefficient(int plotCoefficient) {
    this.plotCoefficient = plotCoefficient;
  }

  /**
   * Fractions are truncated, and onMeasure overwrites this value in AT_MOST mode or whenever data
   * is set.
   */
  public void setmDefaultWidth(float defaultWidth) {
    this.defaultWidth = (int) defaultWidth;
  }

  public void setmScaleW(float mScaleW) {
    this.mScaleW = mScaleW;
  }
}
