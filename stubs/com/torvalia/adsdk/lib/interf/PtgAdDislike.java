// Replacement for the host ad SDK: the host's dislike feature (GDT does not support it).
package com.torvalia.adsdk.lib.interf;

public interface PtgAdDislike {
    interface DislikeInteractionCallback {
    }
}
