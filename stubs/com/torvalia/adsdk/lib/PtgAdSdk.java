// Replacement for the host ad SDK: the host's set-up (application context and configuration).
package com.torvalia.adsdk.lib;

import android.content.Context;

public final class PtgAdSdk {
    private static volatile Context context;
    private static volatile PtgAdConfig config = new PtgAdConfig();

    private PtgAdSdk() {
    }

    /** Sets the SDK up; a later call replaces the earlier set-up. */
    public static void init(Context context, PtgAdConfig config) {
        Context app = context == null ? null : context.getApplicationContext();
        PtgAdSdk.context = app != null ? app : context;
        PtgAdSdk.config = config != null ? config : new PtgAdConfig();
    }

    /** The application context, null before init. */
    public static Context getContext() {
        return context;
    }

    /** Never null: an empty configuration before init. */
    public static PtgAdConfig getConfig() {
        return config;
    }
}
