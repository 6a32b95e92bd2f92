package app.device.info;

import android.content.Context;
import android.view.View;

import app.util2.DensityUtil;

/**
 * Measuring helpers of the app's round progress views.
 */
public class MeasureUtils {
    /**
     * The size a view takes for a measure spec: the given size when exact, at most the given size
     * when bounded, else the default.
     */
    public static int measureSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, size);
        }
        return defaultSize;
    }

    public static int resolveSize(int measureSpec, int defaultSize) {
        return measureSize(measureSpec, defaultSize);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
