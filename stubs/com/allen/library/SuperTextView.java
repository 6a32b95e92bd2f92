// Stand-in for SuperTextView (com.allen.library): a row with a left and a right text.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final TextView leftTextView;
    private final TextView rightTextView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // Only a left and a right text are built here; the library's SuperTextView also offers a
        // centre text, icons and divider lines, which this stub lacks.
        leftTextView = new TextView(context);
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        left.leftMargin = pad;
        addView(leftTextView, left);
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        right.rightMargin = pad;
        addView(rightTextView, right);
        if (attrs != null) {
            leftTextView.setText(string(context, attrs, "sLeftTextString"));
            rightTextView.setText(string(context, attrs, "sRightTextString"));
            color(context, attrs, "sLeftTextColor", leftTextView);
            color(context, attrs, "sRightTextColor", rightTextView);
            size(context, attrs, "sLeftTextSize", leftTextView);
            size(context, attrs, "sRightTextSize", rightTextView);
        }
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftTextView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightTextView.setText(text);
        return this;
    }

    public String getLeftString() {
        return leftTextView.getText().toString();
    }

    public String getRightString() {
        return rightTextView.getText().toString();
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        // Attribute ids are looked up by name in the app's own package, so a name the app's
        // resources do not declare gives 0 and the attribute is skipped, leaving the default.
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private static CharSequence string(Context context, AttributeSet attrs, String name) {
        TypedArray a = attr(context, attrs, name);
        if (a == null) {
            return null;
        }
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    private static void color(Context context, AttributeSet attrs, String name, TextView view) {
        TypedArray a = attr(context, attrs, name);
        if (a != null) {
            if (a.hasValue(0)) {
                view.setTextColor(a.getColor(0, 0));
            }
            a.recycle();
        }
    }

    private static void size(Context context, AttributeSet attrs, String name, TextView view) {
        TypedArray a = attr(context, attrs, name);
        if (a != null) {
            if (a.hasValue(0)) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, 0));
            }
            a.recycle();
        }
    }
}
