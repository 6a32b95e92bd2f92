// Stand-in for NewbieGuide's Controller: lays the guide's pages over the activity one after another.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private final Activity activity;
    private GuideLayout current;
    private int index = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
        this.activity = builder.activity;
    }

    /** Shows the first page, unless the guide was already shown showCounts times. */
    public void show() {
        if (showing || activity == null || activity.isFinishing() || builder.guidePages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(builder.label, 0);
        if (!builder.alwaysShow && count >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(builder.label, count + 1).apply();
        showing = true;
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) {
            return;
        }
        removeCurrent();
        index = position;
        GuidePage page = builder.guidePages.get(position);
        current = new GuideLayout(activity, page, this::showNextOrRemove);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current.requestFocus();
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }

    public void showPreviewPage() {
        showPage(index - 1);
    }

    private void showNextOrRemove() {
        if (index < builder.guidePages.size() - 1) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (!showing) {
            return;
        }
        removeCurrent();
        showing = false;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    /** Forgets how often this guide was shown. */
    public void resetLabel(String label) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(label, 0).apply();
    }

    public boolean isShowing() {
        return showing;
    }

    private void removeCurrent() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
