package app.device.info;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Size helpers for the custom views: dp to pixels, and a measure spec resolved against a default
 * size.
 */
public class SortDefaults {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * EXACTLY gives the spec's size, AT_MOST the smaller of the spec's size and defaultSize,
     * UNSPECIFIED defaultSize.
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(size, defaultSize);
        }
        return defaultSize;
    }

    public static int resolveSize(int measureSpec, int defaultSize) {
        return measureSize(measureSpec, defaultSize);
    }
}
