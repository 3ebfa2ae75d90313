/*
 * Receives GDT's self-render callbacks for one feed request and turns them into host callbacks. A
 * non-empty list becomes one PtgGdtMaterialRenderAd per item, all sharing the slot's click view,
 * handed to onFeedAdLoad in a single call. A null or empty list and GDT's no-ad errors become
 * onError. The context, click view and listener are fixed at construction.
 */
package com.torvalia.gdt.loader;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.model.PtgGdtMaterialRenderAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener of GDT's self-render ads: wraps each loaded ad as a feed ad that binds to the slot's
 * click view.
 */
public class GdtNativeADUnifiedLoader implements NativeADUnifiedListener {

    private Context context;
    private View clickView;
    private PtgAdNative.FeedAdListener listener;

    public GdtNativeADUnifiedLoader(Context context, View clickView, PtgAdNative.FeedAdListener listener) {
        this.context = context;
        this.clickView = clickView;
        this.listener = listener;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null or empty list is reported as 10000 at once, on the calling thread, unlike onNoAD.
        if (list == null || list.isEmpty()) {
            listener.onError(new AdErrorImpl(10000, "no ad"));
            return;
        }
        List<PtgMaterialRenderAd> feedAds = new ArrayList<>();
        for (NativeUnifiedADData adData : list) {
            // Every wrapper receives the same click view, so rendering more than one of them binds
            // that one view to each ad.
            feedAds.add(new PtgGdtMaterialRenderAd(context, clickView, adData));
        }
        listener.onFeedAdLoad(feedAds);
    }

    @Override
    public void onNoAD(final AdError adError) {
        // The error is posted to the UI thread, so the listener sees it only once the main looper
        // runs; GdtLoaderRulesTest calls idle(0) for this reason.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int errorCode = adError.getErrorCode();
                // GDT's codes 5004, 5005 and 5009 become 10000 but keep GDT's message; any other
                // code, such as 6000, is passed through unchanged.
                if (errorCode == 5004 || errorCode == 5005 || errorCode == 5009) {
                    listener.onError(new AdErrorImpl(10000, adError.getErrorMsg()));
                } else {
                    listener.onError(new AdErrorImpl(errorCode, adError.getErrorMsg()));
                }
            }
        });
    }
}
