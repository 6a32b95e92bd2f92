/*
 * Draws one month as a grid of square cells, seven columns wide, and lets the user tap a day to
 * select it. setMonthData builds the day matrix with getMonthDate, notes whether the shown month
 * is the current one, and asks for a new measure and draw. onMeasure makes each cell a seventh of
 * the width and uses five or six rows, depending on whether the sixth row holds a day.
 * onTouchEvent tells short, nearly still taps apart from drags and hands the tap position to
 * selectDayAt. selectDayAt maps it to a cell, rejects empty or out-of-range days, records the
 * selection, redraws and sends the date as a "yyyy/MM/dd" string over the Messenger bus.
 */
package com.belsavex.ichoice.oxygenconcentrator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.NumberProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import me.goldze.mvvmhabit.bus.Messenger;

import java.util.Calendar;
import java.util.List;

/**
 * 自定义日历控件
 */

public class CustomCalendarView extends View {

    private Paint bgPaint;  // 背景画笔
    private Paint textPaint;// 文字画笔

    /**
     * Grid cell of the last accepted tap; drawDays highlights it only while hasSelection is true
     * and that cell still holds selectedDayNum.
     */
    private int selectedColumn = 0;//选中列
    private int selectedRow = 0;//选中行

    /**
     * Day number used to build the date that selectDayAt sends.
     */
    private int selectedDay;//选中日期

    /**
     * Day number that drawDays compares with the selected cell.
     */
    private int selectedDayNum;//选中日期 dayNum天数

    /**
     * 控件宽度
     */
    private int viewWidth;
    /**
     * 控件高度
     */
    private int viewHeight;

    /**
     * 单元格大小
     */
    private int cellSize;

    /**
     * 显示的月份
     */
    private int displayMonth;
    /**
     * 当前月 包含的天数
     */
    private int[][] dayMatrix = new int[6][7];

    /**
     * 是否选择了日期
     */
    private boolean hasSelection = false;

    /**
     * 需要标记的日期
     */
    private List<Integer> markedDays;

    /**
     * Set only when the shown month is the current month; days after it are drawn grey and cannot
     * be selected.
     */
    private int today;
    private int textHeight;
    private int padding;
    private int cornerRadius;
    /**
     * 0 turns the lower bound off; otherwise days with a smaller number are greyed and rejected on
     * tap.
     */
    private int minSelectableDay; //记录的最早日期
    private boolean isCurrentMonth;
    private int displayYear;

    /*手指按下的xy*/
    private float downX, downY;

    /*控件滑动总距离*/
    private int totalMoveX, totalMoveY;
    /*手指按下时的系统时间  ，用于区分点击与滑动*/
    private long downTime;

    public CustomCalendarView(Context context) {
        this(context,null);
    }

    public CustomCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints(){
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(42);

        // textHeight comes from the 42 px text size and is used to centre the numbers vertically
        // and to size the rounded backgrounds.
        textHeight = NumberProgressBar.getTextHeight(textPaint);

        padding = ConvertUtils.dp2px(3f);
        cornerRadius = ConvertUtils.dp2px(2);
    }

