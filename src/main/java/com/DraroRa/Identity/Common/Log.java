/*
 * All levels share one tag, and every public method formats through text before handing the line
 * to android.util.Log.
 */
package com.DraroRa.Identity.Common;

/**
 * Logging for the web-service code, on android.util.Log. The message is a format string when
 * arguments follow it (String.format), otherwise it is logged as given.
 */
public final class Log {
    private static final String TAG = "AmazonWebservice";

    private Log() {
    }

    /**
     * Example: info("%d items", 3) logs "3 items", while error("100% done") has no arguments and
     * is logged unchanged rather than passed to String.format.
     */
    private static String text(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    public static void error(String format, Object... args) {
        android.util.Log.e(TAG, text(format, args));
    }

    public static void warn(String format, Object... args) {
        android.util.Log.w(TAG, text(format, args));
    }

    public static void info(String format, Object... args) {
        android.util.Log.i(TAG, text(format, args));
    }

    /**
     * Lines of PIILogType go to the debug level only.
     */
    public static void info(LogType type, String format, Object... args) {
        // Any other type, null included, is logged at info level.
        if (type == LogType.PIILogType) {
            debug(format, args);
        } else {
            info(format, args);
        }
    }

    public static void debug(String format, Object... args) {
        android.util.Log.d(TAG, text(format, args));
    }
}
