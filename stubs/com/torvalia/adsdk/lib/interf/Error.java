// Replacement for the host ad SDK: the error callback shared by the host's listeners.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;

public interface Error {
    void onError(AdErrorImpl error);
}
