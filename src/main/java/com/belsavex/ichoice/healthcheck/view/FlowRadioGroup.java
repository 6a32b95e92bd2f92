/*
 * A RadioGroup that places its children in rows, left to right, and starts a new row when the next
 * child would pass the right padding. onMeasure measures every child and adds up the row widths
 * and heights to report the wrapped size. onLayout repeats the same wrap test against the real
 * width to position each child, so the two methods must keep matching rules. Child margins are
 * read through MarginLayoutParams.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * 自定义一个类实现可以换行的radiogroup
 */

public class FlowRadioGroup extends RadioGroup {

    private static final String TAG = "MyRadioGroup";

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // Places children by the rule onMeasure sizes them with. With a width of 300, no padding,
        // and 100 px children with 10 px side margins, two children fit and end at 240; the third
        // would end at 360, so it moves to a new row.
        int childCount = getChildCount();
        int lineheight = 0;

        int viewleft = getPaddingLeft();
        int viewtop = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
            // For the first child the row height is still 0, so a child wider than the view stays
            // at the top instead of leaving an empty row above it.
            int childLeft = viewleft + lp.leftMargin;
            int childwidth = childAt.getMeasuredWidth();
            int right = childLeft + childwidth + lp.rightMargin;
            //如果加上此次会超出边界就换行
            if (right + getPaddingRight() > (r - l)) {
                //起始点左移
                viewleft = getPaddingLeft();
                //起始点下移（上一行中最高的）
                viewtop = viewtop + lineheight;
                //重置行高
                lineheight = getChildAt(i).getMeasuredHeight()+ lp.topMargin + lp.bottomMargin;
            }else {
                // Within a row, the tallest child plus its vertical margins sets how far the next
                // row moves down.
                lineheight = Math.max(lineheight, childAt.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

            }
            int left = viewleft + lp.leftMargin;
            int top = viewtop + lp.topMargin;
            int right1 = left + childAt.getMeasuredWidth() ;
            int bottom = top + childAt.getMeasuredHeight() ;
            childAt.layout(left, top, right1, bottom);
            // Advance past the child and both of its margins to where the next child starts.
            viewleft += childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //测量所有childview
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Each child was measured with the group's own specs and without its margins; the loop
        // adds the margins itself.
        int childCount = getChildCount();
        int lineWidth = 0;
        int lineheight = 0;
        int totalWidth = 0;
        int totalheight = 0;

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
            // The same wrap test as in onLayout, written with the accumulated row width: 240 + 120
            // > 300 sends the third child of the example to a new row.
            int childwidth = childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //如果加上此次会超出边界就换行
            if (lineWidth + childwidth + getPaddingLeft() + getPaddingRight() > widthSize) {
                //最宽记录
                totalWidth = Math.max(lineWidth, totalWidth);
                //累加总高度
                totalheight = totalheight + lineheight;
                //下一行宽度重新计算
                lineWidth = childwidth;
                //下一行高度重新计算
                lineheight = childAt.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                //每个继续累加
                lineWidth = lineWidth + childwidth;
                //最高取大值
                lineheight = Math.max(lineheight, childAt.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // The last row is never closed by a wrap, so its height and width are added after the
            // final child; with no children the size is the padding alone.
            if (i == childCount - 1) {
                totalheight = totalheight + lineheight;
                //最宽记录
                totalWidth = Math.max(lineWidth, totalWidth);
            }
        }
        //加上paddding
        totalWidth = totalWidth + getPaddingLeft() + getPaddingRight();
        totalheight = totalheight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec is used as given, and otherwise the wrapped content size is reported.
        // With an unspecified width of size 0, each child wraps onto a row of its own.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : totalWidth, (heightMode == MeasureSpec.EXACTLY) ? heightSize : totalheight);
    }

}
