/*
 * Turns a UnifiedBannerView into a PtgNativeExpressAd for the caller's NativeExpressAdListener.
 * The constructor builds and sizes the view and registers this loader as its listener, and loadAD
 * then starts the request. On success, onADReceive wraps that same view in an anonymous
 * PtgNativeExpressAd, hands it to the listener and registers it with Lifecycle through an
 * AdDestroyTracker for the activity. On failure, onNoAD reports a mapped error on the UI thread.
 * The wrapper's setters fill this loader's listener fields, which the exposure, click and close
 * callbacks read, so a listener only hears events that arrive after it is set.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.lifecycle.AdDestroyTracker;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.common.GdtAdapterHelper;
import com.torvalia.gdt.filter.GdtUnifiedBannerAdFilterAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class GdtBannerExpressAdLoader implements UnifiedBannerADListener {

    private UnifiedBannerView bannerView;

    /**
     * Held weakly so the loader does not keep the activity alive; it is read again only in
     * onADReceive, to register the loaded ad with Lifecycle.
     */
    private WeakReference<Activity> activity;

    private AdSlot adSlot;
    /**
     * Filled by either setExpressInteractionListener overload on the wrapper; onADExposure,
     * onADClicked and render call it only when it is non-null.
     */
    private PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener;
    private PtgAdNative.NativeExpressAdListener listener;
    /**
     * Set only by the AdInteractionListener overload, so only a listener passed that way hears
     * onADClosed.
     */
    private PtgNativeExpressAd.AdInteractionListener adInteractionListener;
    private PtgNativeExpressAd.ExpressVideoAdListener expressVideoAdListener;

    public GdtBannerExpressAdLoader(Activity activity, AdSlot adSlot, PtgAdNative.NativeExpressAdListener listener){
        this.adSlot = adSlot;
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        // Passing this makes the loader the receiver of every banner callback below.
        bannerView = new UnifiedBannerView(activity,adSlot.getCodeId(),this);
        bannerView.setDownConfirmPolicy(DownAPPConfirmPolicy.Default);
        float expressViewAcceptedWidth = adSlot.getExpressViewAcceptedWidth();
        float expressViewAcceptedHeight = adSlot.getExpressViewAcceptedHeight();
        // Screen width in pixels bounds the requested width. For example, an accepted width that
        // converts to 1200 px on a 1080 px screen falls back to MATCH_PARENT, and one converting
        // to exactly 1080 px does too, because the test is strictly less than.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Fall back to full width when the requested width does not fit the screen
        int width = GdtAdapterHelper.dip2px(activity,expressViewAcceptedWidth) < dm.widthPixels?GdtAdapterHelper.dip2px(activity,expressViewAcceptedWidth):ViewGroup.LayoutParams.MATCH_PARENT;
        // A height of zero or less is treated as unset, so the view wraps its content; otherwise
        // the converted height is used.
        int height = expressViewAcceptedHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : GdtAdapterHelper.dip2px(activity,expressViewAcceptedHeight);
        // render reads these params back and casts them to FrameLayout.LayoutParams, so they must
        // stay of that type.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width,height));
    }
    @Override
    public void onNoAD(AdError adError) {
        // The failure is posted to the UI thread, so the listener hears it there whatever thread
        // the library calls back on.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    int errorCode = adError.getErrorCode();
                    // Codes 5004, 5005 and 5009 are reported as 10000 with the library's message
                    // kept; any other code passes through unchanged.
                    if (errorCode != 5004 && errorCode != 5005 && errorCode != 5009) {
                        listener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                    } else {
                        listener.onError(new AdErrorImpl(10000, adError.getErrorMsg()));
                    }
                }
            }
        });
    }

    @Override
    public void onADReceive() {
        // The wrapper keeps no copy of the view or the listeners: it reads and writes this
        // loader's fields, so it and the loader share one bannerView and one set of interaction
        // listeners.
        PtgNativeExpressAd expressAd = new PtgNativeExpressAd() {

            // The filter adapter is built from the slot and view at load time. It can be replaced
            // later, but only by a non-null adapter.
            private AdFilterAdapter mFilter = new GdtUnifiedBannerAdFilterAdapter(adSlot,bannerView);
            private String mAdId;

            @Override
            public View getExpressAdView() {
                return bannerView;
            }

            @Override
            public int getImageMode() {
                return -1;
            }

            @Override
            public List<PtgFilterWord> getFilterWords() {
                Logger.e("gdt not support method getFilterWords");
                return null;
            }

            @Override
            public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
                expressAdInteractionListener = listener;
            }

            @Override
            public void setExpressInteractionListener(AdInteractionListener listener) {
                // An AdInteractionListener fits the express field, so this overload also receives
                // show, click and render events, and in addition onADClosed.
                expressAdInteractionListener = listener;
                adInteractionListener = listener;
            }

            @Override
            public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                Logger.e("gdt not support method setDownloadListener");
            }

            @Override
            public String getAdId() {
                // The request id is looked up lazily and cached once non-empty; while the filter
                // gives no AdInfo or an empty id, each call asks again and may return null.
                if(TextUtils.isEmpty(mAdId)){
                    AdInfo adInfo = mFilter.getAdInfo();
                    if(adInfo != null){
                        mAdId = adInfo.getRequestId();
                    }
                }
                return mAdId;
            }

            @Override
            public AdFilterAdapter getAdFilterAdapter() {
                return mFilter;
            }

            @Override
            public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
                if(filterAdapter != null){
                    mFilter = filterAdapter;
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
            public void render() {
                // Without an express listener render does nothing, so the listener must be set
                // first. The reported size is the layout size from the constructor, which may be
                // MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than pixels.
                if(expressAdInteractionListener != null){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
                    expressAdInteractionListener.onRenderSuccess(bannerView,params.width,params.height);
                }
            }

            @Override
            public void destroy() {
                bannerView.destroy();
            }

            @Override
            public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callBack) {
                Logger.e("gdt not support method setDislikeCallback");
            }

            @Override
            public void setDislikeDialog(PtgDislikeDialogAbstract dislikeDialog) {
                Logger.e("gdt not support method setDislikeDialog");
            }

            @Override
            public void showInteractionExpressAd(Activity activity) {
                Logger.e("gdt not support method showInteractionExpressAd");
            }

            @Override
            public void setSlideIntervalTime(int intervalTime) {
                // The interval arrives in milliseconds and is passed on in whole seconds by
                // integer division: 30000 becomes 30, and anything under 1000 becomes 0.
                bannerView.setRefresh(intervalTime/1000);
            }

            @Override
            public void setVideoAdListener(ExpressVideoAdListener listener) {expressVideoAdListener = listener;}

            @Override
            public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
                Logger.e("gdt not support method setCanInterruptVideoPlay");
            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                return bannerView.getExt();
            }
        };
        // The ad is handed to the caller first, then tied to the activity through an
        // AdDestroyTracker registered with Lifecycle.
        listener.onNativeExpressAdLoad(expressAd);
        Lifecycle.getInstance().register(activity.get(), new AdDestroyTracker(expressAd));

    }

    @Override
    public void onADExposure() {
        if(expressAdInteractionListener != null){
            // Show and click pass the view and the constant 1, the same value getInteractionType
            // returns.
            expressAdInteractionListener.onAdShow(bannerView,1);
        }
    }

    @Override
    public void onADClosed() {
        if(adInteractionListener != null){
            adInteractionListener.onAdDismiss();
        }
    }

    @Override
    public void onADClicked() {
        if(expressAdInteractionListener != null){
            expressAdInteractionListener.onAdClicked(bannerView,1);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    public void loadAD() {
        // Refresh is set to 0 right after the request starts; setSlideIntervalTime on the loaded
        // ad can change it later.
        bannerView.loadAD();
        bannerView.setRefresh(0);
    }
}
