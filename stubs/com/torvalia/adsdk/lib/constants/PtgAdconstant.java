// Replacement for the host ad SDK: constants passed to the host's ad calls.
package com.torvalia.adsdk.lib.constants;

public interface PtgAdconstant {
    /** The scene in which a reward video is shown. */
    enum RitScenes {
        DEFAULT
    }
}
