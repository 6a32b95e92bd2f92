// Stand-in for AndroidAutoSize's AutoSizeCompat: rescales a Resources' density to a design size.
package me.jessyan.autosize;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private static final float DEFAULT_DESIGN_WIDTH_DP = 360f;
    private static Float globalWidthDp;
    private static Float globalHeightDp;

    private AutoSizeCompat() {
    }

    /**
     * Sets density so that the screen's width (or height) spans sizeInDp dp. Text keeps the
     * user's font scale relative to the system density.
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        if (resources == null || sizeInDp <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int screen = isBaseOnWidth ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
        if (screen <= 0) {
            return;
        }
        float density = screen / sizeInDp;
        float fontScale = system.density > 0 ? system.scaledDensity / system.density : 1f;
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * fontScale;
        resources.getConfiguration().densityDpi = metrics.densityDpi;
    }

    /**
     * Uses the design size from the manifest's meta-data design_width_in_dp /
     * design_height_in_dp; the width is used when it is given.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        if (globalWidthDp == null) {
            readDesignSize();
        }
        if (globalWidthDp > 0) {
            autoConvertDensity(resources, globalWidthDp, true);
        } else {
            autoConvertDensity(resources, globalHeightDp, false);
        }
    }

    private static void readDesignSize() {
        float width = 0;
        float height = 0;
        try {
            android.app.Application app = (android.app.Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    width = meta.getInt("design_width_in_dp", 0);
                    height = meta.getInt("design_height_in_dp", 0);
                }
            }
        } catch (Exception ignored) {
            // no application yet: fall back to the default width
        }
        if (width <= 0 && height <= 0) {
            width = DEFAULT_DESIGN_WIDTH_DP;
        }
        globalWidthDp = width;
        globalHeightDp = height;
    }
}
