package lib.common.android.util;

import android.os.Build;

public class SystemVersionUtil {
    /** The API level of the running system. */
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
