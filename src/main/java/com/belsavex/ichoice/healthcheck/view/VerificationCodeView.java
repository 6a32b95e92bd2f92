/*
 * Shows a six-digit code in separate boxes while one transparent number field laid over them takes
 * the typing. After every edit, the watcher copies the field's text into the boxes one character
 * each, then calls the listener with the whole text and again with the finished code when it is
 * six long.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for a verification code. The digits are typed into one hidden field laid over the
 * boxes, and each box shows one of them; the listener hears every change and, once all six are
 * in, the whole code.
 */
public class VerificationCodeView extends FrameLayout {
    private static final int LENGTH = 6;

    /**
     * One TextView per digit, filled only from the watcher.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            box.setBackgroundColor(Color.rgb(0xEC, 0xEC, 0xEC));
            // Zero width with weight 1 gives all six boxes the same width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(48), 1f);
            params.setMargins(dp(4), 0, dp(4), 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at six characters at most, so the box loop never runs
        // past the array.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and no cursor leave only the boxes showing the digits.
        input.setTextColor(Color.TRANSPARENT);
        // Added after the row so it lies on top and receives the taps; its 48dp height matches the
        // boxes.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // Every box is rewritten, so deleting clears the emptied ones: "123" fills the
                    // first three and blanks the rest.
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (listener != null) {
                    listener.onTextChange(VerificationCodeView.this, code);
                    // onComplete fires on every edit that leaves six digits, not only the first
                    // time.
                    if (code.length() == LENGTH) {
                        listener.onComplete(VerificationCodeView.this, code);
                    }
                }
            }
        });
    }

    private int dp(int value) {
        // The pixel value is truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public interface OnCodeFinishListener {
        /** Every change of the typed code. */
        void onTextChange(android.view.View view, String content);

        /** All six digits are in. */
        void onComplete(android.view.View view, String content);
    }
}
