// Stand-in for the GDT ad SDK: an express ad view showing one served ad's title and image.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.plugin.AdViews;
import com.qq.e.comm.plugin.ad.Link;
import com.qq.e.comm.plugin.ad.p;

import org.json.JSONObject;

public class NativeExpressADView extends FrameLayout {
    // Where the project's parser reads the ad: f.a is its com.qq.e.comm.plugin.ad.p.
    private final Link f;

    private final JSONObject ad;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeExpressMediaListener mediaListener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, JSONObject ad, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
        this.f = Link.path(new p(ad), "a");
        setOnClickListener(v -> click());
    }

    public AdData getBoundData() {
        final int patternType = ad.optInt("pattern_type");
        return () -> patternType;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Lays out the ad's title and image with a close mark and posts onRenderSuccess; the first
     * render also arms the exposure (once attached) and, for a video ad with a media listener,
     * plays it: onVideoReady, onVideoStart, then onVideoComplete after video_duration ms.
     */
    public void render() {
        if (destroyed) {
            return;
        }
        removeAllViews();
        addView(AdViews.content(getContext(), ad, v -> click()), new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(AdViews.closeMark(getContext(), v -> {
            if (!destroyed) {
                listener.onADClosed(this);
            }
        }));
        handler.post(() -> listener.onRenderSuccess(this));
        if (rendered) {
            return;
        }
        rendered = true;
        AdViews.onceAttached(this, handler, () -> {
            if (!destroyed && !exposed) {
                exposed = true;
                listener.onADExposure(this);
            }
        });
        if (mediaListener != null && ad.optInt("pattern_type") == 2) {
            playVideo();
        }
    }

    private void playVideo() {
        final long duration = ad.optLong("video_duration");
        handler.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoReady(this, duration);
                mediaListener.onVideoStart(this);
            }
            handler.postDelayed(() -> {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete(this);
                }
            }, duration);
        });
    }

    private void click() {
        if (!destroyed) {
            listener.onADClicked(this);
        }
    }

    /** Removes the ad's views and cancels its pending callbacks. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
