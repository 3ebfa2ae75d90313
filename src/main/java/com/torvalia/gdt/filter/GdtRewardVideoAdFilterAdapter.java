/*
 * Filter adapter for a reward video ad: the base gets the ad, and this class supplies parsing
 * through GdtAdParseUtils with the stored slot.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.SimpleAdFilterAdapter;
import com.torvalia.gdt.parser.GdtAdParseUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GdtRewardVideoAdFilterAdapter extends SimpleAdFilterAdapter<RewardVideoAD> {

    private AdSlot adSlot;
    private RewardVideoAD adObject;

    public GdtRewardVideoAdFilterAdapter(AdSlot adSlot, RewardVideoAD adObject) {
        super(adObject);
        this.adSlot = adSlot;
        this.adObject = adObject;
    }

    /**
     * Parses the argument, not the adObject field.
     */
    @Override
    public AdInfo parseAdObject(RewardVideoAD adObject) {
        return GdtAdParseUtils.parseRewardVideoAd(adSlot, adObject);
    }
}
