/*
 * Draws one month as a grid of up to 6 week rows by 7 day columns and turns a short tap on a day
 * into a date query. setCalendarData loads the grid from DateUtils.getMonthCalendar, where 0 marks
 * a blank cell, and works out whether the month is the current one. It then asks for a new layout.
 * onMeasure makes the cells square at one seventh of the width and sizes the view to 5 or 6 rows.
 * onDraw paints every non-zero cell with one of three backgrounds, or none: the tapped day, today,
 * or a highlighted day. onTouchEvent detects a tap, and handleClick maps it to a cell, stores the
 * selection, redraws and sends the date through Messenger.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.EachParamChart;

import app.util.date.DateUtils;
import app.util2.DensityUtil;
import app.util2.DateUtils2;
import me.goldze.mvvmhabit.bus.Messenger;

import java.util.Calendar;
import java.util.List;

public class CustomCalendarView extends View {
    private boolean isCurrentMonth;
    private int today;
    /**
     * Rows are weeks and columns are weekdays, and 0 means no day. The all-zero start value has a
     * blank sixth row, so the first measure gives a 5-row height.
     */
    private int[][] dayGrid = new int[6][7];
    private int selectedDay;
    /**
     * Set to the same value as selectedDay in handleClick; drawCalendar compares cells against
     * this one.
     */
    private int selectedDayNum;
    private int selectedCol = 0;
    private int selectedRow = 0;
    private boolean hasSelectedDay = false;
    private Paint fillPaint;
    private Paint textPaint;
    /**
     * Assigned only in onMeasure, so it is 0 until the view has been measured once.
     */
    private int cellSize;
    private int viewWidth;
    private int viewHeight;
    /**
     * Days drawn with the light rounded background; null means no day is highlighted.
     */
    private List<Integer> highlightDays;
    private int textHeight;
    private int padding;
    private int cornerRadius;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Total absolute travel in pixels since the last down event, compared against 20 in the tap
     * test.
     */
    private int moveDistanceX;
    private int moveDistanceY;
    /**
     * One-based month: setCalendarData compares it with Calendar.MONTH + 1, and handleClick
     * subtracts 1 before building a Calendar.
     */
    private int month;
    private int year;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void drawCalendar(Canvas canvas) {
        int selectedDay = getSelectedDayNum();
        // Space left in a cell beside a two-digit number, so every background box has the width of
        // "11" plus padding whatever the day's digit count. Example: cellSize 140 and "11"
        // measuring 40 give interval 100, so the box in column 0 spans 50 - padding to 90 +
        // padding.
        float interval = cellSize - textPaint.measureText("11");
        for (int rowNum = 0; rowNum < dayGrid.length; rowNum++) {
            for (int col = 0; col < 7; col++) {
                String textSample = dayGrid[rowNum][col] + "";
                // Space left beside this cell's own text; half of it is used as the left offset
                // that centres the number.
                float margin = cellSize - textPaint.measureText(textSample);

                if (dayGrid[rowNum][col] != 0) {

                    // Both the stored cell and the stored day number must match. After a month
                    // change, the old selection is drawn only if the same cell holds the same
                    // number.
                    if (hasSelectedDay && selectedCol == col && selectedRow == rowNum && dayGrid[rowNum][col] == selectedDay) {
                        textPaint.setColor(Color.WHITE);
                        fillPaint.setColor(Color.parseColor("#1EAAF1"));
                        canvas.drawCircle(cellSize * col + cellSize / 2, cellSize * rowNum + cellSize / 2, cellSize / 2, fillPaint);
                    } else if (isCurrentMonth && today == dayGrid[rowNum][col] && (highlightDays == null || !highlightDays.contains(dayGrid[rowNum][col]))) {
                        // Today gets the dark box and white text only when it is not also a
                        // highlighted day; a highlighted today falls through to the light style
                        // below.
                        textPaint.setColor(Color.WHITE);
                        fillPaint.setColor(getContext().getResources().getColor(R.color.color_026BB5));
                        canvas.drawRoundRect(cellSize * col + interval / 2F - padding, cellSize * rowNum + cellSize / 2 - textHeight / 2 - padding,
                                cellSize * (col + 1) - interval / 2F + padding, cellSize * rowNum + cellSize / 2 + textHeight / 2 + padding, cornerRadius, cornerRadius, fillPaint);
                    } else if (highlightDays != null && highlightDays.contains(dayGrid[rowNum][col])) {
                        textPaint.setColor(getContext().getResources().getColor(R.color.color_026BB5));
                        fillPaint.setColor(getContext().getResources().getColor(R.color.color_36026BB5));
                        canvas.drawRoundRect(cellSize * col + interval / 2F - padding, cellSize * rowNum + cellSize / 2 - textHeight / 2 - padding,
                                cellSize * (col + 1) - interval / 2F + padding, cellSize * rowNum + cellSize / 2 + textHeight / 2 + padding, cornerRadius, cornerRadius, fillPaint);
                    } else {
                        textPaint.setColor(Color.BLACK);
                    }
                    // The baseline sits half a text height below the cell centre, so the digits
                    // appear vertically centred.
                    canvas.drawText(dayGrid[rowNum][col] + "", cellSize * col + margin / 2, cellSize * rowNum + cellSize / 2 + textHeight / 2, textPaint);
                }
            }
        }
    }

    public void initPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // A raw pixel size, not scaled by density; textHeight, and with it every box height,
        // follows from it.
        textPaint.setTextSize(42);
        textHeight = EachParamChart.getFontHeight(textPaint);
        padding = DensityUtil.dpToPx(3F);
        cornerRadius = DensityUtil.dpToPx(2F);
    }

    public void setCalendarData(int year, int month, List<Integer> highlightDays) {
        this.month = month;
        this.year = year;
        this.highlightDays = highlightDays;
        dayGrid = DateUtils.getMonthCalendar(year, month);
        // Compared against the device clock at call time. today is refreshed only for the current
        // month and is read only while isCurrentMonth is true.
        isCurrentMonth = year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (isCurrentMonth) {
            today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }
        // Shrinks to 5 rows at once when the sixth row is blank; onMeasure works out the height
        // again after requestLayout.
        if (dayGrid[5][0] == 0) {
            viewHeight = (int) (cellSize * 5F);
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
        drawCalendar(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Integer division, so cells are square and the height is a whole number of cells.
        // Example: width 1080 gives cellSize 154 and a height of 770 for 5 rows or 924 for 6.
        cellSize = viewWidth / 7;
        if (dayGrid[5][0] == 0) {
            viewHeight = (int) (cellSize * 5F);
        } else {
            viewHeight = (int) (cellSize * 6F);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The counters restart on each down event, so only the current gesture's travel is
                // checked on release.
                moveDistanceX = 0;
                moveDistanceY = 0;
                downTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the distance from the previous point rather than from the start, so moving
                // back and forth still adds up and can stop the tap.
                moveDistanceX += Math.abs(event.getX() - downX);
                moveDistanceY += Math.abs(event.getY() - downY);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs under 200 ms since the down event and under 20 px of travel on
                // both axes. The last recorded position is used as the tap point.
                if (System.currentTimeMillis() - downTime < 200 && (moveDistanceX < 20 && moveDistanceY < 20)) {
                    handleClick(downX, downY);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Integer division of the touch point by cellSize picks the cell. Example: with cellSize 154,
     * the point (400, 200) falls in column 2, row 1.
     */
    private void handleClick(float downX, float downY) {
        selectedCol = (int) (downX / cellSize);
        selectedRow = (int) (downY / cellSize);
        // Ignores points to the right of or below the grid.
        if (selectedRow >= 6 || selectedCol >= 7 || selectedCol < 0 || selectedRow < 0) {
            return;
        }
        // Leading blank cells before day 1 in the first row are not selectable.
        if (selectedRow == 0 && dayGrid[selectedRow][selectedCol] == 0) {
            return;
        }
        // Blank trailing cells after the last day in the sixth row are ignored.
        if (selectedRow == 5 && dayGrid[selectedRow][selectedCol] == 0) {
            return;
        }
        // The fifth row can hold blank cells when the month ends in that row.
        if (selectedRow == 4 && dayGrid[selectedRow][selectedCol] == 0) {
            return;
        }
        // Sets the value drawCalendar matches against, before the redraw requested below.
        setselectedDayNum(dayGrid[selectedRow][selectedCol]);

        selectedDay = dayGrid[selectedRow][selectedCol];
        hasSelectedDay = true;
        invalidate();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based. The time of day stays at the current time, but only the
        // date part is formatted.
        calendar.set(year, month - 1, selectedDay);
        // Subscribers registered under "search_data_record" receive the chosen date as a
        // "yyyy-MM-dd" string.
        Messenger.getDefault().send(DateUtils2.millisToString(calendar.getTimeInMillis(), "yyyy-MM-dd"), "search_data_record");
    }

    public void setselectedDayNum(int selectedDayNum) {
        this.selectedDayNum = selectedDayNum;
    }
}
