/*
 * Each call reads LibraryConfig's debug flag at call time, so output follows whatever init set;
 * before init the flag is false and nothing is written. The alias methods only forward to debug,
 * info or error.
 */
package com.syvara.core.utils;

import android.util.Log;

import com.syvara.core.config.LibraryConfig;

/**
 * Log lines of the app under one tag, written only in debug builds.
 */
public class LogUtils {
    private static final String TAG = "Community";

    private static boolean enabled() {
        return LibraryConfig.getInstance().isDebug();
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        if (enabled()) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    /**
     * The only method with a caller-given tag, still gated by the debug flag.
     */
    public static void log(String tag, String msg) {
        if (enabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        debug(msg);
    }

    public static void v(String msg) {
        if (enabled()) Log.v(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (enabled()) Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void error(String msg) {
        if (enabled()) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }
}
