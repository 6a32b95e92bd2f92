package app.util;

public class Logger {
    /**
     * Throws so the class is used only through its static methods, even via reflection.
     */
    private Logger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Public and writable from anywhere; each log method checks it.
     */
    public static boolean enabled = true;
    private static final String TAG = "way";
    public static void logVerbose(String text) {
        if (enabled){}
    }
    public static void logVerboseWithTag(String tag, String text) {
        if (enabled){}
    }
    public static void logDebug(String text) {
        if (enabled){}
    }
    public static void logDebugWithTag(String tag, String text) {
        if (enabled){}
    }
    public static void logInfo(String text) {
        if (enabled){}
    }
    public static void logInfoWithTag(String tag, String text) {
        if (enabled){}
    }
    public static void logWarn(String text) {
        if (enabled){}
    }
    public static void logWarnWithTag(String tag, String text) {
        if (enabled){}
    }
    public static void logError(String text) {
        if (enabled){}
    }
    public static void logErrorWithTag(String tag, String text) {
        if (enabled){}
    }
}
