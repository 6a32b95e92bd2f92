/*
 * Arranges its children in a seven-column, six-row grid. `addDayViews` adds 42 day cells in
 * row-major order. `onMeasure` gives each child an exact size of width/7 by height/6, and
 * `onLayout` places the children row by row, right to left when the default locale reads right to
 * left. Every child's layout params are forced to `CalendarLayoutParams`.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.blankj.utilcode.util.LogUtils;

import java.util.Locale;

public class CalendarMonthView extends ViewGroup  implements View.OnClickListener {
    public static final int COLUMNS = 7;
    /**
     * 7 × 6 = 42 cells, enough for a month that spans six calendar weeks.
     */
    public static final int ROWS = 6;

    public CalendarMonthView(Context context) {
        super(context);
    }

    /**
     * Reads the default locale, not this view's own layout direction, and is checked again for
     * every child during layout.
     */
    private boolean isRtl()
    {
        int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(
                Locale.getDefault());
        return directionality == View.LAYOUT_DIRECTION_RTL;
    }

    public void addDayViews() {

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // Children are appended row by row, so child index = row × 7 + col, which
                // `onLayout` relies on when it wraps every seventh child.
                addView(new CalendarDayView(getContext(),0L),new CalendarLayoutParams());
            }
        }
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CalendarLayoutParams();
    }

    @Override
    public CalendarLayoutParams generateDefaultLayoutParams() {
        return new CalendarLayoutParams();
    }

    @Override
    public CalendarLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CalendarLayoutParams();
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CalendarLayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False means a child's pressed state is shown immediately rather than after the delay
        // that `ViewGroup` uses for scrolling containers.
        return false;
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onInitializeAccessibilityEvent(@NonNull AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(this.getClass().getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(this.getClass().getName());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.d("CalendarMonthView  onMeasure  ");
        int initSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int initMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        //设置子控件的大小
        int setWidth = initSize / COLUMNS;
        int setHeight = height / ROWS;
        //设置
        setMeasuredDimension(initSize, height );

        //循环遍历viewgroup中的子控件
        int count = getChildCount();
        LogUtils.d("CalendarMonthView count  " + count);
        for(int i = 0; i < count; i++){
            //获取到每个子控件
            View view = getChildAt(i);
            //得到每个子控件的measureSPec模式
            int childTagertWidth = MeasureSpec.makeMeasureSpec(setWidth , MeasureSpec.EXACTLY);
            int childTagertHeight = MeasureSpec.makeMeasureSpec(setHeight , MeasureSpec.EXACTLY);
            view.measure(childTagertWidth , childTagertHeight);
        }
    }

    //布局viewgroup中的子view
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.d("CalendarMonthView  onLayout  ");
        //获得viewgroup的宽度
        int parentWidth = getWidth();
        int count =getChildCount();
        int width = 0;
        int height = 0;

        LogUtils.d("parentWidth    " + parentWidth + " count  " + count);
        int left = 0;
        int top = 0;
        int right = parentWidth;
        for (int i = 0; i < count; i++) {
            //获取到每个子控件
            View view = getChildAt(i);
            //获得每个view的宽高
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            LogUtils.d("width    " + width + " height  " + height);
            if (isRtl()) {
                int m = right - width;
                view.layout(m, top, right, top + height);
                right = m;
            } else {
                view.layout(left, top, left + width, top + height);
                left += width;
            }
            if (i % COLUMNS == COLUMNS - 1) {
                top += height;
                left = 0;
                right = parentWidth;
            }
        }
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CalendarMonthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A margin-capable type, but `onLayout` places children edge to edge and never reads the
     * margins.
     */
    public static class CalendarLayoutParams extends MarginLayoutParams {

        public CalendarLayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
