// Stand-in for MarqueeView (com.sunfusheng.marqueeview): flips a long text through the view line by line.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private int interval = 3000;
    private int animDuration = 500;
    private float textSizePx;
    private int textColor = Color.WHITE;
    private final List<CharSequence> lines = new ArrayList<>();

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = attr(context, attrs, "mvTextSize");
            if (a != null) {
                textSizePx = a.getDimension(0, textSizePx);
                a.recycle();
            }
            a = attr(context, attrs, "mvTextColor");
            if (a != null) {
                textColor = a.getColor(0, textColor);
                a.recycle();
            }
            a = attr(context, attrs, "mvInterval");
            if (a != null) {
                interval = a.getInteger(0, interval);
                a.recycle();
            }
            a = attr(context, attrs, "mvAnimDuration");
            if (a != null) {
                animDuration = a.getInteger(0, animDuration);
                a.recycle();
            }
        }
        setFlipInterval(interval);
    }

    /** Splits text into lines that fit the view's width and flips through them. */
    public void startWithText(final String notice) {
        if (TextUtils.isEmpty(notice)) {
            stopFlipping();
            removeAllViews();
            lines.clear();
            return;
        }
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) {
                        startWithText(notice);
                    } else {
                        start(java.util.Collections.<CharSequence>singletonList(notice));
                    }
                }
            });
            return;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSizePx);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<CharSequence> split = new ArrayList<>();
        int start = 0;
        while (start < notice.length()) {
            int count = paint.breakText(notice, start, notice.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            split.add(notice.substring(start, start + count));
            start += count;
        }
        start(split);
    }

    public List<? extends CharSequence> getNotices() {
        return lines;
    }

    private void start(List<CharSequence> notices) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        lines.clear();
        lines.addAll(notices);
        for (CharSequence line : notices) {
            TextView view = new TextView(getContext());
            view.setText(line);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            addView(view);
        }
        if (notices.size() > 1) {
            // Each line fades in and out here; the library's default instead slides each new line
            // up from the bottom.
            Animation in = new AlphaAnimation(0f, 1f);
            in.setDuration(animDuration);
            Animation out = new AlphaAnimation(1f, 0f);
            out.setDuration(animDuration);
            setInAnimation(in);
            setOutAnimation(out);
            startFlipping();
        }
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }
}
