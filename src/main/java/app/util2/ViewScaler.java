/*
 * Scales a view tree to the screen by one factor, measured against a 720 by 1280 pixel design, and
 * applies it to the sizes, margins, padding and text size of every view in the tree.
 */
package app.util2;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text.AppUtils;

public class ViewScaler {
    public static void scaleToScreen(Activity activity, View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        float cw = w / 720.0f;
        float ch = h / 1280.0f;

        // Taking the smaller ratio keeps proportions and makes the tree fit both ways. A 1080 by
        // 2340 screen gives 1.5 and about 1.83, so the scale is 1.5.
        float scale = Math.min(cw, ch);

        scaleView(view, scale);
    }
    /**
     * 等比例缩放子元素内容
     *
     * @param v     要缩放的View
     * @param scale 缩放比例
     */
    public static void scaleView(View v, float scale) {

        // The view must already have layout params, or the field reads below throw
        // NullPointerException.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT
                && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // MATCH_PARENT and WRAP_CONTENT are negative markers and are left alone. Explicit
            // sizes are multiplied and truncated to int, so 33 at 1.5 becomes 49.
            lp.width *= scale;

        }
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT
                && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height *= scale;

        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lpMargin = (ViewGroup.MarginLayoutParams) lp;
            lpMargin.leftMargin *= scale;
            lpMargin.rightMargin *= scale;
            lpMargin.topMargin *= scale;
            lpMargin.bottomMargin *= scale;
        }
        v.setLayoutParams(lp);
        // Scaling is not idempotent: running it twice on the same tree multiplies the sizes again.
        v.setPadding((int) (v.getPaddingLeft() * scale), (int) (v.getPaddingTop() * scale), (int) (v.getPaddingRight() * scale), (int) (v.getPaddingBottom() * scale));
        if (v instanceof TextView) {
            TextView raw = (TextView) v;
            float ts = raw.getTextSize();
            ts = raw.getTextSize();
            raw.setTextSize(TypedValue.COMPLEX_UNIT_PX, raw.getTextSize() * scale);
        }
        ViewGroup group = null;
        if (v instanceof ViewGroup) {
            group = (ViewGroup) v;
        }
        if (group != null) {
            System.out.println(AppUtils.newBuilderFromString("子元素的数量").append(group.getChildCount()).toString());
            // The recursion scales every descendant by the same factor.
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }

}
