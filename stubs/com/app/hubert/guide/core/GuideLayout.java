// Stand-in for NewbieGuide's GuideLayout: one page drawn over the activity, with the highlights cut out of the dim background.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Runnable next;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> relativeViews = new ArrayList<>();

    GuideLayout(Context context, GuidePage page, Runnable next) {
        super(context);
        this.page = page;
        this.next = next;
        setWillNotDraw(false);
        setClickable(true);
        setFocusableInTouchMode(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(content);
            for (int id : page.getClickToDismissIds()) {
                View clickable = content.findViewById(id);
                if (clickable != null) {
                    clickable.setOnClickListener(v -> next.run());
                }
            }
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide guide = highLight.getRelativeGuide();
            View view = guide == null ? null : guide.inflate(this);
            if (view != null) {
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            relativeViews.add(view);
        }
        if (page.isEverywhereCancelable()) {
            setOnClickListener(v -> next.run());
        }
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && page.isEverywhereCancelable()) {
                    next.run();
                }
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<HighLight> highLights = page.getHighLights();
        for (int i = 0; i < highLights.size(); i++) {
            View view = relativeViews.get(i);
            if (view == null) {
                continue;
            }
            RelativeGuide.MarginInfo info = highLights.get(i).getRelativeGuide()
                    .getMarginInfo(highLights.get(i).getRectF(this), this, view);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int l = (info.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                    ? getWidth() - info.rightMargin - w : info.leftMargin;
            int t = (info.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? getHeight() - info.bottomMargin - h : info.topMargin;
            view.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.getBackgroundColor());
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                case RECTANGLE:
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(layer);
    }
}
