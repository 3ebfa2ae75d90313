/*
 * Wraps one native express ad view and its ad data behind the platform's express-ad interface.
 * Rendering, listener registration and video listeners all go through the loader passed in, keyed
 * by the wrapped view. The filter adapter is built from the slot and view, and later supplies the
 * request id used as this ad's id. Cached sibling ads and the load callback passed at construction
 * are kept, so cache-load hooks and cache queries can be answered.
 */
package com.torvalia.gdt.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAdWrapper;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.gdt.common.GdtAdapterHelper;
import com.torvalia.gdt.filter.GdtNativeExpressADFilterAdapter;
import com.torvalia.gdt.loader.GdtNativeExpressADLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GdtNativeExpressADAdapter implements PtgNativeExpressAdWrapper {
    private final String TAG = "GdtNativeExpressADAdapter";
    private GdtNativeExpressADLoader adHolder;
    private NativeExpressADView nativeExpressADView;
    private AdData adData;
    private AdFilterAdapter mFilter;
    private String mAdId;
    private List<PtgNativeExpressAd> nativeExpressADViewCache = new ArrayList<>();

    private AdLoadCallback<PtgNativeExpressAd> adLoadCallback;

    public GdtNativeExpressADAdapter(GdtNativeExpressADLoader adHolder,
                                     AdSlot adSlot,
                                     NativeExpressADView nativeExpressADView,
                                     AdData adData,
                                     List<PtgNativeExpressAd> nativeExpressADViewCache,
                                     AdLoadCallback<PtgNativeExpressAd> adLoadCallback) {
        this.adHolder = adHolder;
        this.nativeExpressADView = nativeExpressADView;
        this.adData = adData;
        // The default filter is built from the same slot and view; setAdFilterAdapter may replace
        // it later.
        this.mFilter = new GdtNativeExpressADFilterAdapter(adSlot, nativeExpressADView);
        this.adLoadCallback = adLoadCallback;
        // The caller's list is copied, so later changes to that list do not alter this adapter's
        // cache; a null list leaves the cache empty.
        if (nativeExpressADViewCache != null) {
            this.nativeExpressADViewCache.addAll(nativeExpressADViewCache);
        }
    }

    @Override
    public View getExpressAdView() {
        return nativeExpressADView;
    }

    @Override
    public int getImageMode() {
        // The ad data's pattern type is mapped to the platform image mode by the shared helper.
        return GdtAdapterHelper.transformAdPatternType2ImageMode(adData.getAdPatternType());
    }

    @Override
    public List<PtgFilterWord> getFilterWords() {
        return null;
    }

    @Override
    public void render() {
        // The view is rendered on the main thread. The loader is told of success right after the
        // render call returns, inside the same runnable.
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                nativeExpressADView.render();
                adHolder.onRenderSuccess(nativeExpressADView);
            }
        });
    }

    @Override
    public void destroy() {
        nativeExpressADView.destroy();
    }

    @Override
    public void setExpressInteractionListener(PtgNativeExpressAd.ExpressAdInteractionListener listener) {
        adHolder.setExpressInteractionListener(nativeExpressADView, listener);
    }

    @Override
    public void setExpressInteractionListener(PtgNativeExpressAd.AdInteractionListener listener) {
        // The same listener is passed to both loader overloads, once as each listener type, so the
        // loader holds it under both roles for this view.
        adHolder.setExpressInteractionListener(nativeExpressADView, listener);
        adHolder.setExpressInteractionListener(nativeExpressADView, (PtgNativeExpressAd.ExpressAdInteractionListener) listener);
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        Logger.d(TAG, "setDownloadListener gdt not support method setDownloadListener");
    }

    @Override
    public void setDislikeCallback(Activity context, PtgAdDislike.DislikeInteractionCallback callback) {
        // gdt暂不支持
    }

    @Override
    public void setDislikeDialog(PtgDislikeDialogAbstract dialog) {
        // gdt暂不支持
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        // gdt暂不支持
    }

    @Override
    public String getAdId() {
        // The id is read once and then reused. While the filter has no AdInfo, it stays empty and
        // is looked up again on the next call, using whichever filter is current at that time.
        if (TextUtils.isEmpty(mAdId)) {
            AdInfo adInfo = mFilter.getAdInfo();
            if (adInfo != null) {
                mAdId = adInfo.getRequestId();
            }
        }
        return mAdId;
    }

    @Override
    public void setSlideIntervalTime(int i) {
        // gdt暂不支持
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return mFilter;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // A null argument is ignored, and the existing filter stays in place.
        if (adFilterAdapter != null) {
            this.mFilter = adFilterAdapter;
        }
    }

    @Override
    public int getInteractionType() {
        return 1;
    }

    @Override
    public void setVideoAdListener(PtgNativeExpressAd.ExpressVideoAdListener listener) {
        adHolder.setVideoAdListener(nativeExpressADView, listener);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        // gdt暂不支持
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // gdt暂不支持
        return null;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.GDT;
    }

    @Override
    public Collection<PtgNativeExpressAd> requestCachedAds() {
        // A fresh list is returned on each call, so callers cannot change the internal cache.
        return new ArrayList<>(nativeExpressADViewCache);
    }

    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, Object listener) {
        // The supplied listener argument is not used; this adapter itself is handed to the load
        // callback.
        adLoadCallback.onBeforeLoadCacheAd(context, adSlot, this);
    }

    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, Object listener) {
        // As with the before-load hook, this adapter rather than the given listener is passed on.
        adLoadCallback.onAfterLoadCacheAd(context, adSlot, this);
    }

    @Override
    public Object getReference() {
        // The reference handed out is the wrapped view itself, the same object that
        // getExpressAdView returns.
        return nativeExpressADView;
    }
}
