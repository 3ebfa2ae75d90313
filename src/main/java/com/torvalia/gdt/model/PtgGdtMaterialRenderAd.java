/*
 * Wraps one GDT self-render ad as the host's feed ad. The constructor creates an empty
 * NativeAdContainer as the ad view and a GdtRenderAdFilterAdapter over the data, whose AdInfo is
 * what getRenderData returns. The host places its own views in the container, sets a listener and
 * then calls render(). render() binds the data to the container with the click view as the only
 * clickable view and forwards GDT's exposure, click and error events.
 */
package com.torvalia.gdt.model;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.model.AdSlotHolder;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.gdt.filter.GdtRenderAdFilterAdapter;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * @desc： 广点通自渲染信息流广告
 */
public class PtgGdtMaterialRenderAd implements PtgMaterialRenderAd {
    /**
     * Read each time an event fires rather than at render, so a listener set or replaced after
     * render() still receives later events; while it is null, events are dropped.
     */
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;
    private NativeUnifiedADData gdtAdData;
    private AdFilterAdapter adFilterAdapter;
    private NativeAdContainer adView;
    private View clickView;

    public PtgGdtMaterialRenderAd(Context context, View clickView, NativeUnifiedADData gdtAdData) {
        this.gdtAdData = gdtAdData;
        this.clickView = clickView;
        this.adView = new NativeAdContainer(context);
        // The filter adapter starts with a fresh AdSlotHolder; setAdFilterAdapter can replace it,
        // and getRenderData then reads the replacement.
        this.adFilterAdapter = new GdtRenderAdFilterAdapter(new AdSlotHolder(), gdtAdData);
    }

    @Override
    public String getAdId() {
        // Always null here; HostExample's loaded() prints it as such.
        return null;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return adFilterAdapter;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        this.adFilterAdapter = adFilterAdapter;
    }

    @Override
    public int getInteractionType() {
        // 0: app download, 1: browser
        return gdtAdData.isAppAd() ? 0 : 1;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.GDT;
    }

    @Override
    public void destroy() {

    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Object getRenderData() {
        // Returns the AdInfo as an Object; callers such as HostExample cast it back to AdInfo.
        return adFilterAdapter.getAdInfo();
    }

    @Override
    public void render() {
        // Only clickView is passed as a clickable view, so taps elsewhere in the container do not
        // count as ad clicks.
        gdtAdData.bindAdToView(adView.getContext(), adView, null, Collections.singletonList(clickView));
        // The event listener is registered right after binding, and every render() call registers
        // a new one.
        gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClicked();
                }
            }

            @Override
            public void onADError(AdError adError) {
                if (adInteractionListener != null) {
                    adInteractionListener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                }
            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    @Override
    public void setAdInteractionListener(PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    @Override
    public PtgMaterialRenderAd.RenderAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }
}
