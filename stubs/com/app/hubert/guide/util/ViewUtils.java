// Stand-in for NewbieGuide's ViewUtils: where a view sits inside an ancestor.
package com.app.hubert.guide.util;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** The child's bounds in parent's coordinates (both on screen, so any ancestor works). */
    public static Rect getLocationInView(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        int left = c[0] - p[0];
        int top = c[1] - p[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
