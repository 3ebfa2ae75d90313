// Replacement for the host ad SDK: runs code on the main thread.
package com.torvalia.adsdk.lib.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainLooper {
    private MainLooper() {
    }

    /** Runs at once when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
