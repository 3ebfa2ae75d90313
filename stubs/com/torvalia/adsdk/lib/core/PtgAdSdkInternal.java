// Replacement for the host ad SDK: the host's internal switches (the beta flag).
package com.torvalia.adsdk.lib.core;

public final class PtgAdSdkInternal {
    private static final PtgAdSdkInternal INSTANCE = new PtgAdSdkInternal();
    private volatile boolean inBete;

    private PtgAdSdkInternal() {
    }

    public static PtgAdSdkInternal getInstance() {
        return INSTANCE;
    }

    /** The beta switch, off by default. */
    public boolean isInBete() {
        return inBete;
    }

    public void setInBete(boolean inBete) {
        this.inBete = inBete;
    }
}
