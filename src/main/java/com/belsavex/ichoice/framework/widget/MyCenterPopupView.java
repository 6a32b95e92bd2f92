/*
 * Keeps the popup's texts and click actions in fields, and applyContent copies them onto the views
 * whenever either side is ready. It is called from onCreate once the views are found and from
 * setPopup on every set call. Each public setter turns its listener type into a Runnable, so
 * click() treats both buttons the same way. Null texts become empty strings, and a null listener
 * becomes no action, so that button only closes the popup.
 */
package com.belsavex.ichoice.framework.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centered message popup with a title, a message and one or two buttons. Callers show it first
 * and fill it afterwards, so the texts are kept and put on the views once they exist. Every
 * button closes the popup and then calls its listener; with two buttons the first listener
 * belongs to the left button and the second to the right one.
 */
public class MyCenterPopupView extends CenterPopupView {
    /**
     * Empty by default, so a popup that is never filled shows no title and blank texts.
     */
    private String title = "";
    private String content = "";
    private String leftText = "";
    private String rightText = "";
    /**
     * When true, the right button and the divider are hidden.
     */
    private boolean single = true;
    private Runnable leftAction;
    private Runnable rightAction;
    /**
     * The view fields stay null until onCreate; applyContent uses tvTitle as the sign that the
     * views exist.
     */
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;
    private View divider;

    public MyCenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_center_message;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tv_popup_title);
        tvContent = findViewById(R.id.tv_popup_content);
        tvLeft = findViewById(R.id.tv_popup_left);
        tvRight = findViewById(R.id.tv_popup_right);
        divider = findViewById(R.id.view_popup_divider);
        // The lambdas read the action fields at click time, so actions set after onCreate still
        // take effect.
        tvLeft.setOnClickListener(v -> click(leftAction));
        tvRight.setOnClickListener(v -> click(rightAction));
        applyContent();
    }

    private void click(Runnable action) {
        // The popup is dismissed before the action runs; a null action only closes it.
        dismiss();
        if (action != null) {
            action.run();
        }
    }

    private void applyContent() {
        // Before onCreate the values wait in the fields. For example, if setDoublePopup runs while
        // tvTitle is still null, setPopup stores the texts and returns here, and onCreate applies
        // them later.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        // An empty or null title, since setPopup turns null into an empty string, hides the title
        // row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvRight.setVisibility(single ? GONE : VISIBLE);
        divider.setVisibility(single ? GONE : VISIBLE);
    }

    private void setPopup(String title, String content, String leftText, String rightText, boolean single,
                          Runnable leftAction, Runnable rightAction) {
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.leftText = leftText == null ? "" : leftText;
        this.rightText = rightText == null ? "" : rightText;
        this.single = single;
        this.leftAction = leftAction;
        this.rightAction = rightAction;
        applyContent();
    }

    private static Runnable action(PopupConfirmListener listener) {
        // A null listener gives a null action. Otherwise onConfirm runs before onClick, so a
        // listener that overrides both gets both calls.
        return listener == null ? null : () -> {
            listener.onConfirm();
            listener.onClick();
        };
    }

    /** One button. */
    public void setSinglePopup(String title, String content, String buttonText, PopupConfirmListener listener) {
        setPopup(title, content, buttonText, null, true, action(listener), null);
    }

    /** One button whose listener may be a lambda. */
    public void setContent(String title, String content, String buttonText, PopupClickListener listener) {
        // The null check must come first, because evaluating a method reference on a null listener
        // throws at once.
        setPopup(title, content, buttonText, null, true, listener == null ? null : listener::onClick, null);
    }

    public void setDoublePopup(String title, String content, String leftText, String rightText,
                               PopupConfirmListener leftListener, PopupClickListener rightListener) {
        // These overloads differ only in the right listener's type. A bare null or a lambda as the
        // right listener matches more than one of them and does not compile, so callers pass a
        // typed listener.
        setPopup(title, content, leftText, rightText, false, action(leftListener),
                rightListener == null ? null : rightListener::onClick);
    }

    public void setDoublePopup(String title, String content, String leftText, String rightText,
                               PopupConfirmListener leftListener, PopupCancelListener rightListener) {
        setPopup(title, content, leftText, rightText, false, action(leftListener),
                rightListener == null ? null : rightListener::onCancel);
    }

    public void setDoublePopup(String title, String content, String leftText, String rightText,
                               PopupConfirmListener leftListener, PopupActionListener rightListener) {
        setPopup(title, content, leftText, rightText, false, action(leftListener),
                rightListener == null ? null : () -> {
                    rightListener.onAction();
                    rightListener.onClick();
                });
    }

    public void setDoublePopup(String title, String content, String leftText, String rightText,
                               PopupConfirmListener leftListener, PopupYesListener rightListener) {
        setPopup(title, content, leftText, rightText, false, action(leftListener),
                rightListener == null ? null : rightListener::onYes);
    }

    /** Callers override one of the two; both are called on the click. */
    public interface PopupConfirmListener {
        /**
         * Default no-ops let an anonymous class override only the method it needs.
         */
        default void onConfirm() {
        }

        default void onClick() {
        }
    }

    public interface PopupClickListener {
        void onClick();
    }

    public interface PopupCancelListener {
        void onCancel();
    }

    /** Callers override one of the two; both are called on the click. */
    public interface PopupActionListener {
        default void onAction() {
        }

        default void onClick() {
        }
    }

    public interface PopupYesListener {
        void onYes();
    }
}
