package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp and sp to pixels (rounded to whole pixels where an int is given back), and the screen
 * width. The forms without a Context use the system's display metrics.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

        public static int dpToPx(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static float dp(int dp) {
        return dp * metrics().density;
    }

    /** A width in dp as pixels. */
    public static float wValue(int dp) {
        return dp * metrics().density;
    }

    public static int spToPx(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** Pixels back to whole dp, rounded. */
    public static int roundedValue(int px) {
        return Math.round(px / metrics().density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }
}
