/*
 * Loads a UnifiedInterstitialAD and presents it to the caller as a PtgInteractionAd. The
 * constructor creates the ad with this loader as its listener, and loadAD starts the request.
 * onADReceive wraps the ad and onNoAD reports a mapped error; both deliver only while
 * hasRequestTimeOut is false, and they set hasResponse when they do. The wrapper's
 * setAdInteractionListener fills the loader field that the exposure, click and close callbacks
 * forward to, and destroy releases the shared interstitial.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.gdt.filter.GdtInteractionADFilterAdapter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtInteractionAdLoader implements UnifiedInterstitialADListener {

    private UnifiedInterstitialAD interstitialAD;
    private AdSlot adSlot;
    /**
     * Checked before any result is delivered: while it is true, both the loaded ad and the failure
     * are dropped.
     */
    private AtomicBoolean hasRequestTimeOut = new AtomicBoolean();
    /**
     * Set true at the moment a result is passed to the listener, so it records that the caller got
     * an answer.
     */
    private AtomicBoolean hasResponse = new AtomicBoolean();
    private PtgAdNative.InteractionExpressAdListener listener;
    private WeakReference<Activity> activity;
    private PtgInteractionAd.AdInteractionListener adInteractionListener;

    public GdtInteractionAdLoader(Activity activity, AdSlot adSlot, PtgAdNative.InteractionExpressAdListener listener) {

        this.adSlot = adSlot;
        this.activity = new WeakReference<>(activity);
        this.listener = listener;

        // Registering this loader as the listener routes every interstitial callback to the
        // methods below.
        interstitialAD = new UnifiedInterstitialAD(activity,adSlot.getCodeId(),this);
    }

    @Override
    public void onADReceive() {

        // The wrapper reads the loader's interstitialAD and adSlot and writes its
        // adInteractionListener, so the loader and the wrapper share one ad instance.
        PtgInteractionAd interactionAd = new PtgInteractionAd() {

            private AdFilterAdapter mFilterAdapter = new GdtInteractionADFilterAdapter(adSlot,interstitialAD);
            private String mAdId;

            @Override
            public void setAdInteractionListener(AdInteractionListener listener) {
                // Stored on the loader so onADExposure, onADClicked and onADClosed can forward to
                // it; while none is set, those events are ignored.
                adInteractionListener = listener;
            }

            @Override
            public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                Logger.e("gdt not support method setDownloadListener");
            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                return interstitialAD.getExt();
            }

            @Override
            public void showInteractionAd(Activity activity) {
                // show is posted to the main thread, so the ad is shown there even when
                // showInteractionAd is called from another thread.
                ThreadUtils.runMain(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAD.show(activity);
                    }
                });
            }

            @Override
            public String getAdId() {
                // The request id is cached once non-empty; while the filter adapter gives no
                // AdInfo or an empty id, each call asks again and may return null.
                if(TextUtils.isEmpty(mAdId)){
                    AdInfo adInfo = mFilterAdapter.getAdInfo();
                    if(adInfo != null){
                        mAdId = adInfo.getRequestId();
                    }
                }
                return mAdId;
            }

            @Override
            public AdFilterAdapter getAdFilterAdapter() {
                return mFilterAdapter;
            }

            @Override
            public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
                if(filterAdapter != null){
                    mFilterAdapter = filterAdapter;
                }
            }

            @Override
            public int getInteractionType() {
                return 1;
            }

            @Override
            public Consumer getConsumer() {
                return Consumer.GDT;
            }

            @Override
            public void destroy() {
                interstitialAD.destroy();
            }
        };

        // Unlike onNoAD, the success path calls the listener on whatever thread the library uses
        // for onADReceive.
        if (!hasRequestTimeOut.get()) {
            hasResponse.set(true);
            listener.onInteractionAdLoad(interactionAd);
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    // The timeout flag is read inside the posted runnable, so it is checked at
                    // delivery time on the UI thread, not at the moment the library reported the
                    // failure.
                    if(!hasRequestTimeOut.get()){
                        hasResponse.set(true);
                        int errorCode = adError.getErrorCode();
                        // Codes 5004, 5005 and 5009 become 10000 with the message kept; any other
                        // code is passed on unchanged.
                        if (errorCode != 5004 && errorCode != 5005 && errorCode != 5009) {
                            listener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                        } else {
                            listener.onError(new AdErrorImpl(10000, adError.getErrorMsg()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {
        if(adInteractionListener != null){
            adInteractionListener.onAdShow();
        }
    }

    @Override
    public void onADClicked() {
        if(adInteractionListener != null){
            adInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        if(adInteractionListener != null){
            adInteractionListener.onAdDismiss();
        }
    }

    public void loadAD(){
        // Only starts the request; the result arrives later through onADReceive or onNoAD.
        interstitialAD.loadAD();
    }

}
