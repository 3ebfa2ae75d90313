/*
 * Wraps a GDT RewardVideoAD in this SDK's reward video interface. The constructor creates the GDT
 * ad for the slot's code id with this loader as its listener, and loadAD starts the request.
 * onADLoad hands an anonymous PtgRewardVideoAd to the load listener; its show calls go straight to
 * rewardVideoAD. The interaction listener set on that wrapper is stored on the loader, so the GDT
 * callbacks that follow can forward to it. Exposure, completion and reward share the play-timing
 * fields, and onReward writes them into the slot's tracking data before firing tracking URLs and
 * verifying the reward.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingManager;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.filter.GdtRewardVideoAdFilterAdapter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoADLoader implements RewardVideoADListener {
    private RewardVideoAD rewardVideoAD;

    private AdSlot adSlot;
    private PtgAdNative.RewardVideoAdListener listener;
    private PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener;
    /**
     * Stays 0 until the first exposure; onReward treats 0 as a reward arriving without any
     * exposure.
     */
    private long startPlayTime;
    private long endPlayTime;
    private boolean hasPlayCompleted;

    public GdtRewardVideoADLoader(Context context, AdSlot adSlot, PtgAdNative.RewardVideoAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        // The GDT ad is bound to this loader at construction, so loadAD can be called immediately
        // afterwards.
        this.rewardVideoAD = new RewardVideoAD(context, adSlot.getCodeId(), this);
    }

    @Override
    public void onADLoad() {
        PtgRewardVideoAd ptgRewardVideoAd = new PtgRewardVideoAd() {
            // A new filter adapter is built for each load; setAdFilterAdapter can replace it but
            // ignores null.
            private AdFilterAdapter mAdFilterAdapter = new GdtRewardVideoAdFilterAdapter(adSlot, rewardVideoAD);
            private String mAdId;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
                // Stored on the outer loader, so every wrapper produced by this loader shares one
                // listener, and the last one set wins.
                GdtRewardVideoADLoader.this.rewardAdInteractionListener = rewardAdInteractionListener;
            }

            @Override
            public void showRewardVideoAd(Activity act) {
                rewardVideoAD.showAD(act);
            }

            @Override
            public void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes ritScenes, String scenes) {
                // The scene arguments are ignored; this shows the ad exactly like the
                // single-argument overload.
                rewardVideoAD.showAD(activity);
            }

            @Override
            public void setShowDownLoadBar(boolean showDownLoadBar) {
            }

            @Override
            public int getRewardVideoAdType() {
                return 0;
            }

            @Override
            public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                Logger.e("gdt not support method setDownloadListener");
            }

            @Override
            public void destroy() {

            }

            @Override
            public String getAdId() {
                // The request id is cached once non-empty; while getAdInfo returns null or an
                // empty id, each call tries again.
                if (TextUtils.isEmpty(mAdId)) {
                    AdInfo adInfo = mAdFilterAdapter.getAdInfo();
                    if (adInfo != null) {
                        mAdId = adInfo.getRequestId();
                    }
                }
                return mAdId;
            }

            @Override
            public AdFilterAdapter getAdFilterAdapter() {
                return mAdFilterAdapter;
            }

            @Override
            public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
                if (adFilterAdapter != null) {
                    mAdFilterAdapter = adFilterAdapter;
                }
            }

            @Override
            public int getInteractionType() {
                return -1;
            }

            @Override
            public Consumer getConsumer() {
                return Consumer.GDT;
            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                return null;
            }

        };
        // Delivered on the calling thread, not posted to the UI thread as onError is.
        listener.onRewardVideoAdLoad(ptgRewardVideoAd);
    }

    @Override
    public void onVideoCached() {
        listener.onRewardVideoCached();
    }

    @Override
    public void onADShow() {
        if (this.rewardAdInteractionListener != null) {
            this.rewardAdInteractionListener.onAdShow();
        }
    }

    @Override
    public void onADExpose() {
        // Exposure marks the start of play; onReward uses it when completion has not been seen.
        // A completion from an earlier play of this loader no longer counts.
        startPlayTime = System.currentTimeMillis();
        hasPlayCompleted = false;
    }

    @Override
    public void onReward() {
        long videoDuration;
        // Example: exposure at 10,000 ms and completion at 25,500 ms give 15,500, which is stored
        // below as 15,000; with no completion the span runs to now, and with no exposure it is 0.
        if (hasPlayCompleted) {
            videoDuration = endPlayTime - startPlayTime;
        } else if (startPlayTime > 0) {
            videoDuration = System.currentTimeMillis() - startPlayTime;
        } else {
            videoDuration = 0;
        }

        // Duration is truncated to whole seconds
        adSlot.getTrackingData().getData()
                .setVideoDuration(videoDuration / 1000L * 1000L)
                .setVideoProcess(100)
                .setIsInCome(1);

        // Runs after the tracking data is updated, so the "inAppVp" request carries the duration,
        // progress and income values just set.
        TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getVpTrackingUrls(), "inAppVp", adSlot.getTrackingData());

        if (this.rewardAdInteractionListener != null) {
            // The reward is always verified as true, using the slot's configured amount and name.
            this.rewardAdInteractionListener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
        }
    }

    @Override
    public void onADClick() {
        if (this.rewardAdInteractionListener != null) {
            this.rewardAdInteractionListener.onAdVideoBarClick();
        }
    }

    @Override
    public void onVideoComplete() {
        // hasPlayCompleted is reset at the next exposure, so a later play gets its own end time.
        hasPlayCompleted = true;
        // Taking the end time here means a reward that arrives after completion measures the play
        // span, not the time until the reward.
        endPlayTime = System.currentTimeMillis();
        if (this.rewardAdInteractionListener != null) {
            this.rewardAdInteractionListener.onVideoComplete();
        }
    }

    @Override
    public void onADClose() {
        if (this.rewardAdInteractionListener != null) {
            this.rewardAdInteractionListener.onAdClose();
        }
    }

    @Override
    public void onError(final AdError adError) {
        // The same code mapping as the native loader: 5004, 5005 and 5009 become 10000, and other
        // codes pass through with GDT's message.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    switch (adError.getErrorCode()) {
                        // These GDT codes are reported as code 10000
                        case 5004:
                        case 5005:
                        case 5009:
                            listener.onError(new AdErrorImpl(10000, adError.getErrorMsg()));
                            break;
                        default:
                            listener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Results arrive asynchronously through onADLoad or onError.
     */
    public void loadAD() {
        rewardVideoAD.loadAD();
    }
}