    /**
     * month is 1-based (1 = January), as getMonthDate expects; integers holds day numbers to mark.
     * Until this is called, dayMatrix is all zeros and nothing is drawn.
     */
    public void setMonthData(int year, int month, List<Integer> integers){
        this.displayMonth = month;
        displayYear=year;

        this.markedDays = integers;

        dayMatrix = getMonthDate(year, month);

        // Calendar.MONTH is 0-based, so 1 is added before comparing with the 1-based month.
        isCurrentMonth = year == Calendar.getInstance().get(Calendar.YEAR) &&
                month == (Calendar.getInstance().get(Calendar.MONTH)+1);

        if(isCurrentMonth){
            today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        // A zero in the first cell of the sixth row means every day fits in five rows, so the
        // height is set to five cells at once.
        if (dayMatrix[5][0] == 0) {
            viewHeight = (int) (cellSize * 5);
            setMeasuredDimension(viewWidth, viewHeight);
        }
        // The new month may have a different number of rows, so the height is measured again.
        requestLayout();
        invalidate();
    }

    public int getSelectedDayNum() {
        return selectedDayNum;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawDays(canvas);
    }



    /**
     * 绘制日期信息
     */
    private void drawDays(Canvas canvas){
        // bgWidth is the width of a two-digit number and is used for every day's rounded
        // background, so one- and two-digit days get badges of the same width.
        int numDays = getSelectedDayNum();
        float bgWidth = textPaint.measureText("11");
        float bgMargin = cellSize - bgWidth;
        for(int row=0; row<dayMatrix.length; row++){
            for(int col=0; col<7; col++){
                // numMargin centres this day's own digits horizontally in the cell.
                float numWidth = textPaint.measureText(dayMatrix[row][col]+"");
                float numMargin = cellSize - numWidth;
                if(dayMatrix[row][col] == 0){
                    continue;
                }

                // Selection wins over every other style, but only if the selected cell still holds
                // the selected day number after the month changes.
                if(hasSelection && selectedColumn == col && selectedRow == row
                        && dayMatrix[row][col] == numDays){

                    textPaint.setColor(Color.WHITE);

                    bgPaint.setColor(Color.parseColor("#1EAAF1"));

                    // A filled circle with a diameter of one cell, centred in the cell.
                    canvas.drawCircle(cellSize*col+cellSize/2,cellSize*row+cellSize/2,cellSize / 2,bgPaint);
                }else if(isCurrentMonth && today == dayMatrix[row][col]
                        && (markedDays == null || !markedDays.contains(dayMatrix[row][col]))){
                    // Today gets the dark badge only when it is not a marked day; a marked today
                    // falls through to the marked style.
                    textPaint.setColor(Color.WHITE);
                    bgPaint.setColor(getContext().getResources().getColor(R.color.color_026BB5));

                    // Example: cellSize 140 and bgWidth 50 give bgMargin 90, so for column 2 the
                    // badge runs from 325 - padding to 375 + padding.
                    canvas.drawRoundRect(cellSize * col + bgMargin / 2 -padding, cellSize*row+cellSize/2-textHeight/2-padding,
                            cellSize * (col + 1) - bgMargin / 2+padding, cellSize*row+cellSize/2+textHeight/2+padding, cornerRadius, cornerRadius, bgPaint);
                } else{
                    if(markedDays != null && markedDays.contains(dayMatrix[row][col])){
                        textPaint.setColor(getContext().getResources().getColor(R.color.color_026BB5));
                        bgPaint.setColor(getContext().getResources().getColor(R.color.color_36026BB5));

                        canvas.drawRoundRect(cellSize * col + bgMargin / 2-padding, cellSize*row+cellSize/2-textHeight/2-padding,
                                cellSize * (col + 1) - bgMargin / 2+padding, cellSize*row+cellSize/2+textHeight/2+padding, cornerRadius, cornerRadius, bgPaint);

                    } else if (minSelectableDay != 0 && dayMatrix[row][col] < minSelectableDay
                            || isCurrentMonth && dayMatrix[row][col] > today) {
                        //小于最早日期或大于当前日期的日期  不可以点击，标记为灰色
                        textPaint.setColor(getContext().getResources().getColor(R.color.bottom_hint));
                    } else {
                        textPaint.setColor(Color.BLACK);
                    }
                }
                // The baseline sits half a text height below the cell centre, which centres the
                // digits vertically.
                canvas.drawText(dayMatrix[row][col]+"", cellSize*col + numMargin / 2, cellSize*row+cellSize/2+textHeight/2, textPaint);
            }
        }
    }

    /**
     * 获取月份天数
     * @param year
     * @param month
     * @return
     */
    public static int getDaysInMonth(int year, int month) {

        // Invalid input returns -1 instead of a day count.
        if (year < 0 || month <= 0 || month > 12) {
            return -1;
        }

        int days = 31;

        switch (month) {
            case 2:
                days = 28;
                // Gregorian leap rule: years divisible by 4 are leap years, except centuries that
                // are not divisible by 400; 1900 gives 28 days, 2000 gives 29.
                if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            default:
                break;
        }
        return days;
    }

    /**
     * 首先获取当前月天数，并且计算当前月第一天是周几，根据这两个值构建当前月的数据数组 二维
     * @param year
     * @param month
     * @return
     */
    public static int[][] getMonthDate(int year, int month) {

        Calendar sCalendar = Calendar.getInstance();
        // month is 1-based, so it is turned into Calendar's 0-based month.
        sCalendar.set(year, month - 1, 1); // 把日期设置为当月第一天

        int[][] monthData = new int[6][7];
        // Column 0 is Sunday. A month starting on Wednesday (4) leaves cells 0 to 2 of row 0
        // empty.
        int firstDayDate = sCalendar.get(Calendar.DAY_OF_WEEK); // 1-星期日。7-星期六
        int monthDays = getDaysInMonth(year, month);

        int currentDate = 1;
        for (int i = 0; i < monthData.length; i++) {
            int[] weekDays = monthData[i];
            for (int j = 0; j < weekDays.length; j++) {
                if (i == 0 && j < firstDayDate - 1) {
                    continue;
                }
                // The break leaves only the inner loop; later rows break at their first cell, so
                // their cells stay 0. A 31-day month starting on Saturday puts day 1 at row 0
                // column 6, and days 30 and 31 in row 5.
                if (currentDate > monthDays) { // 不在当月日期范围
                    break;
                }
                weekDays[j] = currentDate;
                currentDate++;
            }
        }
        return monthData;
    }

    /**
     * 设置测量后的宽度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        // 根据父控件宽度 平均分配子空间宽度
        cellSize = viewWidth / 7;

        if (dayMatrix[5][0] == 0) {
            viewHeight = (int) (cellSize * 5);
        } else {
            viewHeight = (int) (cellSize * 6);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 区分点击与滑动，点击时选中对应日期
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                //获取手指按下时的坐标
                downX = event.getX();
                // The down position seeds the movement sums and is used as the tap point if no
                // move follows.
                downY = event.getY();

                // The sums are reset on every new gesture.
                totalMoveX = 0;
                totalMoveY = 0;

                //获取手指按下时的系统时间
                downTime = System.currentTimeMillis();


                // Returning true for the down event is what lets this view receive the later move
                // and up events.
                return true;
            case MotionEvent.ACTION_MOVE:

                //累计手指的移动距离
                totalMoveX = (int) (totalMoveX+Math.abs(event.getX()-downX));
                // Absolute steps are added up per axis, so back-and-forth motion counts in full
                // and cannot cancel out.
                totalMoveY = (int) (totalMoveY+Math.abs(event.getY()-downY));

                //记录手指本次移动的位置参数
                downX = event.getX();
                // After a move, downX and downY hold the latest position, and this is the point
                // selectDayAt receives on release.
                downY = event.getY();

                break;
            case MotionEvent.ACTION_UP:

                // A tap means under 200 ms from down to up and under 20 px of total travel on each
                // axis; anything else is left unhandled.
                if (System.currentTimeMillis()-downTime<200){
                    //按下抬起的时间间隔在200毫秒以内  认为是点击操作  记录坐标和移动距离参数
                    if (totalMoveX<20 && totalMoveY<20){
                        //移动距离较小  认为是点击操作 ，否则不响应
                        selectDayAt(downX,downY);

                        return true;
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
        }
        return false;
    }

    /**
     * 根据坐标位置 选中对应天
     * @param mDownX
     * @param mDownY
     */
    private void selectDayAt(float mDownX, float mDownY) {
        // Example: with cellSize 154, a tap at x 300, y 10 maps to column 1, row 0.
        selectedColumn = (int) (mDownX / cellSize);
        selectedRow = (int) (mDownY / cellSize);

        // Taps below the grid or outside its bounds are ignored.
        if (selectedRow >= 6 || selectedColumn >= 7 || selectedColumn < 0 || selectedRow < 0) {
            return;
        }

        // Empty cells before the first of the month are ignored.
        if (selectedRow == 0 && dayMatrix[selectedRow][selectedColumn] == 0) {
            return;
        }

        // In the fifth and sixth rows only their empty trailing cells are ignored.
        if ((selectedRow == 5 || selectedRow == 4) && dayMatrix[selectedRow][selectedColumn] == 0) {
            return;
        }

        if (minSelectableDay != 0 && dayMatrix[selectedRow][selectedColumn] < minSelectableDay
                || isCurrentMonth && dayMatrix[selectedRow][selectedColumn] > today) {
            LogUtils.d("当前日期不可选中 ");
            return;
        }

        // The stored selection changes only once the day has passed every check above.
        setselectedDayNum(dayMatrix[selectedRow][selectedColumn]);

        selectedDay = dayMatrix[selectedRow][selectedColumn];
        hasSelection = true;
        invalidate();

        //发送点击到的日期
        Calendar calendar = Calendar.getInstance();
        // Calendar keeps the current time of day; only the date part is formatted below.
        calendar.set(displayYear, displayMonth - 1, selectedDay);
        // The formatted date goes out under the token "search_data_record" to whatever is
        // registered for it.
        Messenger.getDefault().send(TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy/MM/dd"), "search_data_record");
    }

    /**
     * 设置可选的最早日期
     */
    public void setMinMonthData(int minDay) {
        // Does not redraw; the new bound applies on the next draw and the next tap.
        minSelectableDay = minDay;
    }

    public void setselectedDayNum(int selectedDayNum) {
        this.selectedDayNum = selectedDayNum;
    }
}
