/*
 * Highlights up to two configured substrings of the inflated text by giving each one's first
 * occurrence a shared color and absolute pixel size. The two-argument constructor reads the
 * substrings, color and size from XML and then calls initView, which rebuilds the text as a
 * SpannableStringBuilder; the other constructors leave the text plain unless initView is called
 * later.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.belsavex.ichoice.R;

import app.util.Logger;
import app.util2.StringUtils;

public class GuideText extends AppCompatTextView {
    private String big_text;
    private String big_text1;
    private String text;
    private int big_text_color;
    private int big_text_size;

    public GuideText(Context context) {
        super(context);
    }
    /**
     * Works on the trimmed text, so leading or trailing spaces from the layout are dropped by
     * setText. The early return fires only when both substrings are non-blank and neither occurs;
     * if either is blank, the builder is still set even when nothing is styled.
     */
    public void initView(){
        text=getText().toString().trim();
        Logger.debug("GuideText"," text "+text+"  big_text "+big_text+"  big_text1 "+big_text1);
        if(!StringUtils.isBlank(big_text)&&!text.contains(big_text)&&!StringUtils.isBlank(big_text1)&&!text.contains(big_text1)){
            return;
        }
        SpannableStringBuilder spannableBuilder=new SpannableStringBuilder(text);
        if(!StringUtils.isBlank(big_text) && text.contains(big_text)){
            // indexOf finds only the first occurrence; for example, "Press START now" with
            // big_text "START" gives start 6 and end 11, so characters 6 to 10 are styled.
            int start=text.indexOf(big_text);
            int start1=text.indexOf(big_text);
            int end=start1+big_text.length();
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(big_text_color);
            AbsoluteSizeSpan absoluteSizeSpan=new AbsoluteSizeSpan(big_text_size);
            spannableBuilder.setSpan(foregroundColorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(absoluteSizeSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(!StringUtils.isBlank(big_text1) && text.contains(big_text1)){
            int start=text.indexOf(big_text1);
            int start1=text.indexOf(big_text1);
            int end=start1+big_text1.length();
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(big_text_color);
            AbsoluteSizeSpan absoluteSizeSpan=new AbsoluteSizeSpan(big_text_size);
            spannableBuilder.setSpan(foregroundColorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(absoluteSizeSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableBuilder);
    }

    public GuideText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position 0 to 3; a missing color falls back to black and a
        // missing size to 12 pixels.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.GuideText);
        big_text=typedArray.getString(0);
        big_text1=typedArray.getString(1);
        big_text_color=typedArray.getColor(2,Color.BLACK);
        big_text_size=typedArray.getDimensionPixelSize(3,12);
        typedArray.recycle();
        // Any exception from initView is caught and dropped, which leaves the text as inflated.
        try {
            initView();
        }catch (Exception ex){

        }
    }

    public GuideText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
