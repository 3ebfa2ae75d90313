/*
 * Displays a native ad from the ad library as a scrolling marquee of its title and description,
 * inside a container that the library binds for tracking. A host builds it with an ad slot and ad
 * data, hands over the listener through setPtgAdData, may push style attributes through
 * onApplyStyle, and then calls render. Render binds the ad to the container and the click overlay,
 * forwards exposure, click and error events to the listener, and fills the marquee. The include
 * flags written by onApplyStyle are read during render. While the view is attached, a
 * global-layout listener strips ImageView children from the container.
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
import com.torvalia.adsdk.lib.component.PtgScrollMarqueeView;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.style.PtgStyleApply;
import com.torvalia.adsdk.lib.style.StyleAttributes;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.gdt.R;
import com.torvalia.gdt.model.PtgScrollMarqueeTextAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtgGdtScrollMarqueeView extends PtgBaseView implements PtgStyleApply {
    /**
     * Native ad data bound by render. Only the three-argument constructor sets it, so after
     * inflation from XML it is null and render's first access throws into its outer catch.
     */
    private NativeUnifiedADData adData;
    private NativeAdContainer gdtContainer;
    private PtgScrollMarqueeView scrollMarqueeView;
    /**
     * Overlay from the layout, registered as the only click view when the ad is bound.
     */
    private FrameLayout clickView;
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;
    private ViewTreeObserver.OnGlobalLayoutListener removeImageListener;
    /**
     * Both flags start true and change only when a style supplies a text-type list. renderAdUi
     * reads them, so a style must be applied before render to take effect.
     */
    private boolean includeTitle = true;
    private boolean includeDescription = true;

    public PtgGdtScrollMarqueeView(Context context, AdSlot adSlot, NativeUnifiedADData adData) {
        super(context);
        // init runs before adData and the slot are stored; it only inflates and looks up views, so
        // it needs neither.
        init(context);
        this.adData = adData;
        setAdSlot(adSlot);
    }

    public PtgGdtScrollMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtgGdtScrollMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches the marquee, the container and the click
     * overlay. All three constructors call it, so these fields are set before any other method
     * runs.
     */
    private void init(Context context) {
        inflate(context, R.layout.ptg_gdt_custom_view_scroll_marquee_text, this);
        scrollMarqueeView = findViewById(R.id.ptg_title_tv);
        gdtContainer = findViewById(R.id.gdt_container);
        clickView = findViewById(R.id.ptg_click_view);
        // While the view is attached (see onAttachedToWindow), on every layout pass this removes
        // the first ImageView child of the container, one per pass, as long as one remains.
        removeImageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the first ImageView added to the container
                if (gdtContainer.getChildCount() > 0) {
                    // -1 marks that no ImageView was found, and then nothing is removed. The loop
                    // stops at the lowest-index match, e.g. children [TextView, ImageView,
                    // ImageView] lose index 1 on this pass and the other ImageView on the next
                    // layout.
                    int index = -1;
                    for (int i = 0; i < gdtContainer.getChildCount(); i++) {
                        if (gdtContainer.getChildAt(i) instanceof ImageView) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        gdtContainer.removeViewAt(index);
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the listener fires only while
        // the view is in a window, and a reattached view registers again.
        getViewTreeObserver().addOnGlobalLayoutListener(removeImageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(removeImageListener);
    }

    /**
     * Only the interaction listener is taken from the wrapper, and a null wrapper leaves the
     * current listener unchanged. Call this before render so that events and errors have a
     * receiver.
     */
    public void setPtgAdData(PtgScrollMarqueeTextAd ptgAdData) {
        if (null != ptgAdData) {
            adInteractionListener = ptgAdData.getAdInteractionListener();
        }
    }

    @Override
    public void render() {
        try {
            // Pattern type 2 is turned away with code 50007 before anything is bound. This call
            // has no null check, so with no listener set it throws and the outer catch only prints
            // it.
            if (adData.getAdPatternType() == 2) {
                adInteractionListener.onError(new AdErrorImpl(50007, "not support video"));
                return;
            }
            Context context = getContext();
            // The JSON snapshot of the ad's fields feeds only the debug log. Its own catch keeps a
            // put failure from stopping the binding below.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", adData.getTitle());
                jsonObject.put("desc", adData.getDesc());
                jsonObject.put("imgUrl", adData.getImgUrl());
                List<String> imgList = adData.getImgList();
                // A null image list is logged as an empty array, so imgUrls is present either way.
                if (null != imgList) {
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

            // With no context, nothing is bound or displayed and no error is reported.
            if (null != context) {
                List<View> clickViews = new ArrayList<>();
                clickViews.add(clickView);
                scrollMarqueeView.setClickable(true);
                // The same one-element list, holding only the click overlay, is passed for both
                // view-list arguments.
                adData.bindAdToView(context, gdtContainer, null, clickViews, clickViews);
                // 添加交互监听
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        if (null != adInteractionListener) {
                            adInteractionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (null != adInteractionListener) {
                            adInteractionListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {
                        if (null != adInteractionListener) {
                            // The library's error code and message are copied unchanged into the
                            // SDK error type.
                            adInteractionListener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
                // Text is filled only after binding and listener setup succeed; an exception
                // earlier skips it.
                renderAdUi(adData.getTitle(), adData.getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != adInteractionListener) {
                adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
            }
        }
    }

    /**
     * Builds the marquee lines in a fixed order, title then description, skipping empty or
     * excluded ones: title "A" with an empty description gives ["A"]. If the list ends up empty,
     * neither the marquee content nor the container visibility is touched.
     */
    private void renderAdUi(String adTitle, String adDescription) {
        List<String> contentList = new ArrayList<>();
        if (includeTitle && !TextUtils.isEmpty(adTitle)) {
            contentList.add(adTitle);
        }
        if (includeDescription && !TextUtils.isEmpty(adDescription)) {
            contentList.add(adDescription);
        }
        if (!contentList.isEmpty()) {
            scrollMarqueeView.setContent(contentList);
            gdtContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each attribute is optional and applied only when present. The casts assume the types shown,
     * so a value of another type throws and is reported with code 50007. In that case earlier
     * attributes stay applied and later ones are skipped.
     */
    @Override
    public void onApplyStyle(StyleConfiguration configuration) {
        try {
            Integer textSize = (Integer) configuration.getAttribute(StyleAttributes.textSize);
            if (null != textSize) {
                scrollMarqueeView.setTextSize(textSize);
            }
            Integer textColor = (Integer) configuration.getAttribute(StyleAttributes.textColor);
            if (null != textColor) {
                scrollMarqueeView.setTextColor(textColor);
            }
            RectF textMargin = (RectF) configuration.getAttribute(StyleAttributes.textMargin);
            if (null != textMargin) {
                ViewGroup.LayoutParams layoutParams = scrollMarqueeView.getLayoutParams();
                // Margins are set only when the marquee's params are FrameLayout params; other
                // params are left alone. The dip values are converted to pixels using the SDK's
                // global context.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                    frameLayoutParams.topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), textMargin.top);
                    frameLayoutParams.bottomMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), textMargin.bottom);
                    frameLayoutParams.leftMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), textMargin.left);
                    frameLayoutParams.rightMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), textMargin.right);
                    // Setting the params again makes the view pick up the changed margins.
                    scrollMarqueeView.setLayoutParams(layoutParams);
                }
            }
            Integer repeatType = (Integer) configuration.getAttribute(StyleAttributes.repeatType);
            if (null != repeatType) {
                scrollMarqueeView.setRepeatType(repeatType);
            }
            Integer textDistance = (Integer) configuration.getAttribute(StyleAttributes.textDistance);
            if (null != textDistance) {
                scrollMarqueeView.setTextDistance(textDistance);
            }
            Float locationDistance = (Float) configuration.getAttribute(StyleAttributes.startLocationDistance);
            if (null != locationDistance) {
                // Truncated toward zero, e.g. 12.7 becomes 12.
                scrollMarqueeView.setStartLocationDistance(locationDistance.intValue());
            }
            Float textSpeed = (Float) configuration.getAttribute(StyleAttributes.textSpeed);
            if (null != textSpeed) {
                scrollMarqueeView.setTextSpeed(textSpeed);
            }
            Boolean isClickStop = (Boolean) configuration.getAttribute(StyleAttributes.isClickStop);
            if (null != isClickStop) {
                scrollMarqueeView.setClickStop(isClickStop);
            }
            Boolean isResetLocation = (Boolean) configuration.getAttribute(StyleAttributes.isResetLocation);
            if (null != isResetLocation) {
                scrollMarqueeView.setResetLocation(isResetLocation);
            }
            List<String> textTypes = (List<String>) configuration.getAttribute(StyleAttributes.textTypes);
            if (null != textTypes) {
                // A supplied list replaces both flags: ["title"] shows only the title, and an
                // empty list shows neither, so renderAdUi then leaves the marquee unfilled.
                includeTitle = textTypes.contains("title");
                includeDescription = textTypes.contains("description");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != adInteractionListener) {
                adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
            }
        }
    }

}
