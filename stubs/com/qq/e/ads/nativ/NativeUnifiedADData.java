// Stand-in for the GDT ad SDK: one self-render ad; reads its served JSON and reports clicks and exposure.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.plugin.AdViews;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    private final JSONObject ad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeADEventListener listener;
    private NativeAdContainer boundContainer;
    private ImageView logo;
    private boolean exposed;

    NativeUnifiedADData(JSONObject ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.optString("txt");
    }

    public String getDesc() {
        return ad.optString("desc");
    }

    public String getImgUrl() {
        return ad.optString("img");
    }

    public List<String> getImgList() {
        List<String> list = new ArrayList<>();
        JSONArray array = ad.optJSONArray("img_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public String getIconUrl() {
        return ad.optString("img2");
    }

    public int getAdPatternType() {
        return ad.optInt("pattern_type");
    }

    public int getAppScore() {
        return ad.optInt("appscore");
    }

    public String getCTAText() {
        return ad.optString("button_txt");
    }

    public int getECPM() {
        return ad.optInt("ecpm");
    }

    public String getECPMLevel() {
        return ad.optString("ecpm_level");
    }

    public int getVideoDuration() {
        return ad.optInt("video_duration");
    }

    /**
     * This stub always returns 0, whereas the GDT SDK reports the playing video's current
     * position.
     */
    public int getVideoCurrentPosition() {
        return 0;
    }

    /** True when the ad names an app package (ext packagename or pkg_name). */
    public boolean isAppAd() {
        JSONObject ext = ad.optJSONObject("ext");
        return ext != null && (!TextUtils.isEmpty(ext.optString("packagename"))
                || !TextUtils.isEmpty(ext.optString("pkg_name")));
    }

    /** The listener in force when an event fires gets it. */
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container,
                             FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        bindAdToView(context, container, logoParams, clickViews, null);
    }

    /**
     * Adds a small GDT logo to container, makes each click (and creative) view report onADClicked,
     * and reports onADExposed once the container is attached to a window (once per ad).
     */
    public void bindAdToView(Context context, final NativeAdContainer container,
                             FrameLayout.LayoutParams logoParams, List<View> clickViews,
                             List<View> creativeViews) {
        AdViews.removeFromParent(logo);
        logo = AdViews.logo(context);
        FrameLayout.LayoutParams params = logoParams != null
                ? new FrameLayout.LayoutParams(logoParams)
                : new FrameLayout.LayoutParams(AdViews.dp(context, 46), AdViews.dp(context, 14),
                        Gravity.BOTTOM | Gravity.END);
        container.addView(logo, params);

        listenForClicks(clickViews);
        listenForClicks(creativeViews);

        boundContainer = container;
        AdViews.onceAttached(container, handler, () -> {
            if (!exposed && boundContainer == container) {
                exposed = true;
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    private void listenForClicks(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
    }
}
