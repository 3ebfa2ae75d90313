/*
 * Wraps one native unified ad as a scroll marquee text ad drawn by a PtgGdtScrollMarqueeView.
 * Setters such as setTextSpeed or setRepeatType record attributes in a StyleConfiguration;
 * render() applies them to the view and then draws, so style changes made after render() show only
 * at the next render. Around cached loading the view first receives the slot and then this ad. The
 * filter adapter is built from the slot and ad data, and a private copy of the sibling ads is
 * served by requestCachedAds.
 */
package com.torvalia.gdt.model;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.ScrollMarquessTextStyle;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.style.PtgIsClickStopStyle;
import com.torvalia.adsdk.lib.style.PtgIsResetLocationStyle;
import com.torvalia.adsdk.lib.style.PtgRepeatTypeStyle;
import com.torvalia.adsdk.lib.style.PtgTextColorStyle;
import com.torvalia.adsdk.lib.style.PtgTextDistanceStyle;
import com.torvalia.adsdk.lib.style.PtgTextMarginStyle;
import com.torvalia.adsdk.lib.style.PtgTextSizeStyle;
import com.torvalia.adsdk.lib.style.PtgTextSpeedStyle;
import com.torvalia.adsdk.lib.style.PtgTextStartLocationDistanceStyle;
import com.torvalia.adsdk.lib.style.PtgTextTypesStyle;
import com.torvalia.adsdk.lib.style.StyleConfigurationImp;
import com.torvalia.gdt.component.PtgGdtScrollMarqueeView;
import com.torvalia.gdt.filter.GdtRenderAdFilterAdapter;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @desc：广点通横向跑马灯文本广告
 */
public class PtgScrollMarqueeTextAd implements ScrollMarqueeTextAd, ScrollMarquessTextStyle, CacheableAd<PtgScrollMarqueeTextAd> {
    /**
     * Only filled by the constructor and setAdCache, never reassigned, so it stays non-null and
     * separate from any caller's list.
     */
    private List<PtgScrollMarqueeTextAd> adCache = new ArrayList<>();
    private AdFilterAdapter adFilterAdapter;
    /**
     * Holds every attribute recorded by the setters until render() hands it to the view.
     */
    private StyleConfiguration styleConfiguration = new StyleConfigurationImp();
    private PtgGdtScrollMarqueeView adView;
    private NativeUnifiedADData gdtAdData;
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;

    /**
     * Copies adCache element by element, so null gives an empty cache and later edits to the
     * caller's list do not reach this one.
     */
    public PtgScrollMarqueeTextAd(PtgGdtScrollMarqueeView adView, AdSlot adSlot, NativeUnifiedADData gdtAdData,
                                  List<PtgScrollMarqueeTextAd> adCache) {
        this.adView = adView;
        this.gdtAdData = gdtAdData;
        this.adFilterAdapter = new GdtRenderAdFilterAdapter(adSlot, gdtAdData);
        if (adCache != null) {
            this.adCache.addAll(adCache);
        }
    }


    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Object getRenderData() {
        return null;
    }

    /**
     * Style is applied before drawing so the view uses it; adView must be non-null, while the
     * cache hooks check for null.
     */
    @Override
    public void render() {
        adView.onApplyStyle(styleConfiguration);
        adView.render();
    }

    @Override
    public void setAdInteractionListener(PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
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

    /**
     * gdtAdData must be non-null here, since the constructor stores it unchecked.
     */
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
     * Each style setter wraps its value in an attribute object and returns this for chaining, e.g.
     * setTextSpeed(2f).setRepeatType(t); nothing changes on screen until render().
     */
    @Override
    public ScrollMarquessTextStyle setRepeatType(int repeatType) {
        styleConfiguration.setAttribute(new PtgRepeatTypeStyle(repeatType));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextDistance(int textDistance) {
        styleConfiguration.setAttribute(new PtgTextDistanceStyle(textDistance));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setStartLocationDistance(float startLocationDistance) {
        styleConfiguration.setAttribute(new PtgTextStartLocationDistanceStyle(startLocationDistance));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextSpeed(float textSpeed) {
        styleConfiguration.setAttribute(new PtgTextSpeedStyle(textSpeed));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextColor(int color) {
        styleConfiguration.setAttribute(new PtgTextColorStyle(color));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setTextSize(int size) {
        styleConfiguration.setAttribute(new PtgTextSizeStyle(size));
        return this;
    }

    /**
     * The four values go into one RectF in left, top, right, bottom order, so setTextMargin(8, 0,
     * 8, 0) gives only horizontal margins.
     */
    @Override
    public ScrollMarquessTextStyle setTextMargin(float left, float top, float right, float bottom) {
        styleConfiguration.setAttribute(new PtgTextMarginStyle(new RectF(left, top, right, bottom)));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setIsClickStop(boolean isClickStop) {
        styleConfiguration.setAttribute(new PtgIsClickStopStyle(isClickStop));
        return this;
    }

    @Override
    public ScrollMarquessTextStyle setIsResetLocation(boolean isResetLocation) {
        styleConfiguration.setAttribute(new PtgIsResetLocationStyle(isResetLocation));
        return this;
    }

    /**
     * The varargs arrive as one array; calling with no arguments records an empty array.
     */
    @Override
    public ScrollMarquessTextStyle setTextTypes(String... textTypes) {
        styleConfiguration.setAttribute(new PtgTextTypesStyle(textTypes));
        return this;
    }

    @Override
    public PtgMaterialRenderAd.RenderAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    /**
     * Copies the argument before clearing, so setAdCache(requestCachedAds()) keeps the current ads
     * rather than emptying the list; null leaves the cache unchanged.
     */
    public void setAdCache(Collection<PtgScrollMarqueeTextAd> adCache) {
        if (adCache != null) {
            List<PtgScrollMarqueeTextAd> ads = new ArrayList<>(adCache);
            this.adCache.clear();
            this.adCache.addAll(ads);
        }
    }

    @Override
    public Collection<PtgScrollMarqueeTextAd> requestCachedAds() {
        return adCache;
    }

    /**
     * Runs before a cached ad is loaded and only passes the slot to the view; context and
     * bindAdResult are unused.
     */
    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult) {
        if (adView != null) {
            adView.setAdSlot(adSlot);
        }
    }

    /**
     * Runs after loading; with onBeforeLoadCacheAd it leaves the view holding both the slot and
     * this ad.
     */
    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult) {
        if (adView != null) {
            adView.setPtgAdData(this);
        }
    }

    /**
     * Returns null, not the view; getAdView is the way to reach the view from here.
     */
    @Override
    public Object getReference() {
        return null;
    }
}
