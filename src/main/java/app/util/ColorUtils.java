package app.util;

import androidx.core.content.ContextCompat;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

public class ColorUtils {
    /** The colour value of a colour resource. */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(IchoiceApplication.getContext(), colorRes);
    }
}
