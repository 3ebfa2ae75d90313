// Stand-in for the GDT ad SDK: a splash ad with a 5 s countdown, shown in the caller's container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.AdViews;
import com.qq.e.comm.plugin.Served;
import com.qq.e.comm.plugin.ad.Link;

import org.json.JSONObject;

import java.util.List;

public class SplashAD {
    private static final long COUNTDOWN_MS = 5000;
    private static final long EXPIRY_MS = 30 * 60 * 1000L;

    // Where the project reads the fetched splash: a.a is its root, whose field g holds the ad.
    private Link a;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Root root;
    private TextView countdown;
    private long remaining;
    private long countdownStart;
    private boolean showing;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this(activity, null, appId, posId, listener, 0);
    }

    /** With a skip container, a click on it skips, and the splash shows no skip bar of its own. */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        // appId and fetchDelay are ignored in this stub, whereas the GDT SDK uses fetchDelay as
        // the timeout for fetching the ad.
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
        if (skipContainer != null) {
            skipContainer.setOnClickListener(v -> dismiss());
        }
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this(activity, null, null, posId, listener, 0);
    }

    /** Posts onADLoaded (expiring 30 minutes after this call), or onNoAD (5004) when none was served. */
    public void fetchAdOnly() {
        fetch(null);
    }

    /** Fetches, then shows in container. */
    public void fetchAndShowIn(ViewGroup container) {
        fetch(container);
    }

    /**
     * In this stub preLoad does nothing, unlike the GDT SDK, where it fetches splash material
     * ahead of time.
     */
    public void preLoad() {
    }

    /**
     * Adds the splash to container: onADPresent, onADExposure and onADTick(5000), then a tick a
     * second down to onADTick(0), then onADDismissed. Without a fetched ad: onNoAD (5004).
     */
    public void showAd(ViewGroup container) {
        if (root == null) {
            handler.post(() -> listener.onNoAD(Served.noAd()));
            return;
        }
        if (showing || container == null) {
            return;
        }
        AdViews.removeFromParent(root);
        container.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        remaining = COUNTDOWN_MS;
        handler.post(() -> {
            if (showing) {
                listener.onADPresent();
                listener.onADExposure();
                countdownStart = SystemClock.uptimeMillis();
                tick();
            }
        });
    }

    private void fetch(final ViewGroup showIn) {
        // In this stub the ad comes only from what GDTADManager.serve stored for posId, with no
        // network request, unlike the GDT SDK, which requests splash ads from its servers.
        final List<JSONObject> ads = Served.first(posId, 1);
        final long expireTimestamp = SystemClock.elapsedRealtime() + EXPIRY_MS;
        handler.post(() -> {
            if (ads.isEmpty()) {
                listener.onNoAD(Served.noAd());
                return;
            }
            root = buildRoot(ads.get(0));
            a = Link.path(root, "a");
            listener.onADLoaded(expireTimestamp);
            if (showIn != null && SystemClock.elapsedRealtime() < expireTimestamp) {
                showAd(showIn);
            }
        });
    }

    /** Ad content, a small logo and, without a skip container, the skip bar (countdown + skip). */
    private Root buildRoot(JSONObject ad) {
        Root newRoot = new Root(activity, ad);
        newRoot.addView(AdViews.content(activity, ad, v -> click()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newRoot.addView(AdViews.logo(activity), new FrameLayout.LayoutParams(
                AdViews.dp(activity, 46), AdViews.dp(activity, 14), Gravity.BOTTOM | Gravity.END));
        if (skipContainer == null) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setTag(AdViews.TAG_SKIP);
            bar.setContentDescription("skip");
            bar.setOrientation(LinearLayout.HORIZONTAL);
            countdown = new TextView(activity);
            TextView skip = new TextView(activity);
            skip.setText("\u8df3\u8fc7");
            bar.addView(countdown);
            bar.addView(skip);
            bar.setClickable(true);
            bar.setOnClickListener(v -> dismiss());
            newRoot.addView(bar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        return newRoot;
    }

    private void tick() {
        if (!showing) {
            return;
        }
        if (countdown != null) {
            countdown.setText(String.valueOf(remaining / 1000));
        }
        listener.onADTick(remaining);
        if (remaining <= 0) {
            dismiss();
            return;
        }
        remaining -= 1000;
        // A tick a second, counted from the first tick so the countdown does not drift.
        handler.postAtTime(tick, countdownStart + COUNTDOWN_MS - remaining);
    }

    private void click() {
        if (showing) {
            listener.onADClicked();
            dismiss();
        }
    }

    /** Ends the shown splash at once: the countdown stops and onADDismissed follows. */
    private void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(tick);
        listener.onADDismissed();
    }

    /** The splash root; its field g is where the project's parser reads the ad. */
    private static final class Root extends FrameLayout {
        private final com.qq.e.comm.plugin.s.a g;

        Root(Context context, JSONObject ad) {
            super(context);
            g = new com.qq.e.comm.plugin.s.a(ad);
        }
    }
}
