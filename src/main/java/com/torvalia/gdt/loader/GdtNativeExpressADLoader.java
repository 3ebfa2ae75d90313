/*
 * Bridges GDT native express ad callbacks to this SDK's listeners. onADLoaded keeps the first
 * delivered view as the current ad and destroys any earlier one. It wraps the remaining views as
 * cached adapters, hands the result to the load listener, and ties the ad to the Activity
 * lifecycle when the context is an Activity. Adapters register per-view interaction and video
 * listeners in three weak-keyed maps; the render, exposure, click, close and video callbacks look
 * up the view's listener and forward to it, doing nothing when none is registered. Load failures
 * are posted to the UI thread.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.lifecycle.AdDestroyTracker;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.AdSlotHolder;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.adapter.GdtNativeExpressADAdapter;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GdtNativeExpressADLoader implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {

    /**
     * Held weakly so the loader does not keep an Activity alive; if it has been collected, get()
     * returns null and onADLoaded skips lifecycle registration.
     */
    private WeakReference<Context> context;
    private PtgAdNative.NativeExpressAdListener listener;
    private AdLoadCallback<PtgNativeExpressAd> adLoadCallback;
            
    /**
     * WeakHashMap keys let an entry disappear once its view is unreachable; writes synchronize on
     * the map, while the callback lookups read without locking.
     */
    private Map<NativeExpressADView, PtgNativeExpressAd.ExpressAdInteractionListener> expressAdInteractionListeners = new WeakHashMap<>();
    private Map<NativeExpressADView, PtgNativeExpressAd.AdInteractionListener> adInteractionListeners = new WeakHashMap<>();
    private Map<NativeExpressADView, PtgNativeExpressAd.ExpressVideoAdListener> videoAdListeners = new WeakHashMap<>();

    /**
     * The current primary view, which is destroyed and replaced on the next successful load.
     */
    private NativeExpressADView nativeExpressADView;

    public GdtNativeExpressADLoader(Context context, AdSlot adSlot, AdLoadCallback<PtgNativeExpressAd> adLoadCallback, PtgAdNative.NativeExpressAdListener listener) {

        this.adSlot = adSlot;
        this.context = new WeakReference<>(context);
        this.listener = listener;
        this.adLoadCallback = adLoadCallback;

    }

    /**
     * Used only for the primary ad; cached ads get a fresh AdSlotHolder instead.
     */
    private AdSlot adSlot;
    private static String TAG = "TrackingManager:";

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // A null or empty list is ignored, so the caller receives neither a load nor an error
        // callback.
        if (null != list && !list.isEmpty()) {
            // The previous primary view is destroyed before it is overwritten, so only one primary
            // view is alive per loader.
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }

            // The first ad is returned; the rest are wrapped as cached ads
            nativeExpressADView = list.remove(0);
            // Only views whose bound data has pattern type 2 get this loader as media listener, so
            // the onVideo callbacks below arrive only for those views.
            AdData adData = nativeExpressADView.getBoundData();
            if (adData.getAdPatternType() == 2) {
                nativeExpressADView.setMediaListener(this);
            }

            // remove(0) above already took the primary view out of the list, so this covers only
            // the extras; for example, 3 delivered views become 1 primary ad with 2 cached ads.
            List<PtgNativeExpressAd> cacheAds = new ArrayList<>();
            if (!list.isEmpty()) {
                for (NativeExpressADView adView : list) {
                    // Each cached adapter gets an empty cache list, so cached ads never nest; all
                    // of them share this loader and the same load callback.
                    cacheAds.add(new GdtNativeExpressADAdapter(this, new AdSlotHolder(), adView, adView.getBoundData(), Collections.emptyList(),adLoadCallback));
                }
            }

            PtgNativeExpressAd expressAd = new GdtNativeExpressADAdapter(this, adSlot, nativeExpressADView, adData, cacheAds,adLoadCallback);
            // Runs on whatever thread GDT delivers onADLoaded, unlike onNoAD, which posts to the
            // UI thread.
            listener.onNativeExpressAdLoad(expressAd);

            Context context = this.context.get();
            if (context instanceof Activity) {
                // Only the primary ad is tracked for destruction with the Activity.
                Lifecycle.getInstance().register(context, new AdDestroyTracker(expressAd));
            }
        }
    }

    public void setExpressInteractionListener(NativeExpressADView nativeExpressADView, PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        synchronized (expressAdInteractionListeners) {
            this.expressAdInteractionListeners.put(nativeExpressADView, expressAdInteractionListener);
        }
    }

    /**
     * The listener is stored in both maps, which the compiler allows only because
     * AdInteractionListener is a subtype of ExpressAdInteractionListener, so it receives render,
     * show and click events as well as dismiss.
     */
    public void setExpressInteractionListener(NativeExpressADView nativeExpressADView, PtgNativeExpressAd.AdInteractionListener expressAdInteractionListener) {
        synchronized (expressAdInteractionListeners) {
            this.expressAdInteractionListeners.put(nativeExpressADView, expressAdInteractionListener);
        }
        synchronized (adInteractionListeners) {
            this.adInteractionListeners.put(nativeExpressADView, expressAdInteractionListener);
        }
    }

    public void setVideoAdListener(NativeExpressADView nativeExpressADView, PtgNativeExpressAd.ExpressVideoAdListener videoAdListener) {
        synchronized (videoAdListeners) {
            this.videoAdListeners.put(nativeExpressADView, videoAdListener);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = expressAdInteractionListeners.get(nativeExpressADView);
        if (expressAdInteractionListener != null) {
            // The render failure is reported with the SDK's own code 5011, not a GDT error.
            expressAdInteractionListener.onRenderFail(nativeExpressADView, new AdErrorImpl(5011, "渲染广告失败"));
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = expressAdInteractionListeners.get(nativeExpressADView);
        if (expressAdInteractionListener != null) {
            // Passes the view's current width and height as they stand when GDT reports success.
            expressAdInteractionListener.onRenderSuccess(nativeExpressADView, nativeExpressADView.getWidth(), nativeExpressADView.getHeight());
        }
    }

    //广告曝光
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = expressAdInteractionListeners.get(nativeExpressADView);
        if (expressAdInteractionListener != null) {
            // The second argument is fixed at 1.
            expressAdInteractionListener.onAdShow(nativeExpressADView, 1);
        }
    }

    //广告点击
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = expressAdInteractionListeners.get(nativeExpressADView);
        if (expressAdInteractionListener != null) {
            expressAdInteractionListener.onAdClicked(nativeExpressADView, 1);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // Only the AdInteractionListener map is consulted, so a listener registered through the
        // first overload receives no dismiss event.
        Logger.e(TAG,"onADClosed--");
        PtgNativeExpressAd.AdInteractionListener adInteractionListener = adInteractionListeners.get(nativeExpressADView);
        if (adInteractionListener != null) {
            adInteractionListener.onAdDismiss();
        }
    }

    /**
     * Leaving the app and the overlay events are not forwarded.
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNoAD(final AdError adError) {
        // adError is captured as final for the posted Runnable; the listener is null-checked only
        // when the Runnable runs.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // For example, GDT code 5005 reaches the listener as AdErrorImpl(10000, msg),
                    // while any other code such as 4001 passes through unchanged with its message.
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

    //NativeExpressMediaListener ------------ start

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
        // A null result here means no adapter registered a video listener for this view.
        PtgNativeExpressAd.ExpressVideoAdListener videoAdListener = videoAdListeners.get(nativeExpressADView);
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad();
        }
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressVideoAdListener videoAdListener = videoAdListeners.get(nativeExpressADView);
        if (videoAdListener != null) {
            videoAdListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressVideoAdListener videoAdListener = videoAdListeners.get(nativeExpressADView);
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        PtgNativeExpressAd.ExpressVideoAdListener videoAdListener = videoAdListeners.get(nativeExpressADView);
        if (videoAdListener != null) {
            videoAdListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        PtgNativeExpressAd.ExpressVideoAdListener videoAdListener = videoAdListeners.get(nativeExpressADView);
        if (videoAdListener != null) {
            // The GDT error code is passed through and the second argument is always 0.
            videoAdListener.onVideoError(adError.getErrorCode(), 0);
        }
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }
}
