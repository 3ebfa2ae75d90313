/*
 * Adapts a GDT SplashAD to the SDK's splash interfaces, so callers see PtgAdNative and PtgSplashAd
 * callbacks instead of the GDT listener. The constructor checks for an ad container and builds the
 * SplashAD with its listener. fetchAdOnly starts the request. On a successful load the caller
 * receives a PtgSplashAd, whose load() shows the ad in the slot's container and whose
 * setSplashInteractionListener supplies the listener for later click, exposure, tick and dismiss
 * events. The countdown fields, which the first tick sets, and the click and finish flags are
 * shared across callbacks to decide whether a dismissal counts as time over or as a skip.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.filter.GdtSplashAdFilterAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashADNewLoader {

    private static final String TAG = "GdtSplashNewADLoader ";
    private AdSlot tempAdSlot;
    private PtgAdNative.SplashAdListener splashAdListener;
    private PtgSplashAd.AdInteractionListener adInteractionListener;
    private SplashAD splashAD = null;

    /**
     * Stays -1 until the first onADTick, which sets it together with countDownTime; -1 therefore
     * means no tick has arrived yet.
     */
    private volatile long startCountDownTime = -1;
    private volatile long countDownTime = -1;
    /**
     * Set by whichever of onADTick or onADDismissed reports the natural end first, so that path
     * does not report onAdTimeOver a second time.
     */
    private volatile boolean hasCallFinishAd = false;
    /**
     * Set on a click, and cleared at the end of every dismissal, so it only affects the next
     * onADDismissed.
     */
    private volatile boolean hasCallClicked = false;

    /**
     * When the slot has no container, this reports error 50000 and returns before any field is
     * assigned. A later fetchAdOnly then finds splashAD null, and because splashAdListener is also
     * unset, it reports nothing.
     */
    public GdtSplashADNewLoader(final AdSlot adSlot, final PtgAdNative.SplashAdListener listener, final Activity activity, final String codeId) {
        if (adSlot.getAdContainer() == null) {
            if (listener != null) {
                Logger.d(TAG, "GdtSplashNewADLoader error not container provider");
                listener.onError(new AdErrorImpl(50000, "not container provide"));
            }
            return;
        }
        tempAdSlot = adSlot;
        splashAdListener = listener;
        splashAD = new SplashAD(activity, codeId, new SplashADListener() {

            /**
             * 广告关闭回调
             */
            @Override
            public void onADDismissed() {
                Logger.d(TAG, "onADDismissed ad close.");
                if (adInteractionListener != null) {

                    if (!hasCallClicked) {
                        long curTime = SystemClock.uptimeMillis();

                        // Example: the first tick reported 5000 ms at uptime 1000. A dismissal at
                        // 6200 gives 5200 >= 5000, so it counts as time over; a dismissal at 3000
                        // gives 2000, so it counts as a skip. If no tick ever arrived, both fields
                        // are -1 and any uptime passes this check.
                        if (curTime - startCountDownTime >= countDownTime) {  //回调时间(结束时间) - 开始时间 >= 广告原始时间, 算作自然结束
                            // Skips the report when a zero tick has already sent onAdTimeOver.
                            if (!hasCallFinishAd) {
                                hasCallFinishAd = true;
                                adInteractionListener.onAdTimeOver();
                            }
                        } else {  //否则可能被跳过
                            hasCallFinishAd = true;
                            adInteractionListener.onAdSkip();
                        }
                    } else {
                        // After a click, the dismissal is reported as time over without checking
                        // the elapsed time or hasCallFinishAd.
                        adInteractionListener.onAdTimeOver();
                    }
                }

                //重置点击标志位
                hasCallClicked = false;
            }

            /**
             *  广告加载失败回调
             */
            @Override
            public void onNoAD(AdError adError) {
                Logger.d(TAG, "onNoAD error code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());
                // Delivers the error on the UI thread through MainLooper, while the log above runs
                // on the calling thread.
                MainLooper.runOnUiThread(() -> {
                    if (listener != null) {
                        int errorCode = adError.getErrorCode();
                        // GDT codes 5004, 5005 and 5009 are all reported as 10000 with the
                        // original message kept; every other code passes through unchanged.
                        if (errorCode == 5004 || errorCode == 5005 || errorCode == 5009) {
                            listener.onError(new AdErrorImpl(10000, adError.getErrorMsg()));
                        } else {
                            listener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }
                });
            }

            /**
             * 广告展示回调
             */
            @Override
            public void onADPresent() {
                Logger.d(TAG, "onADPresent");

            }

            /**
             * 广告点击回调
             */
            @Override
            public void onADClicked() {
                Logger.d(TAG, "onADClicked");
                if (adInteractionListener != null) {
                    // The flag is only raised when an interaction listener is present, so clicks
                    // before setSplashInteractionListener do not affect dismissal handling.
                    hasCallClicked = true;
                    adInteractionListener.onAdClicked();
                }
            }

            /**
             * 广告倒计时回调
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                Logger.d(TAG, "onADTick: " + millisUntilFinished / 1000);

                // Only the first tick records values, and its remaining time is taken as the full
                // countdown length.
                if (startCountDownTime < 0) {
                    //获取广告展示的倒计时时间 start
                    countDownTime = millisUntilFinished;
                    startCountDownTime = SystemClock.uptimeMillis();
                    //获取广告展示的倒计时时间 end
                }

                if (hasCallFinishAd) {
                    return;
                }

                // Reports time over once the countdown reaches zero, if a listener has been set.
                if (millisUntilFinished <= 0 && adInteractionListener != null) {
                    hasCallFinishAd = true;
                    adInteractionListener.onAdTimeOver();
                }
            }


            /**
             * 广告曝光回调
             */
            @Override
            public void onADExposure() {
                Logger.d(TAG, "onADExposure");
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow();
                }
            }

            /**
             * 广告请求成功回调
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.d(TAG, "onADLoaded successful.");
                // A load that arrives after expireTimestamp, measured on the elapsedRealtime
                // clock, is turned into onTimeout instead of handing out an ad.
                if (SystemClock.elapsedRealtime() < expireTimestamp) {
                    splashAdListener.onSplashAdLoad(new PtgSplashAd() {

                        // Built from the slot and SplashAD as they are when the ad loads;
                        // setAdFilterAdapter can replace it.
                        private AdFilterAdapter mFilterAdapter = new GdtSplashAdFilterAdapter(tempAdSlot, splashAD);

                        private String mAdId;

                        @Override
                        public void load() {
                            // showAdvert's result is ignored, so a slot without a container shows
                            // nothing and raises no error.
                            showAdvert();
                        }

                        @Override
                        public void preload() {
                            if (splashAD != null) {
                                splashAD.preLoad();
                            }
                        }

                        @Override
                        public void setDownloadListener(PtgAppDownloadListener listener) {

                        }

                        @Override
                        public void setSplashInteractionListener(AdInteractionListener listener) {
                            adInteractionListener = listener;
                        }

                        @Override
                        public String getAdId() {
                            // The request id is fetched lazily and cached once it is non-empty; it
                            // stays null while the adapter has no AdInfo.
                            if (TextUtils.isEmpty(mAdId)) {
                                AdInfo adInfo = mFilterAdapter.getAdInfo();
                                if (adInfo != null) {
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
                        public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
                            this.mFilterAdapter = adFilterAdapter;
                        }

                        @Override
                        public int getInteractionType() {
                            return -1;
                        }

                        @Override
                        public Consumer getConsumer() {
                            return Consumer.GDT;
                        }

                        @Override
                        public void destroy() {
                            // Clears the enclosing loader's fields, not copies of them. After
                            // this, fetchAdOnly reports 50003, and later GDT callbacks find no
                            // interaction listener.
                            if (tempAdSlot != null && tempAdSlot.getAdContainer() != null) {
                                tempAdSlot.setAdContainer(null);
                                tempAdSlot.setOriginalAdContainer(null);
                                tempAdSlot = null;
                            }
                            splashAdListener = null;
                            adInteractionListener = null;
                            splashAD = null;
                        }

                    });
                } else {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
            }
        });
    }

    /**
     * Only requests the ad. Display happens later, through the PtgSplashAd's load(), once
     * onADLoaded has delivered it.
     */
    public void fetchAdOnly() {
        if (!checkRequirement()) {
            if (splashAdListener != null) {
                splashAdListener.onError(new AdErrorImpl(50003, "provider unavailable."));
            }
            return;
        }

        // The container is checked again here because the slot's container can be cleared after
        // construction, for example by destroy.
        if (tempAdSlot.getAdContainer() == null) {
            if (splashAdListener != null) {
                splashAdListener.onError(new AdErrorImpl(50000, "not container provider"));
            }
            return;
        }

        splashAD.fetchAdOnly();
    }

    // 检测环境
    private boolean checkRequirement() {
        if (splashAD == null) {
            Logger.d(TAG, "ad isEmpty");
            return false;
        }
        return true;
    }

    //展示广告，要求 AdSlot 中必须携带有广告容器
    private boolean showAdvert() {
        // Shows the ad in whatever container the slot currently holds, and returns false when
        // there is none.
        if (tempAdSlot.getAdContainer() != null) {
            splashAD.showAd(tempAdSlot.getAdContainer());
            return true;
        } else {
            return false;
        }
    }
}
