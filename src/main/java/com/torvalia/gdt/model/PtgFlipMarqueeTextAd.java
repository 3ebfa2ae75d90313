/*
 * Wraps one native unified ad as a flip marquee text ad drawn by a PtgGdtFlipMarqueeView. The
 * style setters only record attributes in a StyleConfiguration, and nothing reaches the view until
 * render() applies that configuration and then draws. Around cached loading, onBeforeLoadCacheAd
 * gives the view the slot and onAfterLoadCacheAd binds this ad to it. A private copy of the
 * sibling ads is kept for requestCachedAds, and the filter adapter is built from the same slot and
 * ad data.
 */
package com.torvalia.gdt.model;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.FlipMarquessTextStyle;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.style.PtgDirectionStyle;
import com.torvalia.adsdk.lib.style.PtgFlipAnimDurationStyle;
import com.torvalia.adsdk.lib.style.PtgFlipIntervalStyle;
import com.torvalia.adsdk.lib.style.PtgGravityStyle;
import com.torvalia.adsdk.lib.style.PtgSingleLineStyle;
import com.torvalia.adsdk.lib.style.PtgTextColorStyle;
import com.torvalia.adsdk.lib.style.PtgTextMarginStyle;
import com.torvalia.adsdk.lib.style.PtgTextSizeStyle;
import com.torvalia.adsdk.lib.style.PtgTextTypesStyle;
import com.torvalia.adsdk.lib.style.StyleConfigurationImp;
import com.torvalia.gdt.component.PtgGdtFlipMarqueeView;
import com.torvalia.gdt.filter.GdtRenderAdFilterAdapter;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @desc：广点通垂直滚动广告
 */
public class PtgFlipMarqueeTextAd implements FlipMarqueeTextAd, FlipMarquessTextStyle, CacheableAd<PtgFlipMarqueeTextAd> {
    /**
     * Only filled by the constructor and setAdCache, never reassigned, so it is never null and is
     * never the caller's own list.
     */
    private List<PtgFlipMarqueeTextAd> adCache = new ArrayList<>();
    private AdFilterAdapter adFilterAdapter;
    /**
     * Style attributes build up here through the setters and are read only when render() passes
     * them to the view.
     */
    private StyleConfiguration styleConfiguration = new StyleConfigurationImp();
    private PtgGdtFlipMarqueeView adView;
    private NativeUnifiedADData gdtAdData;
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;

    /**
     * The adCache elements are copied, so a null list leaves the cache empty and later edits to
     * the caller's list are not seen here.
     */
    public PtgFlipMarqueeTextAd(PtgGdtFlipMarqueeView adView, AdSlot adSlot, NativeUnifiedADData gdtAdData,
                                List<PtgFlipMarqueeTextAd> adCache) {
        this.adView = adView;
        this.gdtAdData = gdtAdData;
        this.adFilterAdapter = new GdtRenderAdFilterAdapter(adSlot, gdtAdData);
        if (adCache != null) {
            this.adCache.addAll(adCache);
        }
    }

    /**
     * Each setter wraps its value in a style attribute and returns this so calls chain, e.g.
     * setTextColor(c).setTextSize(14); values take effect only at the next render().
     */
    public FlipMarquessTextStyle setTextColor(int color) {
        styleConfiguration.setAttribute(new PtgTextColorStyle(color));
        return this;
    }

    public FlipMarquessTextStyle setTextSize(int size) {
        styleConfiguration.setAttribute(new PtgTextSizeStyle(size));
        return this;
    }

    public FlipMarquessTextStyle setTextMargin(float left, float top, float right, float bottom) {
        styleConfiguration.setAttribute(new PtgTextMarginStyle(new RectF(left, top, right, bottom)));
        return this;
    }

    public FlipMarquessTextStyle setDirection(int direction) {
        styleConfiguration.setAttribute(new PtgDirectionStyle(direction));
        return this;
    }

    public FlipMarquessTextStyle setGravity(int gravity) {
        styleConfiguration.setAttribute(new PtgGravityStyle(gravity));
        return this;
    }

    public FlipMarquessTextStyle setSingleLine(boolean isSingleLine) {
        styleConfiguration.setAttribute(new PtgSingleLineStyle(isSingleLine));
        return this;
    }

    /**
     * Records no attribute; it only returns this so a chain can go on.
     */
    public FlipMarquessTextStyle setFont() {
        return this;
    }

    public FlipMarquessTextStyle setFlipInterval(long flipInterval) {
        styleConfiguration.setAttribute(new PtgFlipIntervalStyle(flipInterval));
        return this;
    }

    public FlipMarquessTextStyle setFlipAnimDuration(long flipAnimDuration) {
        styleConfiguration.setAttribute(new PtgFlipAnimDurationStyle(flipAnimDuration));
        return this;
    }

    /**
     * The varargs arrive as one array; a call with no arguments passes an empty array.
     */
    public FlipMarquessTextStyle setTextTypes(String... textTypes) {
        styleConfiguration.setAttribute(new PtgTextTypesStyle(textTypes));
        return this;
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
     * gdtAdData must be non-null here, since the constructor stores it without a check.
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

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public Object getRenderData() {
        return null;
    }

    /**
     * The style is applied first so the view draws with it; adView must be non-null here, while
     * the cache hooks below check for null.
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
    public PtgMaterialRenderAd.RenderAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    @Override
    public Collection<PtgFlipMarqueeTextAd> requestCachedAds() {
        return adCache;
    }

    /**
     * Runs before a cached ad is loaded and only hands the slot to the view; context and
     * bindAdResult are not used.
     */
    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult) {
        if (adView != null) {
            adView.setAdSlot(adSlot);
        }
    }

    /**
     * Runs after loading; together with onBeforeLoadCacheAd it leaves the view holding both the
     * slot and this ad.
     */
    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult) {
        if (adView != null) {
            adView.setPtgAdData(this);
        }
    }

    @Override
    public Object getReference() {
        return adView;
    }

    /**
     * The incoming collection is copied before clearing, so setAdCache(requestCachedAds()) keeps
     * the current ads instead of emptying the list; null leaves the cache unchanged.
     */
    public void setAdCache(Collection<PtgFlipMarqueeTextAd> adCache) {
        if (adCache != null) {
            List<PtgFlipMarqueeTextAd> ads = new ArrayList<>(adCache);
            this.adCache.clear();
            this.adCache.addAll(ads);
        }
    }
}
