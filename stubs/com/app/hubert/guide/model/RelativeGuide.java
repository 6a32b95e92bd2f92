// Stand-in for NewbieGuide's RelativeGuide: a layout placed next to a highlight (gravity LEFT, TOP, RIGHT or BOTTOM of it).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RelativeGuide {
    /** Where the guide view goes in its parent: margins from the edges named by gravity. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    public final int layout;
    public final int gravity;
    public int padding;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this(layout, gravity);
        this.padding = padding;
    }

    /** Lets a subclass move the guide view once its margins are worked out. */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    /** Called once the guide view is inflated. */
    protected void onLayoutInflated(View view) {
    }

    public View inflate(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        onLayoutInflated(view);
        return view;
    }

    /** Margins that put the guide view on the gravity side of the highlight. */
    public MarginInfo getMarginInfo(RectF highlight, ViewGroup viewGroup, View view) {
        MarginInfo info = new MarginInfo();
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                info.gravity = Gravity.RIGHT;
                info.rightMargin = (int) (viewGroup.getWidth() - highlight.left + padding);
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                info.gravity = Gravity.LEFT;
                info.leftMargin = (int) (highlight.right + padding);
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                info.gravity = Gravity.BOTTOM;
                info.bottomMargin = (int) (viewGroup.getHeight() - highlight.top + padding);
                info.leftMargin = (int) highlight.left;
                break;
            case Gravity.BOTTOM:
            default:
                info.gravity = Gravity.TOP;
                info.topMargin = (int) (highlight.bottom + padding);
                info.leftMargin = (int) highlight.left;
                break;
        }
        offsetMargin(info, viewGroup, view);
        return info;
    }
}
