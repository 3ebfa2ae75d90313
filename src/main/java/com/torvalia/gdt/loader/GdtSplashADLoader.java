/*
 * Adapts a GDT SplashAD to the PtgSplashAd contract: SDK callbacks arrive through the
 * SplashADListener methods, and a successful load hands the app listener a separate PtgSplashAd
 * wrapper that drives this loader. Volatile flags share the load and show state between those
 * callbacks and load(), show(), fetchAndShow() and fetchAdOnly(). Either fetchAdOnly() then
 * load(), or load() alone, starts display, and show() waits for onADLoaded when the ad is not
 * ready yet. Tick and dismiss callbacks turn the countdown into exactly one time-over or skip
 * event, unless a click came first.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.adsdk.lib.utils.ReflectionUtils;
import com.torvalia.adsdk.lib.utils.ResourceUtil;
import com.torvalia.gdt.filter.GdtSplashAdFilterAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashADLoader implements SplashADListener, PtgSplashAd {
    private AdInteractionListener adInteractionListener;

    /**
     * startCountDownTime stays -1 until the first onADTick, which stores the uptime and the tick
     * value (taken as the total countdown); onADDismissed uses both to tell a skip from a natural
     * end.
     */
    private volatile long startCountDownTime = -1;
    private volatile long countDownTime = -1;
    private volatile long millisUntilFinished;
    /**
     * Ensures onAdTimeOver or onAdSkip is reported at most once per splash, whether it comes from
     * the last tick or from the dismiss callback.
     */
    private volatile boolean hasCallFinishAd = false;

    /**
     * fetchFlag marks that a fetch was started, showFlag that display was started, loadFlag that
     * onADLoaded arrived before expiry, and requestShowFlag that show() was asked for before
     * loading finished.
     */
    private volatile boolean fetchFlag;
    private volatile boolean showFlag;
    private volatile boolean loadFlag;
    private volatile boolean requestShowFlag;
    /**
     * Set when onADPresent had no real receiver, so setSplashInteractionListener on the loaded
     * wrapper can send onAdShow later.
     */
    private volatile boolean needCallShow = false;
    /**
     * Set by a click so the dismiss that follows reports neither skip nor time-over; onADDismissed
     * clears it again.
     */
    private volatile boolean hasCallClicked = false;

    private SplashAD splashAD;
    private ViewGroup adContainer;
    private PtgAdNative.SplashAdListener listener;
    private AdSlot adSlot;

    public GdtSplashADLoader(AdSlot adSlot, ViewGroup container,
                             PtgAdNative.SplashAdListener listener, Activity activity,
                             String appId, String posId) {
        this.adSlot = adSlot;
        adContainer = container;
        this.listener = listener;
        // Without a skip view, a freshly created FrameLayout and a 0 are passed as extra
        // constructor arguments instead of using the four-argument form.
        if(adSlot.needSkipView()) {
            splashAD = new SplashAD(activity, appId, posId, this);
        }else{
            splashAD = new SplashAD(activity, new FrameLayout(PtgAdSdk.getContext()), appId, posId, this, 0);
        }
    }

    @Override
    public void onADDismissed() {
        // Compares the time since the first tick with the first tick value: with a 5000 ms
        // countdown, dismissing 2000 ms in gives onAdSkip. If no tick ever came, now minus -1 is
        // at least -1, so time-over is reported.
        if(!hasCallClicked && adInteractionListener != null){
            long now = SystemClock.uptimeMillis();
            if(now - startCountDownTime >= countDownTime){
                if(!hasCallFinishAd){
                    hasCallFinishAd = true;
                    adInteractionListener.onAdTimeOver();
                }
            }else{
                hasCallFinishAd = true;
                adInteractionListener.onAdSkip();
            }
        }
        // Reset on every dismiss so that a click only suppresses the events of the splash it
        // happened on.
        hasCallClicked = false;
    }

    @Override
    public void onNoAD(final AdError adError) {
        // Error reporting is posted to the UI thread, and the listener null check runs there, at
        // delivery time.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    //这几个错误码统一上报为10000
                    int errorCode = adError.getErrorCode();
                    if (errorCode == 5004 || errorCode == 5005 || errorCode == 5009) {
                        listener.onError(new AdErrorImpl(10000, adError.getErrorMsg()));
                    } else{
                        listener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                    }
                }
            }
        });
    }

    @Override
    public void onADPresent() {
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow(adContainer, 1);
        }

        // There is no real receiver yet (no interaction listener, or a delegate with no original),
        // so setSplashInteractionListener on the loaded ad replays onAdShow later.
        if(adInteractionListener == null || (adInteractionListener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate
                && ((AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) adInteractionListener).getOriginalListener() == null)){
            needCallShow = true;
        }
    }

    @Override
    public void onADClicked() {
        if (adInteractionListener != null) {
            hasCallClicked = true;
            adInteractionListener.onAdClicked(adContainer, 1);
        }
    }

    @Override
    public void onADTick(long time) {
        // Only the first tick sets the start values, because later ticks carry the remaining time
        // rather than the total.
        if(startCountDownTime < 0){
            countDownTime = time;
            startCountDownTime = SystemClock.uptimeMillis();
        }
        millisUntilFinished = time;
        // A tick at or below zero ends the countdown here, so a later dismiss finds
        // hasCallFinishAd set and does not report it twice.
        if(!hasCallFinishAd && millisUntilFinished <= 0 && adInteractionListener != null){
            hasCallFinishAd = true;
            adInteractionListener.onAdTimeOver();
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // expireTimestamp is compared on the elapsedRealtime clock; an expired ad is not handed
        // out and is reported as a timeout instead.
        if (SystemClock.elapsedRealtime() < expireTimestamp) {
            listener.onSplashAdLoad(new PtgSplashAd() {
                // Wrapper handed to the app; it reads ad metadata through a filter adapter built
                // over the same slot and SplashAD.
                private AdFilterAdapter mFilterAdapter = new GdtSplashAdFilterAdapter(adSlot, splashAD);
                private String mAdId;

                @Override
                public String getAdId() {
                    // The request id is read from the filter adapter on first use and cached once
                    // non-empty; it stays null while the adapter has no AdInfo.
                    if(TextUtils.isEmpty(mAdId)){
                        AdInfo info = mFilterAdapter.getAdInfo();
                        if(info != null){
                            mAdId = info.getRequestId();
                        }
                    }
                    return mAdId;
                }

                @Override
                public AdFilterAdapter getAdFilterAdapter() {
                    return mFilterAdapter;
                }

                @Override
                public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
                    // A null adapter is ignored, so getAdFilterAdapter never returns null here.
                    if (adFilterAdapter != null) {
                        mFilterAdapter = adFilterAdapter;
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
                    Logger.e("gdt not support method destroy");
                }

                @Override
                public void load() {
                    // Delegates to the loader, so the loader's fetch and show flags decide whether
                    // this starts display, fetches, or does nothing.
                    GdtSplashADLoader.this.load();
                }

                @Override
                public void preload(){
                    splashAD.preLoad();
                }

                @Override
                public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                    Logger.e("gdt not support method setDownloadListener");
                }

                @Override
                public void setSplashInteractionListener(AdInteractionListener listener) {
                    adInteractionListener = listener;
                    //展示时尚未回调的onAdShow在此补发
                    if(needCallShow && listener != null){
                        // The replay needs a real receiver: a delegate counts only if it wraps an
                        // original listener, while any other non-null listener counts as it is.
                        AdInteractionListener originalListener = null;
                        if(listener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate){
                            if(((AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) listener).getOriginalListener() != null){
                                originalListener = ((AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) listener).getOriginalListener();
                            }
                        }else{
                            originalListener = listener;
                        }
                        if(originalListener != null){
                            // Clearing the flag first means each splash replays onAdShow only
                            // once, even if the listener is set again.
                            needCallShow = false;
                            adInteractionListener.onAdShow(adContainer, 1);
                        }
                    }
                }
            });
            // loadFlag must be set before the deferred show(), because show() only displays when
            // loadFlag is true and would otherwise just set requestShowFlag again.
            loadFlag = true;
            if(requestShowFlag){
                requestShowFlag = false;
                show();
            }
        } else {
            // Leaves loadFlag false, so a later show() only records a request instead of
            // displaying the expired ad.
            loadFlag = false;
            listener.onTimeout();
        }
    }

    /**
     * The loader's own PtgSplashAd methods return placeholders; the app gets the wrapper created
     * in onADLoaded, which carries the real id, adapter and interaction type.
     */
    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return null;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {

    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.GDT;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void load() {
        // After fetchAdOnly (fetched but not shown), load shows the ad; showFlag is set only when
        // show() accepts the request, so a missing container lets a later load retry.
        if (fetchFlag && !showFlag) {
            if (show()) {
                showFlag = true;
                return;
            }
        }

        // With nothing fetched yet, load fetches and shows in one step; once both flags are set,
        // further load calls do nothing.
        if(!fetchFlag && !showFlag){
            fetchAndShow();
        }
    }

    @Override
    public void preload() {
        splashAD.preLoad();
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        Logger.e("gdt not support method setDownloadListener");
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        Logger.e("gdt not support method setSplashInteractionListener");
    }

    private void setSkipTopPadding(final SplashAD splashAD){
        try {
            // Finds the splash root view by reflection; any failure, including a bad cast or a
            // null, is caught below and the skip offset is not applied.
            final ViewGroup root = (ViewGroup) ReflectionUtils.getAccessibleObject(null, splashAD, new String[]{"a", "a"});
            root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                private boolean handled = false;
                @Override
                public boolean onPreDraw() {
                    // Once handled, the listener lets every draw proceed, in case it runs again
                    // before being removed.
                    if(handled){
                        return true;
                    }
                    try {
                        int count = root.getChildCount();
                        boolean success = false;
                        View skipViewParent = null;
                        // Waits until the root has more than one child, then removes itself so the
                        // scan runs only once.
                        if(count > 1){
                            handled = true;
                            root.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Only the first LinearLayout child is examined; it is accepted only
                            // if one of its children is a TextView showing the skip label.
                            for(int i=0; i<count; i++){
                                View view = root.getChildAt(i);
                                if(view instanceof LinearLayout){
                                    LinearLayout viewGroup = (LinearLayout) view;
                                    int childCount = viewGroup.getChildCount();
                                    if(childCount > 1){
                                        for(int j=0; j<childCount; j++){
                                            View skipView = viewGroup.getChildAt(j);
                                            if(skipView instanceof TextView && "\u8df3\u8fc7".equals(((TextView) skipView).getText())){ //跳过
                                                skipViewParent = view;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        if(skipViewParent != null){
                            ViewGroup.LayoutParams lp = skipViewParent.getLayoutParams();
                            // The offset configured in dp on the slot is converted to pixels and
                            // applied as a top margin, which only works when the parent is a
                            // FrameLayout.
                            if(lp != null && (lp instanceof FrameLayout.LayoutParams)) {
                                ((FrameLayout.LayoutParams) lp).topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), adSlot.getSkipButtonOffsetTopDp());
                                skipViewParent.setLayoutParams(lp);
                                success =true;
                            }
                        }


                        int logoViewId = ResourceUtil.getId(PtgAdSdk.getContext(), "0x2");
                        if(logoViewId != -1) {
                            View logoView = root.findViewById(logoViewId);
                            if(logoView != null){
                                logoView.getLayoutParams();
                            }
                        }

                        // Returning false cancels this draw pass, so the changed margin is shown
                        // on the next layout instead of one frame late.
                        if(success){
                            return false;
                        }else{
                            return true;
                        }
                    } catch (Exception e) {
                        // On any error the listener marks itself handled and removes itself, and
                        // drawing continues unchanged.
                        handled = true;
                        e.printStackTrace();
                        root.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean show() {
        // The slot's original container wins only while it is attached to a parent; otherwise the
        // container given to the constructor is used.
        ViewGroup container = adSlot.getOriginalAdContainer();
        if(container == null || container.getParent() == null){
            container = adContainer;
        }
        if (container == null) {
            return false;
        }
        // If loading has not finished, the request is stored and onADLoaded calls show() again
        // once it has.
        if (loadFlag) {
            if(adSlot != null && adSlot.getSkipButtonOffsetTopDp() > 0){
                setSkipTopPadding(splashAD);
            }
            splashAD.showAd(container);
        } else {
            requestShowFlag = true;
        }
        // Returns true for a deferred request too, so load() marks the ad as shown before it
        // actually appears.
        return true;
    }

    public void fetchAndShow() {
        // Sets both flags, which makes every later load() call a no-op.
        splashAD.fetchAndShowIn(adContainer);
        showFlag = true;
        fetchFlag = true;
    }

    /**
     * 只拉取开屏广告，不展示
     */
    public void fetchAdOnly(){
        // Leaves showFlag false, so the next load() goes through show() instead of fetching again.
        splashAD.fetchAdOnly();
        fetchFlag = true;
    }

}
