// Replacement for the host ad SDK: the host's description of one ad request.
package com.torvalia.adsdk.lib.model;

import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.tracking.TrackingData;

public class AdSlot {
    private String codeId;
    private String ptgSlotID;
    private int stype;
    private boolean autoPlay;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private ViewGroup adContainer;
    private ViewGroup originalAdContainer;
    private View clickView;
    private boolean needSkipView;
    private int skipButtonOffsetTopDp;
    private int rewardAmount;
    private String rewardName;
    private final TrackingData trackingData = new TrackingData();
    private final DispatchPolicyCustomerItem dispatchPolicyCustomerItem = new DispatchPolicyCustomerItem();

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getPtgSlotID() {
        return ptgSlotID;
    }

    public void setPtgSlotID(String ptgSlotID) {
        this.ptgSlotID = ptgSlotID;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Accepted width in dp, 0 when unset. */
    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public void setExpressViewAcceptedWidth(float widthDp) {
        this.expressViewAcceptedWidth = widthDp;
    }

    /** Accepted height in dp, 0 when unset. */
    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public void setExpressViewAcceptedHeight(float heightDp) {
        this.expressViewAcceptedHeight = heightDp;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getOriginalAdContainer() {
        return originalAdContainer;
    }

    public void setOriginalAdContainer(ViewGroup originalAdContainer) {
        this.originalAdContainer = originalAdContainer;
    }

    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    public boolean needSkipView() {
        return needSkipView;
    }

    public void setNeedSkipView(boolean needSkipView) {
        this.needSkipView = needSkipView;
    }

    public int getSkipButtonOffsetTopDp() {
        return skipButtonOffsetTopDp;
    }

    public void setSkipButtonOffsetTopDp(int skipButtonOffsetTopDp) {
        this.skipButtonOffsetTopDp = skipButtonOffsetTopDp;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    /** Never null. */
    public TrackingData getTrackingData() {
        return trackingData;
    }

    /** Never null. */
    public DispatchPolicyCustomerItem getDispatchPolicyCustomerItem() {
        return dispatchPolicyCustomerItem;
    }
}
