/*
 * Colors the first asterisk of the inflated text red. Only the two-argument constructor applies
 * this, and it drops any exception raised while doing so.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.belsavex.ichoice.R;

/**
 * 必须输入特殊处理
 * */
public class MustInputText extends AppCompatTextView {
   private   String text;
    public MustInputText(Context context) {
        super(context);
    }
    public void initView(){
        // The trimmed text is always replaced by a span builder, even when it has no asterisk. For
        // "Name*", only index 4 is colored.
        text=getText().toString().trim();
        SpannableStringBuilder spannableBuilder=new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan;
        if(text.contains("*")){
            int start=text.indexOf("*");
            int end=(text.indexOf("*"))+1;
            foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.red_ff0000));
            spannableBuilder.setSpan(foregroundColorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableBuilder);
    }

    public MustInputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        try {
            initView();
        }catch (Exception ex){

        }
    }

    public MustInputText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
