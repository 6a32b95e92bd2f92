package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of the activity given as context. The "alpha" forms darken the colour
 * as a black layer of that alpha (0-255) would, to match a dimmed screen behind a dialog.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Context context, int color) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Context context, int color, int alpha) {
        setStatusBarColor(context, calculateStatusColor(color, alpha));
    }

    public static void setStatusBarColorWithAlpha(Context context, int color, int alpha) {
        setStatusBarColor(context, color, alpha);
    }

    public static void setStatusBarColorAlpha(Context context, int color, int alpha) {
        setStatusBarColor(context, color, alpha);
    }

    public static void setColor(Context context, int color) {
        setStatusBarColor(context, color);
    }

    public static void setColorWithAlpha(Context context, int color, int alpha) {
        setStatusBarColor(context, color, alpha);
    }

    /** Back to the plain colour after a dimmed one. */
    public static void resetStatusBarColor(Context context, int color) {
        setStatusBarColor(context, color);
    }

    /** Dark status bar icons on a light bar when light is true. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
