// Replacement for the host ad SDK: the host's configuration that the GDT provider reads.
package com.torvalia.adsdk.lib;

public class PtgAdConfig {
    private String gdtAppId;
    private boolean allowDirectDownloadOverMobileNetwork;

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public boolean isAllowDirectDownloadOverMobileNetwork() {
        return allowDirectDownloadOverMobileNetwork;
    }

    public void setAllowDirectDownloadOverMobileNetwork(boolean allow) {
        this.allowDirectDownloadOverMobileNetwork = allow;
    }
}
