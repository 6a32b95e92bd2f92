// Stand-in for XPopup's BasePopupView: a popup laid over the activity (shadow, content from getImplLayoutId), dismissed by tap outside, back or code.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {
    /** Options set through XPopup.Builder. */
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public int shadowBgColor = 0x7F000000;

    protected final ContentContainer contentContainer;
    private View implView;
    private PopupAnimator animator;
    private boolean created;
    private boolean showing;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
        contentContainer = new ContentContainer(context);
        contentContainer.setClickable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                    dismiss();
                }
                return true;
            }
            return false;
        });
    }

    /** The popup's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height of the content; 0 means 85% of the screen. */
    protected int getMaxHeight() {
        return (int) (screen().heightPixels * 0.85f);
    }

    /** Fixed width of the content; 0 means as the layout asks. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed height of the content; 0 means as the layout asks. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The content's animator; null gives a fade. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Where the content sits: Center or Bottom popups set this. */
    protected abstract void placeContent(FrameLayout.LayoutParams params);

    /** Inflates the implementation layout into the content container. */
    protected void initPopupContent() {
        if (implView == null && getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
            contentContainer.addView(implView);
        }
    }

    /** Called once, after the content is in place and before it shows. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public View getPopupImplView() {
        return implView;
    }

    public View getPopupContentView() {
        return contentContainer;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** Adds the popup over the activity's window and shows it. */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = activity(getContext());
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return this;
        }
        if (!created) {
            created = true;
            setBackgroundColor(shadowBgColor);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    getPopupWidth() > 0 ? getPopupWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
            placeContent(params);
            addView(contentContainer, params);
            initPopupContent();
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        animator = getPopupAnimator();
        if (animator == null) {
            animator = new FadeAnimator(contentContainer);
        }
        if (animator.targetView == null) {
            animator.targetView = contentContainer;
        }
        animator.initAnimator();
        animator.animateShow();
        onShow();
        return this;
    }

    /** Removes the popup. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // Removes the popup and runs the dismiss callback at once, where XPopup plays the dismiss
        // animation first and removes the popup after it ends.
        if (animator != null) {
            animator.animateDismiss();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (afterDismiss != null) {
            Runnable r = afterDismiss;
            afterDismiss = null;
            r.run();
        }
    }

    public void dismissWith(Runnable runnable) {
        this.afterDismiss = runnable;
        dismiss();
    }

    /** Dismisses and drops the content, e.g. when the screen goes away. */
    public void destroy() {
        dismiss();
        contentContainer.removeAllViews();
        removeAllViews();
        implView = null;
        created = false;
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    protected DisplayMetrics screen() {
        return getContext().getResources().getDisplayMetrics();
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the implementation view; keeps it within getMaxWidth()/getMaxHeight(). */
    protected class ContentContainer extends FrameLayout {
        ContentContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
        }

        private int limit(int spec, int max) {
            if (max <= 0) {
                return spec;
            }
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }

    private static class FadeAnimator extends PopupAnimator {
        FadeAnimator(View target) {
            super(target);
        }

        @Override
        public void initAnimator() {
            targetView.setAlpha(0f);
        }

        @Override
        public void animateShow() {
            targetView.animate().alpha(1f).setDuration(animationDuration).start();
        }

        @Override
        public void animateDismiss() {
            // Only cancels the show fade, so there is no fade-out.
            targetView.animate().cancel();
        }
    }
}
