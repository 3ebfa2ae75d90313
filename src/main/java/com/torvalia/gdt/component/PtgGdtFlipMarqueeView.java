/*
 * Shows a native ad's title and description as flipping marquee text, built from a
 * NativeUnifiedADData supplied at construction. setPtgAdData stores the caller's interaction
 * listener, onApplyStyle adjusts text appearance and which texts appear, and render binds the ad
 * to gdtContainer, forwards SDK events to that listener and starts the marquee. Style must be
 * applied before render, because render reads the include flags once when it builds the text list.
 * While the view is attached, a layout listener strips ImageView children from the ad container.
 */
package com.torvalia.gdt.component;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.component.PtgFlipMarqueeView;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.style.PtgStyleApply;
import com.torvalia.adsdk.lib.style.StyleAttributes;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.gdt.R;
import com.torvalia.gdt.model.PtgFlipMarqueeTextAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtgGdtFlipMarqueeView extends PtgBaseView implements PtgStyleApply {

    /**
     * Container the ad is bound to in render; it is made visible only once there is marquee text,
     * and its ImageView children are removed by removeImageListener.
     */
    private NativeAdContainer gdtContainer;
    /**
     * The single view registered for ad clicks in render.
     */
    private FrameLayout clickView;
    private PtgFlipMarqueeView flipMarqueeView;
    private NativeUnifiedADData adData;
    /**
     * Null until setPtgAdData receives a non-null ad; the SDK event callbacks read this field when
     * each event fires.
     */
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;
    private ViewTreeObserver.OnGlobalLayoutListener removeImageListener;
    /**
     * Both flags default to true, so title and description are shown unless onApplyStyle receives
     * a textTypes list; only renderAdUi reads them.
     */
    private boolean includeTitle = true;
    private boolean includeDescription = true;

    /**
     * Only this constructor stores ad data and a slot; init runs first so the child views exist
     * before anything else is set.
     */
    public PtgGdtFlipMarqueeView(Context context, AdSlot adSlot, NativeUnifiedADData adData) {
        super(context);
        init(context);
        this.adData = adData;
        setAdSlot(adSlot);
    }

    public PtgGdtFlipMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtgGdtFlipMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All later methods use these three fields, so every constructor calls init right after super.
     */
    private void init(Context context) {
        inflate(context, R.layout.ptg_gdt_custom_view_flip_marquee_text, this);
        flipMarqueeView = findViewById(R.id.ptg_title_tv);
        gdtContainer = findViewById(R.id.gdt_container);
        clickView = findViewById(R.id.ptg_click_view);
        // While the view is attached (see onAttachedToWindow), after every layout pass of the
        // container, this removes the first ImageView child it finds, at most one per pass.
        // Removing a child requests another layout, so several ImageViews are cleared over
        // successive passes. Children of other types are never touched.
        removeImageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (gdtContainer.getChildCount() > 0) {
                    int removeChildIndex = -1;
                    for (int i = 0; i < gdtContainer.getChildCount(); i++) {
                        if (gdtContainer.getChildAt(i) instanceof ImageView) {
                            removeChildIndex = i;
                            break;
                        }
                    }
                    if (removeChildIndex >= 0) {
                        gdtContainer.removeViewAt(removeChildIndex);
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(removeImageListener);
    }

    /**
     * Removal needs the same instance that was added, which is why the listener is created once in
     * init and kept in a field rather than made per attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(removeImageListener);
    }

    /**
     * A null argument is ignored and keeps any earlier listener. Because callbacks read the field
     * at event time, a listener set after render still gets later events.
     */
    public void setPtgAdData(PtgFlipMarqueeTextAd ptgAdData) {
        if (ptgAdData != null) {
            adInteractionListener = ptgAdData.getAdInteractionListener();
        }
    }

    /**
     * Builds a JSON snapshot of the ad's fields only for the debug log, then binds the ad, bridges
     * its events and starts the marquee; any exception thrown on the way is printed and reported
     * to the listener as error 50007 with the exception message.
     */
    @Override
    public void render() {
        try {
            // pattern type 2 is video
            if (adData.getAdPatternType() == 2) {
                adInteractionListener.onError(new AdErrorImpl(50007, "not support video"));
                // Returns before any binding, so nothing is shown for this pattern type.
                return;
            }
            final Context context = getContext();

            JSONObject jsonObject = new JSONObject();
            // A JSONException here is only printed; rendering continues because the object feeds
            // nothing but the log.
            try {
                jsonObject.put("title", adData.getTitle());
                jsonObject.put("desc", adData.getDesc());
                jsonObject.put("imgUrl", adData.getImgUrl());
                List<String> imgList = adData.getImgList();
                // A null image list is logged as an empty array, so the imgUrls key is present
                // either way.
                if (imgList != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : imgList) {
                        jsonArray.put(url);
                    }
                    jsonObject.put("imgUrls", jsonArray);
                } else {
                    jsonObject.put("imgUrls", new JSONArray());
                }
                jsonObject.put("adPatternType", adData.getAdPatternType());
                jsonObject.put("iconUrl", adData.getIconUrl());
                jsonObject.put("appScore", adData.getAppScore());
                jsonObject.put("ctaText", adData.getCTAText());
                jsonObject.put("ecpm", adData.getECPM());
                jsonObject.put("ecpmLevel", adData.getECPMLevel());
                jsonObject.put("videoCurrentPosition", adData.getVideoCurrentPosition());
                jsonObject.put("videoDuration", adData.getVideoDuration());
                Logger.d("PTG_AD_LOG", "", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Binding and the marquee need a Context; without one the method ends with no
            // callback.
            if (context != null) {
                List<View> clickViews = new ArrayList<>();
                // The same one-element list is passed for both view-list arguments of
                // bindAdToView.
                clickViews.add(clickView);

                flipMarqueeView.setClickable(true);
                adData.bindAdToView(context, gdtContainer, null, clickViews, clickViews);
                // Exposure, click and error events are forwarded only when a listener is set, and
                // status changes are ignored. SDK errors keep their own code and message when
                // rewrapped.
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {
                        if (adInteractionListener != null) {
                            adInteractionListener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });

                // Passes the raw strings; renderAdUi decides which of them to show.
                renderAdUi(adData.getTitle(), adData.getDesc());
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (adInteractionListener != null) {
                adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
            }
        }
    }

    /**
     * Builds up to two entries, title first, skipping empty strings and any type excluded by
     * style. Example: textTypes ["description"] with both strings non-empty yields a one-item list
     * holding the description. With an empty list the marquee is not started and the container's
     * visibility is left as it was.
     */
    private void renderAdUi(String titleStr, String descStr) {
        List<String> contents = new ArrayList<>();
        if (includeTitle && !TextUtils.isEmpty(titleStr)) {
            contents.add(titleStr);
        }
        if (includeDescription && !TextUtils.isEmpty(descStr)) {
            contents.add(descStr);
        }
        if (!contents.isEmpty()) {
            flipMarqueeView.startWithList(contents);
            gdtContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onApplyStyle(StyleConfiguration styleConfiguration) {
        try {
            //字体大小
            Integer textSize = (Integer) styleConfiguration.getAttribute(StyleAttributes.textSize);
            if (textSize != null) {
                flipMarqueeView.setTextSize(textSize);
            }
            //字体颜色 代码示例
            Integer textColor = (Integer) styleConfiguration.getAttribute(StyleAttributes.textColor);
            if (textColor != null) {
                flipMarqueeView.setTextColor(textColor);
            }
            //字体margin margin单位是dp 代码示例
            RectF flipTextMargin = (RectF) styleConfiguration.getAttribute(StyleAttributes.textMargin);
            if (flipTextMargin != null) {
                // The dp margins are converted to pixels with the SDK's global Context. They apply
                // only when the marquee's parent gives it FrameLayout params and are ignored
                // otherwise.
                ViewGroup.LayoutParams layoutParams = flipMarqueeView.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                    frameLayoutParams.topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), flipTextMargin.top);
                    frameLayoutParams.bottomMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), flipTextMargin.bottom);
                    frameLayoutParams.leftMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), flipTextMargin.left);
                    frameLayoutParams.rightMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), flipTextMargin.right);
                    // Setting the params again requests a layout, so the new margins take effect.
                    flipMarqueeView.setLayoutParams(layoutParams);
                }
            }
            //是否是单行展示 代码示例
            Boolean singleLine = (Boolean) styleConfiguration.getAttribute(StyleAttributes.singleLine);
            if (singleLine != null) {
                flipMarqueeView.setSingleLine(singleLine);
            }
            //对齐方式 代码示例
            Integer gravity = (Integer) styleConfiguration.getAttribute(StyleAttributes.gravity);
            if (gravity != null) {
                flipMarqueeView.setGravity(gravity);
            }

            // 翻转间隔
            Long flipInterval = (Long) styleConfiguration.getAttribute(StyleAttributes.flipInterval);
            if (flipInterval != null) {
                // Long values are narrowed with intValue, so a value beyond int range wraps.
                flipMarqueeView.setInterval(flipInterval.intValue());
            }
            // 翻转动画时长
            Long flipAnimDuration = (Long) styleConfiguration.getAttribute(StyleAttributes.flipAnimDuration);
            if (flipAnimDuration != null) {
                flipMarqueeView.setAnimDuration(flipAnimDuration.intValue());
            }

            // 展示内容
            List<String> textTypes = (List<String>) styleConfiguration.getAttribute(StyleAttributes.textTypes);
            // Matching is exact and case-sensitive: a list naming neither "title" nor
            // "description" turns both off, and renderAdUi then shows nothing. An absent list
            // keeps the previous choice.
            if (textTypes != null) {
                includeTitle = textTypes.contains("title");
                includeDescription = textTypes.contains("description");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (adInteractionListener != null) {
                adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
            }
        }
    }
}
