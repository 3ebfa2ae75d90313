/*
 * Represents a native unified ad that has no view of its own: render() starts
 * PtgGdtIncentiveActivity with this object, the ad data and the current listener. The listener
 * arrives through onBeforeLoadCacheAd or setAdListener and has to be set before render() for the
 * activity or an error to reach it. The context is held weakly, so once it is gone render()
 * reports an error instead of starting anything.
 */
package com.torvalia.gdt.model;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.PtgRenderInteractiveAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.gdt.component.PtgGdtIncentiveActivity;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @desc： 广点通互动广告
 */
public class PtgGdtRenderInteractiveAd implements PtgRenderInteractiveAd, CacheableAd<PtgRenderInteractiveAd> {
    private PtgAdRender.RenderInteractiveAdListener adListener;
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;
    private NativeUnifiedADData gdtAdData;
    private List<PtgRenderInteractiveAd> adCache = new ArrayList<>();
    private AdFilterAdapter adFilterAdapter;
    /**
     * A weak reference does not keep the context from being collected, so render() checks it
     * before each use.
     */
    private WeakReference<Context> context;

    /**
     * The filter adapter comes from the caller instead of being built from the slot and ad data;
     * adSlot itself is not kept.
     */
    public PtgGdtRenderInteractiveAd(Context context, AdSlot adSlot, NativeUnifiedADData gdtAdData,
                                     List<PtgRenderInteractiveAd> adCache, AdFilterAdapter adFilterAdapter) {
        this.context = new WeakReference<>(context);
        this.gdtAdData = gdtAdData;
        this.adFilterAdapter = adFilterAdapter;
        if (adCache != null) {
            this.adCache.addAll(adCache);
        }
    }


    @Override
    public int getRenderAdType() {
        return 0;
    }

    @Override
    public String getAdId() {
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

    /**
     * No view is provided; render() shows the ad by starting an activity instead.
     */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public Object getRenderData() {
        return null;
    }

    /**
     * With a missing context the listener, if set, gets error 50007 and no activity starts; with
     * no listener the call then does nothing at all.
     */
    @Override
    public void render() {
        if (context != null && context.get() != null) {
            PtgGdtIncentiveActivity.startGdtIncentiveActivity(context.get(), this, gdtAdData, adListener);
        } else {
            if (adListener != null) {
                adListener.onError(new AdErrorImpl(50007, "context is miss"));
            }
        }
    }

    @Override
    public void setAdInteractionListener(PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    @Override
    public PtgMaterialRenderAd.RenderAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    /**
     * Unlike the constructor, this stores the given list itself, so both sides share it, and
     * passing null makes requestCachedAds return null.
     */
    public void setAdCache(List<PtgRenderInteractiveAd> adCache) {
        this.adCache = adCache;
    }

    @Override
    public Collection<PtgRenderInteractiveAd> requestCachedAds() {
        return adCache;
    }

    /**
     * A listener is taken from bindAdResult only when it is a RenderInteractiveAdListener; any
     * other value, including null, leaves the current listener as it is.
     */
    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult) {
        if (bindAdResult instanceof PtgAdRender.RenderInteractiveAdListener) {
            this.setAdListener((PtgAdRender.RenderInteractiveAdListener) bindAdResult);
        }
    }

    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult) {

    }

    @Override
    public Object getReference() {
        return null;
    }

    public void setAdListener(PtgAdRender.RenderInteractiveAdListener adListener) {
        this.adListener = adListener;
    }
}
