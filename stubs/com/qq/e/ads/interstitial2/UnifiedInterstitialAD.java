// Stand-in for the GDT ad SDK: an interstitial shown as a plain overlay over the activity.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.AdViews;
import com.qq.e.comm.plugin.Served;
import com.qq.e.comm.plugin.ad.Link;
import com.qq.e.comm.plugin.ad.p;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class UnifiedInterstitialAD {
    // Where the project's parser reads the loaded ad: a.a.a.d.f.a is its com.qq.e.comm.plugin.ad.p.
    private Link a;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject ad;
    private View overlay;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Posts onADReceive with the first served ad, or onNoAD (5004) when none was served. */
    public void loadAD() {
        final List<JSONObject> ads = Served.first(posId, 1);
        handler.post(() -> {
            if (ads.isEmpty()) {
                listener.onNoAD(Served.noAd());
                return;
            }
            ad = ads.get(0);
            a = Link.path(new p(ad), "a", "a", "d", "f", "a");
            listener.onADReceive();
        });
    }

    /** Puts the loaded ad over the activity; does nothing without one or while it is shown. */
    public void show(Activity activity) {
        if (ad == null || overlay != null) {
            return;
        }
        FrameLayout view = AdViews.content(activity, ad, v -> listener.onADClicked());
        view.setBackgroundColor(Color.WHITE);
        view.addView(AdViews.closeMark(activity, v -> close()));
        AdViews.overlay(activity, view);
        overlay = view;
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    /** The loaded ad's JSON fields. */
    public Map<String, Object> getExt() {
        return Served.fields(ad);
    }

    /** Removes the overlay and cancels pending callbacks. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdViews.removeFromParent(overlay);
        overlay = null;
    }

    private void close() {
        if (overlay == null) {
            return;
        }
        AdViews.removeFromParent(overlay);
        overlay = null;
        listener.onADClosed();
    }
}
