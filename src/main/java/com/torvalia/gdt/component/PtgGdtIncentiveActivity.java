/*
 * Shows a native ad as a full-screen page with its own layout. The static starter parks the render
 * ad and the SDK ad data in ViewHolderHelper under a random token and puts only that token into
 * the Intent. onCreate sets up the window, then initViews looks up views and initData reads the
 * objects back by token. initData bridges SDK events to the render listener, binds click views,
 * and loads the image, text and icon. When the page is destroyed it notifies a closable listener,
 * and when it is finishing it drops its token entry.
 */
package com.torvalia.gdt.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgMaterialRenderAd;
import com.torvalia.adsdk.lib.interf.PtgRenderInteractiveAd;
import com.torvalia.adsdk.lib.utils.BatchDownloadImageTask;
import com.torvalia.adsdk.lib.utils.DownloadImageTask;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.gdt.R;
import com.torvalia.gdt.model.PtgGdtRenderInteractiveAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PtgGdtIncentiveActivity extends Activity {

    /**
     * Any failure is logged and passed to error as code 50011, including put returning null when
     * gdtAdData is null; error may itself be null. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start the page.
     */
    public static void startGdtIncentiveActivity(Context packageContext, PtgGdtRenderInteractiveAd adData, NativeUnifiedADData gdtAdData, com.torvalia.adsdk.lib.interf.Error error) {
        try {
            Intent intent = new Intent(packageContext, PtgGdtIncentiveActivity.class);
            // The Intent carries only this token; the ad objects stay in the static map until the
            // page finishes.
            String token = ViewHolderHelper.put(adData, gdtAdData);
            if (TextUtils.isEmpty(token)) {
                throw new RuntimeException("startGdtIncentiveActivity fail, key is null");
            }
            intent.putExtra(EXT_TOKEN, token);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            packageContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
            if (error != null) {
                error.onError(new AdErrorImpl(50011, e.getMessage()));
            }
        }
    }

    /**
     * Extra key read by both the starter and initData.
     */
    private static final String EXT_TOKEN = "ptg_token";

    /**
     * Taken from the stored render ad in initData. It stays null if the token lookup finds no ad,
     * and every callback checks it.
     */
    private PtgMaterialRenderAd.RenderAdInteractionListener interactionListener;

    private NativeAdContainer gdtContainer;
    private NativeUnifiedADData adData;

    /**
     * adContainer receives the single main image, and adContainer1 to adContainer3 receive the
     * first three list images; all four are registered as click views.
     */
    private ImageView adContainer;
    private ImageView adContainer1;
    private ImageView adContainer2;
    private ImageView adContainer3;

    private FrameLayout adTitleContainer;
    private LinearLayout adBrandContainer;
    private TextView adBrandName;
    private TextView adTitle;

    private Button adViewBtn;
    private ImageView adBrandLogo;
    private ImageView adClose;


    /**
     * Window flags are set before super.onCreate and setContentView. The layout flags let content
     * draw under the status bar, and initViews must run before initData because initData uses the
     * view fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //透明状态栏
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Status bar color needs API 21 or later, so older devices get only the layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptg_gdt_custom_incentive_view_activity);

        initViews();
        initData();
    }

    /**
     * Each lookup may return null independently. With no SDK ad data nothing is bound, downloaded
     * or filled, and the layout keeps its default state.
     */
    private void initData() {
        String extraToken = getIntent().getStringExtra(EXT_TOKEN);
        if (!TextUtils.isEmpty(extraToken)) {
            PtgGdtRenderInteractiveAd renderInteractiveAd = ViewHolderHelper.getAdData(extraToken);
            if (renderInteractiveAd != null) {
                interactionListener = renderInteractiveAd.getAdInteractionListener();
            }
            NativeUnifiedADData gdtAdData = ViewHolderHelper.getGdtAdData(extraToken);
            if (gdtAdData != null) {
                gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        if (interactionListener != null) {
                            interactionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {
                        if (interactionListener != null) {
                            interactionListener.onError(new AdErrorImpl(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
                // The button and all four image views act as click views; the list is passed for
                // both view-list arguments of bindAdToView.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adViewBtn);
                clickViews.add(adContainer);
                clickViews.add(adContainer1);
                clickViews.add(adContainer2);
                clickViews.add(adContainer3);
                gdtAdData.bindAdToView(this, gdtContainer, null, clickViews, clickViews);

                // The single image takes precedence, and list images are fetched only when
                // getImgUrl is empty. Example: imgUrl set plus three list URLs fills only
                // adContainer.
                boolean hasSingleImage = false;
                if (!TextUtils.isEmpty(gdtAdData.getImgUrl())) {
                    new DownloadImageTask(this, new DownloadImageTask.LoadCallback() {
                        @Override
                        public void onLoad(Bitmap icon) {
                            if (icon != null) {
                                adContainer.setImageBitmap(icon);
                            }
                        }
                    }).start(new String[]{gdtAdData.getImgUrl()});
                    hasSingleImage = true;
                }

                if (!hasSingleImage && gdtAdData.getImgList() != null && gdtAdData.getImgList().size() > 0) {
                    String[] urlArray = new String[gdtAdData.getImgList().size()];
                    gdtAdData.getImgList().toArray(urlArray);

                    new BatchDownloadImageTask(this).callback(new BatchDownloadImageTask.Callback() {
                        @Override
                        public void onLoad(Map<String, Bitmap> bitmaps) {
                            int index = 0;
                            for (String url : gdtAdData.getImgList()) {
                                Bitmap bitmap = bitmaps.get(url);
                                if (bitmap != null) {
                                    switch (index) {
                                        case 0:
                                            adContainer1.setImageBitmap(bitmap);
                                            break;
                                        case 1:
                                            adContainer2.setImageBitmap(bitmap);
                                            break;
                                        case 2:
                                            adContainer3.setImageBitmap(bitmap);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                index++;
                            }
                        }
                    }).execute(urlArray);

                }

                // The description is preferred. The title is shown only when the description is
                // empty, and with both empty the title container keeps its layout state.
                boolean showContent = false;
                if (!TextUtils.isEmpty(gdtAdData.getDesc())) {
                    adTitleContainer.setVisibility(View.VISIBLE);
                    adTitle.setText(gdtAdData.getDesc());
                    showContent = true;

                }
                if (!showContent && !TextUtils.isEmpty(gdtAdData.getTitle())) {
                    adTitleContainer.setVisibility(View.VISIBLE);
                    adTitle.setText(gdtAdData.getTitle());
                }

                // The brand row is made visible only after the icon bitmap actually arrives.
                if (!TextUtils.isEmpty(gdtAdData.getIconUrl())) {
                    new DownloadImageTask(this, new DownloadImageTask.LoadCallback() {
                        @Override
                        public void onLoad(Bitmap icon) {
                            if (icon != null) {
                                adBrandLogo.setImageBitmap(icon);
                                adBrandContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }).start(new String[]{gdtAdData.getIconUrl()});
                }
            }
        } else if (interactionListener != null) {
            interactionListener.onError(new AdErrorImpl(50007, "token is miss"));
        }
    }

    /**
     * Must run before initData. The close button only finishes the page, which leads to onDestroy.
     */
    private void initViews() {
        gdtContainer = findViewById(R.id.gdt_container);

        adContainer = findViewById(R.id.ptg_ad_container);
        adContainer1 = findViewById(R.id.ptg_ad_container1);
        adContainer2 = findViewById(R.id.ptg_ad_container2);
        adContainer3 = findViewById(R.id.ptg_ad_container3);

        adTitleContainer = findViewById(R.id.ptg_title_container);
        adBrandContainer = findViewById(R.id.ptg_brand_container);
        adTitle = findViewById(R.id.ptg_title);
        adBrandLogo = findViewById(R.id.ptg_brand_logo);
        adBrandName = findViewById(R.id.ptg_brand_name);
        adViewBtn = findViewById(R.id.ptg_view_btn);
        adClose = findViewById(R.id.ptg_close);

        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // After each layout pass this removes the first ImageView child of gdtContainer, at most
        // one per pass. The removal triggers another pass, so several are cleared in turn, and
        // children of other types stay.
        gdtContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        });
    }

    /**
     * onAdClosed is sent only to listeners of the PtgRenderAdInteractionListener subtype, whenever
     * the page is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interactionListener instanceof PtgRenderInteractiveAd.PtgRenderAdInteractionListener) {
            ((PtgRenderInteractiveAd.PtgRenderAdInteractionListener) interactionListener).onAdClosed();
        }
        // A finished page releases its entry; one recreated after a configuration change keeps it.
        String extraToken = getIntent().getStringExtra(EXT_TOKEN);
        if (isFinishing() && !TextUtils.isEmpty(extraToken)) {
            ViewHolderHelper.holder.remove(extraToken);
        }
    }

    /**
     * view holder
     */
    public static class ViewHolderHelper {
        /**
         * The map is concurrent, so entries can be added and read from any thread. Keys are random
         * UUID strings, and a finished page removes its own.
         */
        private static final Map<String, ViewHolder> holder = new ConcurrentHashMap<>();

        /**
         * Each call makes a new random key, so two starts with the same ad get separate entries.
         */
        public static String put(PtgGdtRenderInteractiveAd ad, NativeUnifiedADData adData) {
            String key = UUID.randomUUID().toString();
            // An entry is stored only when the ad data is non-null. Without one, null is returned,
            // so the caller reports the failed start.
            if (!TextUtils.isEmpty(key) && adData != null) {
                holder.put(key, new ViewHolder(key, ad, adData));
                return key;
            }
            return null;
        }


        /**
         * Returns null for an unknown key, or once the SDK ad data has been garbage-collected,
         * since the holder keeps it only through a WeakReference.
         */
        public static NativeUnifiedADData getGdtAdData(String key) {
            ViewHolder viewHolder = holder.get(key);
            if (viewHolder != null && viewHolder.adData != null) {
                return viewHolder.adData.get();
            }
            return null;
        }

        /**
         * Returns null for an unknown key; otherwise it returns the render ad, which the holder
         * keeps by a strong reference.
         */
        public static PtgGdtRenderInteractiveAd getAdData(String key) {
            ViewHolder viewHolder = holder.get(key);
            if (viewHolder != null && viewHolder.adData != null) {
                return viewHolder.ad;
            }
            return null;
        }

    }

    /**
     * The render ad is held strongly and the SDK ad data weakly, so this map alone does not keep
     * the SDK object alive.
     */
    public static class ViewHolder {
        final String key;
        final WeakReference<NativeUnifiedADData> adData;
        final PtgGdtRenderInteractiveAd ad;

        public ViewHolder(String key, PtgGdtRenderInteractiveAd ad, NativeUnifiedADData adData) {
            this.key = key;
            this.ad = ad;
            this.adData = new WeakReference<>(adData);
        }
    }

}
