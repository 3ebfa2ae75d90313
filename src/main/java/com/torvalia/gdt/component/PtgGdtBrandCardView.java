/*
 * Card-shaped native ad view that binds a native ad data object to an inflated layout and fills in
 * its title, description and image. Construction inflates the layout and sets a 3.75
 * width-to-height ratio, which setAdSlot replaces with fixed sizes when the slot gives an accepted
 * size. Callers pass the interaction listener through setPtgAdData, then call render, which binds
 * the ad, relays its events and downloads the image; renderAdUi then writes texts and bitmap and
 * shows the board. onApplyStyle copies style settings onto the child views, and failures in render
 * or styling go to the listener as code 50007.
 */
package com.torvalia.gdt.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.component.PtgRoundFrameLayout;
import com.torvalia.adsdk.lib.core.PtgAdSdkInternal;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.RectRound;
import com.torvalia.adsdk.lib.style.PtgBoardColorBackgroundStyle;
import com.torvalia.adsdk.lib.style.PtgBoardDrawableBackgroundStyle;
import com.torvalia.adsdk.lib.style.PtgBoardResourceBackgroundStyle;
import com.torvalia.adsdk.lib.style.PtgStyleApply;
import com.torvalia.adsdk.lib.style.StyleAttributes;
import com.torvalia.adsdk.lib.utils.BatchDownloadImageTask;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.gdt.R;
import com.torvalia.gdt.model.PtgBrandCardAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PtgGdtBrandCardView extends PtgBaseView implements PtgStyleApply {

    private PtgRoundFrameLayout boardLayout;
    private ImageView img;
    private TextView title;
    private TextView desc;
    private NativeAdContainer gdtContainer;
    private MediaView mediaView;
    private NativeUnifiedADData adData;
    private LinearLayout contentLl;
    private FrameLayout clickView;
    /**
     * Set only by setPtgAdData; every callback reads it at call time, so events arriving while it
     * is null are dropped.
     */
    private PtgMaterialRenderAd.RenderAdInteractionListener adInteractionListener;
    /**
     * Created in init and registered on the view tree observer only while the card is attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener removeImageListener;

    /**
     * init runs before setAdSlot so that a slot with an accepted size replaces the default ratio
     * mode set in init.
     */
    public PtgGdtBrandCardView(Context context, AdSlot adSlot, NativeUnifiedADData data) {
        super(context);
        adData = data;
        init(context);
        setAdSlot(adSlot);
    }

    /**
     * The layout constructors leave adData null.
     */
    public PtgGdtBrandCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtgGdtBrandCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        // Example: an exact width of 1080 px yields a height of 288 px (1080 / 3.75 + 0.5,
        // truncated).
        overrideSizeRatio(3.75f);

        // Inflating with this card as root attaches the layout's views directly to it, so the
        // findViewById calls below resolve inside the card.
        inflate(context, R.layout.ptg_gdt_custom_view_brand_card, this);

        boardLayout = findViewById(R.id.ptg_board_layout);
        img = findViewById(R.id.ptg_img_iv);
        title = findViewById(R.id.ptg_title_tv);
        desc = findViewById(R.id.ptg_desc_tv);

        gdtContainer = findViewById(R.id.gdt_container);
        contentLl = findViewById(R.id.content_ll);
        mediaView = findViewById(R.id.gdt_media_view);
        clickView = findViewById(R.id.ptg_click_view);

        /** 移除广告容器中第一个 ImageView 子控件 **/
        // This listener runs while the card is attached (see onAttachedToWindow). On every global
        // layout pass it removes the first ImageView that is a direct child of gdtContainer, and
        // only direct children are checked.
        removeImageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (gdtContainer.getChildCount() > 0){
                    int removeIndex = -1;
                    for (int i = 0, cc = gdtContainer.getChildCount(); i < cc; i++) {
                        View childView = gdtContainer.getChildAt(i);
                        if (childView instanceof ImageView){
                            removeIndex = i;
                            break;
                        }
                    }
                    // At most one ImageView is removed per layout pass; when none is found the
                    // container is left untouched.
                    if (removeIndex >= 0) {
                        gdtContainer.removeViewAt(removeIndex);
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the observer holds the listener only
        // while the card is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(removeImageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(removeImageListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Delegates to PtgBaseView, so the ratio or slot-size override still applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null argument leaves any previously set listener in place.
     */
    public void setPtgAdData(PtgBrandCardAd data){
        if (data != null) {
            adInteractionListener = data.getAdInteractionListener();
        }
    }

    @Override
    public void render() {
        try {
            Context context = getContext();

            JSONObject renderInfo = new JSONObject();
            // Debug snapshot of the ad fields, built and logged only when isInBete() is true; its
            // own catch keeps a failure here from stopping the binding below.
            if (PtgAdSdkInternal.getInstance().isInBete()) {
                try {
                    renderInfo.put("title", adData.getTitle());
                    renderInfo.put("desc", adData.getDesc());
                    renderInfo.put("imgUrl", adData.getImgUrl());
                    List<String> urls = adData.getImgList();
                    if (urls != null) {
                        JSONArray array = new JSONArray();
                        for (String url : urls) {
                            array.put(url);
                        }
                        renderInfo.put("imgUrls", array);
                    } else {
                        // A missing image list is logged as an empty array rather than omitted.
                        renderInfo.put("imgUrls", new JSONArray());
                    }

                    renderInfo.put("adPatternType", adData.getAdPatternType());
                    renderInfo.put("iconUrl", adData.getIconUrl());
                    renderInfo.put("appScore", adData.getAppScore());
                    renderInfo.put("ctaText", adData.getCTAText());
                    renderInfo.put("ecpm", adData.getECPM());
                    renderInfo.put("ecpmLevel", adData.getECPMLevel());
                    renderInfo.put("videoCurrentPosition", adData.getVideoCurrentPosition());
                    renderInfo.put("videoDuration", adData.getVideoDuration());

                    Logger.d("PTG_AD_LOG", "renderInfo", renderInfo);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // With no context nothing is bound and no error is reported.
            if (context != null) {
                List<View> clickableViews = new ArrayList<>();
                // clickView is the only view passed to bindAdToView as clickable.
                clickableViews.add(clickView);
                adData.bindAdToView(context, gdtContainer, null, clickableViews);
                // Set after binding; exposure, click and error events are relayed to
                // adInteractionListener, with the library error converted to AdErrorImpl keeping
                // its code and message.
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

                    // Status changes are not forwarded.
                    @Override
                    public void onADStatusChanged() {

                    }
                });
                // Image loading starts only after binding and listener setup have succeeded.
                prepareAdResource(adData);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception from binding is reported as error 50007 with the exception's message.
            if (adInteractionListener != null) {
                adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
            }
        }
    }

    /**
     * A single image URL is preferred; the image list is used only when that URL is empty or the
     * context is null. A failed single download is reported as 50007, while the list path has no
     * error callback and never calls renderAdUi when the result map is empty.
     */
    private void prepareAdResource(final NativeUnifiedADData ad){
        if (!TextUtils.isEmpty(ad.getImgUrl()) && getContext() != null) {
            new DownloadImageTask(getContext(), new DownloadImageTask.Callback() {
                @Override
                public void onError(Exception e) {
                    if (adInteractionListener != null) {
                        adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
                    }
                }

                @Override
                public void onLoad(Bitmap bitmap) {
                    renderAdUi(adData.getTitle(), adData.getDesc(), bitmap);
                }
            }).start(new String[]{ad.getImgUrl()});
        }else if (ad.getImgList() != null && !ad.getImgList().isEmpty()){
            String[] urls = new String[ad.getImgList().size()];
            // The batch task takes the URLs as a String array.
            ad.getImgList().toArray(urls);
            new BatchDownloadImageTask(getContext()).callback(new BatchDownloadImageTask.Callback() {
                @Override
                public void onLoad(Map<String, Bitmap> bitmapMap) {
                    if (!bitmapMap.isEmpty()) {
                        // Uses whichever bitmap the map's values yield first, which need not be
                        // the first URL's image.
                        renderAdUi(ad.getTitle(), adData.getDesc(), new ArrayList<>(bitmapMap.values()).get(0));
                    }
                }
            }).execute(urls);
        }
    }

    /**
     * An empty title or description and a null bitmap keep the current view content, while the
     * board is made visible in every case.
     */
    private void renderAdUi(String titleStr, String descStr, Bitmap bitmap){
        if (!TextUtils.isEmpty(titleStr)){
            title.setText(titleStr);
        }
        if (!TextUtils.isEmpty(descStr)){
            desc.setText(descStr);
        }
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        }
        boardLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onApplyStyle(StyleConfiguration configuration) {

        try {

            /** Board Start **/
            RectRound corner = (RectRound) configuration.getAttribute(StyleAttributes.boardCorner);
            // Each style attribute is applied only when present, so unset ones keep the layout's
            // defaults.
            if (corner != null) {
                boardLayout.setTopLeftRadius(corner.topLeft);
                boardLayout.setTopRightRadius(corner.topRight);
                boardLayout.setBottomLeftRadius(corner.bottomLeft);
                boardLayout.setBottomRightRadius(corner.bottomRight);
            }

            // Drawable, resource and color backgrounds are applied in this order, so when several
            // are configured the color, set last, is what remains.
            Drawable boardDrawable = (Drawable) configuration.getAttributeByClass(PtgBoardDrawableBackgroundStyle.class);
            if (boardDrawable != null) {
                boardLayout.setBackgroundDrawable(boardDrawable);
            }

            Integer boardRes = (Integer) configuration.getAttributeByClass(PtgBoardResourceBackgroundStyle.class);
            if (boardRes != null) {
                boardLayout.setBackgroundResource(boardRes);
            }

            Integer boardColor = (Integer) configuration.getAttributeByClass(PtgBoardColorBackgroundStyle.class);
            if (boardColor != null) {
                boardLayout.setBackgroundColor(boardColor);
            }
            /** Board End **/

            /** Title Start **/
            Integer titleSize = (Integer) configuration.getAttribute(StyleAttributes.titleSize);
            if (titleSize != null) {
                // TextView.setTextSize(float) interprets the value in sp.
                title.setTextSize(titleSize);
            }

            Integer titleColor = (Integer) configuration.getAttribute(StyleAttributes.titleColor);
            if (titleColor != null) {
                title.setTextColor(titleColor);
            }

            RectF titleMargin = (RectF) configuration.getAttribute(StyleAttributes.titleMargin);
            // Margins come in dip and are converted to pixels; they are written only when the
            // title's params are LinearLayout params, otherwise the setting is ignored.
            if (titleMargin != null) {
                ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams){
                    ((LinearLayout.LayoutParams)layoutParams).topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), titleMargin.top);
                    ((LinearLayout.LayoutParams)layoutParams).bottomMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), titleMargin.bottom);
                    ((LinearLayout.LayoutParams)layoutParams).leftMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), titleMargin.left);
                    ((LinearLayout.LayoutParams)layoutParams).rightMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), titleMargin.right);
                    // Reassigning the params requests a new layout with the changed margins.
                    title.setLayoutParams(layoutParams);
                }
            }
            /** Title End **/

            /** Desc Start **/
            Integer descSize = (Integer) configuration.getAttribute(StyleAttributes.descriptionSize);
            if (descSize != null) {
                desc.setTextSize(descSize);
            }

            Integer descColor = (Integer) configuration.getAttribute(StyleAttributes.descriptionColor);
            if (descColor != null) {
                desc.setTextColor(descColor);
            }

            RectF descMargin = (RectF) configuration.getAttribute(StyleAttributes.descriptionMargin);
            // Same dip-to-pixel conversion and LinearLayout check as the title margin.
            if (descMargin != null) {
                ViewGroup.LayoutParams layoutParams = desc.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams){
                    ((LinearLayout.LayoutParams)layoutParams).topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), descMargin.top);
                    ((LinearLayout.LayoutParams)layoutParams).bottomMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), descMargin.bottom);
                    ((LinearLayout.LayoutParams)layoutParams).leftMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), descMargin.left);
                    ((LinearLayout.LayoutParams)layoutParams).rightMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), descMargin.right);
                    desc.setLayoutParams(layoutParams);
                }
            }
            /** Desc End **/
        }catch (Exception e){
            e.printStackTrace();
            // A failed cast or view update skips the remaining style steps and is reported as
            // error 50007.
            if (adInteractionListener != null) {
                adInteractionListener.onError(new AdErrorImpl(50007, e.getMessage()));
            }
        }
    }
}
