// Stand-in for the GDT ad SDK: a banner view that shows the ads served to its position id in turn.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.plugin.AdViews;
import com.qq.e.comm.plugin.Served;
import com.qq.e.comm.plugin.ad.Link;
import com.qq.e.comm.plugin.ad.p;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    // Where the project's parser reads the shown ad: a.b.d.f.a is its com.qq.e.comm.plugin.ad.p.
    private Link a;

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::refresh;
    private JSONObject ad;
    private int next;
    private int refreshSeconds;
    private long nextRefreshAt;
    private boolean exposurePending;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> click());
    }

    /** Posts the showing of the next served ad (onADReceive), or onNoAD (5004) when none was served. */
    public void loadAD() {
        final JSONObject nextAd = nextAd();
        handler.post(() -> show(nextAd));
    }

    /** Above 0: shows the next served ad every so many seconds; 0 stops that. */
    public void setRefresh(int seconds) {
        handler.removeCallbacks(refresh);
        refreshSeconds = seconds;
        if (seconds > 0 && !destroyed) {
            nextRefreshAt = SystemClock.uptimeMillis() + seconds * 1000L;
            handler.postAtTime(refresh, nextRefreshAt);
        }
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
        // Accepted; the stand-in does not act on it.
    }

    /** The shown ad's JSON fields. */
    public Map<String, Object> getExt() {
        return Served.fields(ad);
    }

    /** Stops the refresh, cancels pending callbacks and clears the banner. */
    public void destroy() {
        destroyed = true;
        refreshSeconds = 0;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private void refresh() {
        show(nextAd());
        if (refreshSeconds > 0) {
            // Counted from the previous refresh's due time, so refreshes do not drift.
            nextRefreshAt += refreshSeconds * 1000L;
            handler.postAtTime(refresh, nextRefreshAt);
        }
    }

    /** The served ads of posId taken in turn, starting with the first; null when none. */
    private JSONObject nextAd() {
        List<JSONObject> ads = Served.all(posId);
        if (ads.isEmpty()) {
            return null;
        }
        return ads.get(next++ % ads.size());
    }

    private void show(JSONObject newAd) {
        if (destroyed) {
            return;
        }
        if (newAd == null) {
            listener.onNoAD(Served.noAd());
            return;
        }
        ad = newAd;
        a = Link.path(new p(newAd), "b", "d", "f", "a");
        removeAllViews();
        addView(AdViews.content(getContext(), newAd, v -> click()), new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(AdViews.closeMark(getContext(), v -> {
            if (!destroyed) {
                listener.onADClosed();
            }
        }));
        listener.onADReceive();
        exposurePending = true;
        if (isAttachedToWindow()) {
            postExposure();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (exposurePending) {
            postExposure();
        }
    }

    /** Each shown ad is exposed once, when the banner is on screen. */
    private void postExposure() {
        handler.post(() -> {
            if (exposurePending && isAttachedToWindow() && !destroyed) {
                exposurePending = false;
                listener.onADExposure();
            }
        });
    }

    private void click() {
        if (ad != null && !destroyed) {
            listener.onADClicked();
        }
    }
}
