// Replacement for the host ad SDK: runs code on the main thread.
package com.torvalia.adsdk.lib.utils;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Runs at once when on the main thread, else posts to it. */
    public static void runMain(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
