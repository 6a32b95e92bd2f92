/*
 * Wraps android.util.Log with static helpers at the verbose, debug, info, warn and error levels,
 * each logging either under the fixed tag or under a caller's tag. The public enabled flag gates
 * every call, so clearing it silences all output at once. The short-named overloads only forward
 * to these base methods.
 */
package app.util;

import android.util.Log;

public class Logger {
    private Logger() {
        // Throwing here stops even reflective instantiation, since the class is used only through
        // its static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * Shared by all callers, so one write switches logging on or off for the whole process.
     */
    public static boolean enabled = true;
    private static final String TAG = "way";
    public static void logVerbose(String text) {
        // String.valueOf maps a null message to the text null instead of passing null on to Log.
        if (enabled){ Log.v(TAG, String.valueOf(text)); }
    }
    public static void logVerboseWithTag(String tag, String text) {
        if (enabled){ Log.v(tag, String.valueOf(text)); }
    }
    public static void logDebug(String text) {
        if (enabled){ Log.d(TAG, String.valueOf(text)); }
    }
    public static void logDebugWithTag(String tag, String text) {
        if (enabled){ Log.d(tag, String.valueOf(text)); }
    }
    public static void logInfo(String text) {
        if (enabled){ Log.i(TAG, String.valueOf(text)); }
    }
    public static void logInfoWithTag(String tag, String text) {
        if (enabled){ Log.i(tag, String.valueOf(text)); }
    }
    public static void logWarn(String text) {
        if (enabled){ Log.w(TAG, String.valueOf(text)); }
    }
    public static void logWarnWithTag(String tag, String text) {
        if (enabled){ Log.w(tag, String.valueOf(text)); }
    }
    public static void logError(String text) {
        if (enabled){ Log.e(TAG, String.valueOf(text)); }
    }
    public static void logErrorWithTag(String tag, String text) {
        if (enabled){ Log.e(tag, String.valueOf(text)); }
    }

    // Short forms used across the app: one argument logs under TAG, two take (tag, message).
    public static void log(String text) {
        logDebug(text);
    }
    /**
     * The two-argument forms take the tag first. The Object message lets callers pass numbers or
     * objects, which String.valueOf turns into text.
     */
    public static void log(String tag, Object text) {
        logDebugWithTag(tag, String.valueOf(text));
    }
    public static void logWithTag(String tag, String text) {
        logDebugWithTag(tag, text);
    }
    public static void debug(String text) {
        logDebug(text);
    }
    public static void debug(String tag, Object text) {
        logDebugWithTag(tag, String.valueOf(text));
    }
    public static void info(String text) {
        logInfo(text);
    }
    public static void info(String tag, Object text) {
        logInfoWithTag(tag, String.valueOf(text));
    }
    public static void warn(String text) {
        logWarn(text);
    }
    public static void warn(String tag, Object text) {
        logWarnWithTag(tag, String.valueOf(text));
    }
    public static void error(String text) {
        logError(text);
    }
    public static void error(String tag, Object text) {
        logErrorWithTag(tag, String.valueOf(text));
    }
    /**
     * print routes to the info level, not to standard output.
     */
    public static void print(String text) {
        logInfo(text);
    }
    public static void print(String tag, Object text) {
        logInfoWithTag(tag, String.valueOf(text));
    }
    /**
     * d logs at debug level and i at info level, both under the caller's tag.
     */
    public static void d(String tag, Object text) {
        logDebugWithTag(tag, String.valueOf(text));
    }
    public static void i(String tag, Object text) {
        logInfoWithTag(tag, String.valueOf(text));
    }
}
