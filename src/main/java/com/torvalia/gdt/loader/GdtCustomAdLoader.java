/*
 * Requests native unified ad data for a slot and returns the outcome once, through a LoadCallback.
 * load configures the NativeUnifiedAD and starts loading; onADLoaded or onNoAD then call the
 * callback that load stored, so load must run before either fires.
 */
package com.torvalia.gdt.loader;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.gdt.provider.GdtProvider;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtCustomAdLoader implements NativeADUnifiedListener {

    private NativeUnifiedAD mAd;
    private GdtCustomAdLoader.LoadCallback loadCallback;

    public void load(Context context, AdSlot adSlot, LoadCallback loadCallback){

        this.loadCallback = loadCallback;
        mAd = new NativeUnifiedAD(context,adSlot.getCodeId(),this);
        // Slots marked autoplay get play policy 1; all others get 2.
        mAd.setVideoPlayPolicy(adSlot.isAutoPlay() ? 1 : 2);
        //设置视频渲染容器 在视频播放时，SDK会将播放内容渲染到容器上
        mAd.setVideoADContainerRender(1);
        DownAPPConfirmPolicy confirmPolicy = DownAPPConfirmPolicy.Default;
        // Download confirmation is skipped only when the global config allows direct downloads
        // over mobile networks.
        if(PtgAdSdk.getConfig().isAllowDirectDownloadOverMobileNetwork()){
            confirmPolicy = DownAPPConfirmPolicy.NOConfirm;
        }
        mAd.setDownAPPConfirmPolicy(confirmPolicy);

        //设置可以接收视频的最小时长  视频的实际时长，视频低于此值SDK不会返回
        mAd.setMinVideoDuration(GdtProvider.MIN_VIDEO_DURATION);
        //设置可以播放视频的最大时长   视频的实际时长，视频高于此值SDK不会返回
        mAd.setMaxVideoDuration(GdtProvider.MAX_VIDEO_DURATION);

        int requestNumber = adSlot.getDispatchPolicyCustomerItem().getBidCreativeQuantity();
        // A bid creative quantity below 1, such as 0, is raised to 1, so at least one ad is always
        // requested.
        if(requestNumber < 1){
            requestNumber = 1;
        }
        mAd.loadData(requestNumber);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Success reports code 0 with no error. A null or empty list is reported as code 10000
        // with a "no ad" exception.
        if(list != null && !list.isEmpty()){
            loadCallback.onLoadCallback(list,0,null);
        }else{
            loadCallback.onLoadCallback(null,10000,new RuntimeException("no ad"));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        loadCallback.onLoadCallback(null,adError.getErrorCode(),new RuntimeException(adError.getErrorMsg()));
    }

    public interface LoadCallback{
        void onLoadCallback(List<NativeUnifiedADData> list,int code,Throwable error);
    }
}
