// Replacement for the host ad SDK: the host's log (android.util.Log).
package com.torvalia.adsdk.lib.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PTG_AD";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    /** Logs the message followed by each argument. */
    public static void d(String tag, String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (args != null) {
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
        }
        Log.d(String.valueOf(tag), sb.toString());
    }
}
