// Replacement for the host ad SDK: the host's dispatch policy for a slot (request quantity, tracking URLs).
package com.torvalia.adsdk.lib.model;

import java.util.ArrayList;
import java.util.List;

public class DispatchPolicyCustomerItem {
    private int bidCreativeQuantity;
    private List<String> vpTrackingUrls = new ArrayList<>();

    public int getBidCreativeQuantity() {
        return bidCreativeQuantity;
    }

    public void setBidCreativeQuantity(int bidCreativeQuantity) {
        this.bidCreativeQuantity = bidCreativeQuantity;
    }

    /** The video-play tracking URLs; never null. */
    public List<String> getVpTrackingUrls() {
        return vpTrackingUrls;
    }

    public void setVpTrackingUrls(List<String> vpTrackingUrls) {
        this.vpTrackingUrls = vpTrackingUrls != null ? vpTrackingUrls : new ArrayList<String>();
    }
}
