// Replacement for the host ad SDK: the members common to every ad the provider hands the host.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

public interface PtgAd {
    String getAdId();

    AdFilterAdapter getAdFilterAdapter();

    void setAdFilterAdapter(AdFilterAdapter adFilterAdapter);

    int getInteractionType();

    Consumer getConsumer();

    void destroy();
}
