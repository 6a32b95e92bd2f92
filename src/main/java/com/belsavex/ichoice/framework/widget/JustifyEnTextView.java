/*
 * Text view that draws its own text line by line, so that wrapped lines fill the full width by
 * spreading the spare width over their spaces. onDraw takes the line breaks from the superclass
 * layout. A line is drawn plainly when it is empty, ends with a newline, or is the last line; the
 * last line is centred only under CENTER gravity. Every other line goes to drawScaleText, which
 * keeps a leading two-space indent before adding spacing. The paint and its colour are read once
 * in init.
 */
package com.belsavex.ichoice.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyEnTextView extends AppCompatTextView
{

    /**
     * Baseline y of the line being drawn; onDraw resets and advances it, and drawScaleText reads
     * it.
     */
    private int mLineY = 0;

    private int mViewWidth;

    private TextPaint paint;

    public JustifyEnTextView(Context context)
    {
        super(context);
        init();
    }

    public JustifyEnTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public JustifyEnTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * A line counts as indented when it has more than three characters and its first two are
     * spaces; for example, "  ab" (4 chars) qualifies, while "  a" does not.
     */
    private boolean isFirstLineOfParagraph(String str){
        if(str.length()>3){
            if(str.charAt(0)==' '&&str.charAt(1)==' '){
                return true;
            }
        }
        return false;
    }

    private void init()
    {
        paint = getPaint();
        // The text colour is copied into the paint only here; onDraw does not refresh it.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

    }

    /**
     * lineWidth is the natural width of the whole line, indent included, so the spare width is
     * measured against the full view width.
     */
    private void drawScaleText(Canvas canvas, String line, float lineWidth)
    {
        float x = 0;
        if(isFirstLineOfParagraph(line)){
            String blanks = "  ";
            canvas.drawText(blanks, x, mLineY, paint);
            x += StaticLayout.getDesiredWidth(blanks, paint);
            line = line.substring(2);
        }


        String[] gaps = line.split(" ");
        float d = (mViewWidth - lineWidth) / (gaps.length - 1);
        // Draws one character at a time, measuring each one, and adds d only after space
        // characters; a trailing space receives d after the last glyph, where nothing follows it.
        for (int i = 0; i < line.length(); i++)
        {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, paint);
            canvas.drawText(c, x, mLineY, paint);

            if (c.equals(" "))
            {
                x += cw + d;
            } else
            {
                x += cw;
            }
        }

    }

    /**
     * Lines ending in a newline close a paragraph and stay unjustified; empty lines are also drawn
     * as they are.
     */
    private boolean needScale(String line)
    {
        if (line.length() == 0)
        {
            return false;
        } else
        {
            return line.charAt(line.length() - 1) != '\n';
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // super.onDraw is never called, so all visible text comes from this method.
        mLineY = 0;
        mViewWidth = getMeasuredWidth();
        // The first baseline sits one text size below the top of the view.
        mLineY += getTextSize();
        String str = getText().toString();
        Layout layout = getLayout();

        int lineNums = layout.getLineCount();

        for (int i = 0; i < lineNums; i++)
        {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = str.substring(lineStart, lineEnd);

            if (needScale(line))
            {
                // The last line is never stretched. It is centred only when gravity equals
                // Gravity.CENTER exactly, so other centring values such as CENTER_HORIZONTAL alone
                // fall back to left alignment.
                if(i==lineNums-1){
                    if(getGravity()==Gravity.CENTER){
                        float deswidth = StaticLayout.getDesiredWidth(str, lineStart,
                                lineEnd, paint);

                        canvas.drawText(line, (mViewWidth - deswidth) / 2, mLineY, paint);
                    }
                    else {
                        canvas.drawText(line, 0, mLineY, paint);
                    }


                }
                else {

                    float deswidth = StaticLayout.getDesiredWidth(str, lineStart,
                            lineEnd, paint);
                    drawScaleText(canvas, line, deswidth);
                }
            } else
            {
                canvas.drawText(line, 0, mLineY, paint);
            }
            // Baselines advance by getLineHeight rather than by the layout's own per-line
            // baselines.
            mLineY += getLineHeight();
        }
    }

}
