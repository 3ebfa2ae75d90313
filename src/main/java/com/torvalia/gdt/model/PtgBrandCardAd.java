/*
 * Wraps a GDT native ad shown as a brand card: the style setters record attributes in a
 * StyleConfiguration, and render() applies that configuration to the card view and then draws it.
 * The object also acts as a cacheable ad, holding its own list of further cached cards and, around
 * a cached load, handing the view the slot first and then itself as data. Interaction type is
 * derived from whether the GDT data is an app ad, and ad filtering goes through a GDT render
 * filter adapter built at construction.
 */
package com.torvalia.gdt.model;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.BrandCardStyle;
import com.torvalia.adsdk.lib.interf.CacheableAd;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.model.RectRound;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.style.PtgBoardColorBackgroundStyle;
import com.torvalia.adsdk.lib.style.PtgBoardCornerStyle;
import com.torvalia.adsdk.lib.style.PtgBoardDrawableBackgroundStyle;
import com.torvalia.adsdk.lib.style.PtgBoardResourceBackgroundStyle;
import com.torvalia.adsdk.lib.style.PtgDescMarginStyle;
import com.torvalia.adsdk.lib.style.PtgDescriptionColorStyle;
import com.torvalia.adsdk.lib.style.PtgDescriptionSizeStyle;
import com.torvalia.adsdk.lib.style.PtgTitleColorStyle;
import com.torvalia.adsdk.lib.style.PtgTitleMarginStyle;
import com.torvalia.adsdk.lib.style.PtgTitleSizeStyle;
import com.torvalia.adsdk.lib.style.StyleConfigurationImp;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.gdt.component.PtgGdtBrandCardView;
import com.torvalia.gdt.filter.GdtRenderAdFilterAdapter;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PtgBrandCardAd implements BrandCardAd, BrandCardStyle, CacheableAd<PtgBrandCardAd> {

    private PtgGdtBrandCardView adView;
    private AdFilterAdapter adFilterAdapter;
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;
    private NativeUnifiedADData gdtAdData;
    /**
     * Collects style attributes from the setters; nothing reaches the view until render() is
     * called.
     */
    private StyleConfiguration configuration = new StyleConfigurationImp();
    /**
     * Owned list of further cached cards; it is filled by copying, so callers' lists are never
     * kept.
     */
    private List<PtgBrandCardAd> adCache = new ArrayList<>();

    public PtgBrandCardAd(PtgGdtBrandCardView brandCardView, AdSlot adSlot, NativeUnifiedADData nativeUnifiedADData, List<PtgBrandCardAd> adCache) {
        this.adView = brandCardView;
        gdtAdData = nativeUnifiedADData;
        adFilterAdapter = new GdtRenderAdFilterAdapter(adSlot, nativeUnifiedADData);
        // The given cache is copied, so later changes to the caller's list do not affect this ad;
        // null leaves it empty.
        if(adCache != null){
            this.adCache.addAll(adCache);
        }
    }

    @Override
    public PtgBrandCardAd setBackgroundDrawable(Drawable drawable) {
        configuration.setAttribute(new PtgBoardDrawableBackgroundStyle(drawable));
        return this;
    }

    @Override
    public PtgBrandCardAd setBackgroundResource(int drawableResId) {
        configuration.setAttribute(new PtgBoardResourceBackgroundStyle(drawableResId));
        return this;
    }

    @Override
    public PtgBrandCardAd setBackgroundColor(int color) {
        configuration.setAttribute(new PtgBoardColorBackgroundStyle(color));
        return this;
    }

    @Override
    public PtgBrandCardAd setRectCorner(int cornerRadius) {
        // Corner radii are given in dp and stored in pixels: a radius of 8 becomes dip2px(8) for
        // the device density.
        configuration.setAttribute(new PtgBoardCornerStyle(new RectRound(MeasureUtil.dip2px(PtgAdSdk.getContext(), cornerRadius))));
        return this;
    }

    @Override
    public PtgBrandCardAd setRectCorner(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        configuration.setAttribute(new PtgBoardCornerStyle(new RectRound(
                MeasureUtil.dip2px(PtgAdSdk.getContext(), topLeft),
                MeasureUtil.dip2px(PtgAdSdk.getContext(), topRight),
                MeasureUtil.dip2px(PtgAdSdk.getContext(), bottomLeft),
                MeasureUtil.dip2px(PtgAdSdk.getContext(), bottomRight))));
        return this;
    }

    @Override
    public PtgBrandCardAd setTitleSize(int sizeDp) {
        // Unlike the corner radii, text sizes are stored unconverted as dp values for the style to
        // interpret.
        configuration.setAttribute(new PtgTitleSizeStyle(sizeDp));
        return this;
    }

    @Override
    public PtgBrandCardAd setTitleColor(int titleColor) {
        configuration.setAttribute(new PtgTitleColorStyle(titleColor));
        return this;
    }

    @Override
    public BrandCardStyle setTitleMargin(float left, float top, float right, float bottom){
        configuration.setAttribute(new PtgTitleMarginStyle(new RectF(left, top, right, bottom)));
        return this;
    }

    @Override
    public BrandCardStyle setDescriptionSize(int sizeDp){
        configuration.setAttribute(new PtgDescriptionSizeStyle(sizeDp));
        return this;
    }

    @Override
    public BrandCardStyle setDescriptionColor(int descriptionColor){
        configuration.setAttribute(new PtgDescriptionColorStyle(descriptionColor));
        return this;
    }

    @Override
    public BrandCardStyle setDescriptionMargin(float left, float top, float right, float bottom){
        configuration.setAttribute(new PtgDescMarginStyle(new RectF(left, top, right, bottom)));
        return this;
    }

    @Override
    public StyleConfiguration getStyleConfiguration() {
        return configuration;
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
        // App ads report 0 and all others 1, the same values the splash wrapper uses for its
        // non-app type.
        if(gdtAdData.isAppAd()){
            return 0;
        }else{
            return 1;
        }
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

    @Override
    public void render() {
        // The style must be applied before render(), so the first draw already uses the configured
        // look.
        adView.onApplyStyle(configuration);
        adView.render();
    }

    @Override
    public void setAdInteractionListener(PtgMaterialRenderAd.RenderAdInteractionListener listener) {
        adInteractionListener = listener;
    }

    @Override
    public PtgMaterialRenderAd.RenderAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    @Override
    public Collection<PtgBrandCardAd> requestCachedAds() {
        // Returns the internal list itself, so changes made through it change this ad's cache.
        return adCache;
    }

    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, Object res) {
        // Before a cached load the view gets the new slot; after it, the view gets this ad as its
        // data.
        if(adView != null){
            adView.setAdSlot(adSlot);
        }
    }

    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, Object res) {
        if(adView != null){
            adView.setPtgAdData(this);
        }
    }

    @Override
    public Object getReference() {
        // The card view serves as the reference that identifies this cached ad.
        return adView;
    }

    public void setAdCache(Collection<PtgBrandCardAd> adCache){
        // Null keeps the current cache. The given ads are copied first, so the list from
        // requestCachedAds() can be passed back.
        if(adCache != null) {
            List<PtgBrandCardAd> ads = new ArrayList<>(adCache);
            this.adCache.clear();
            this.adCache.addAll(ads);
        }
    }
}
