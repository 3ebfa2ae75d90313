// Replacement for the host ad SDK: gives the host's ad filter the information of one ad.
package com.torvalia.adsdk.lib.security;

import com.torvalia.adsdk.lib.model.AdInfo;

public interface AdFilterAdapter {
    AdInfo getAdInfo();
}
