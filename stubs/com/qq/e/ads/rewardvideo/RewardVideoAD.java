// Stand-in for the GDT ad SDK: a reward video shown as a plain full-screen view; its length is video_duration.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.AdViews;
import com.qq.e.comm.plugin.Served;
import com.qq.e.comm.plugin.ad.Link;

import org.json.JSONObject;

import java.util.List;

public class RewardVideoAD {
    // Where the project's parser reads the loaded ad: c.a.h is an Object[] holding its JSON string.
    private Link c;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playEnd = this::playEnd;
    private JSONObject ad;
    private View shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Posts onADLoad then onVideoCached with the first served ad, or onError (5004) when none was served. */
    public void loadAD() {
        final List<JSONObject> ads = Served.first(posId, 1);
        handler.post(() -> {
            if (ads.isEmpty()) {
                listener.onError(Served.noAd());
                return;
            }
            ad = ads.get(0);
            c = Link.path(new Object[]{ad.toString()}, "a", "h");
            listener.onADLoad();
            handler.post(listener::onVideoCached);
        });
    }

    /**
     * Puts the ad full screen over the activity: onADShow and onADExpose, then onVideoComplete and
     * onReward once video_duration ms have passed. Without a loaded ad: onError (5004).
     */
    public void showAD(Activity activity) {
        if (ad == null) {
            handler.post(() -> listener.onError(Served.noAd()));
            return;
        }
        final FrameLayout view = AdViews.content(activity, ad, v -> listener.onADClick());
        view.setBackgroundColor(Color.WHITE);
        view.addView(AdViews.closeMark(activity, v -> close(view)));
        AdViews.overlay(activity, view);
        shown = view;
        final long duration = ad.optLong("video_duration");
        handler.post(() -> {
            if (shown == view) {
                listener.onADShow();
                listener.onADExpose();
                // The video plays from its exposure on.
                handler.postDelayed(playEnd, duration);
            }
        });
    }

    private void playEnd() {
        listener.onVideoComplete();
        listener.onReward();
    }

    /** Closing before the video's end gives no reward. */
    private void close(View view) {
        if (shown != view) {
            return;
        }
        handler.removeCallbacks(playEnd);
        AdViews.removeFromParent(view);
        shown = null;
        listener.onADClose();
    }
}
