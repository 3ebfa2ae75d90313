// Replacement for the host ad SDK: an express (SDK-rendered) ad, its listeners and image modes.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.view.View;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.model.PtgFilterWord;

import java.util.List;
import java.util.Map;

public interface PtgNativeExpressAd extends PtgAd {
    int IMAGE_MODE_SMALL_IMG = 2;
    int IMAGE_MODE_LARGE_IMG = 3;
    int IMAGE_MODE_GROUP_IMG = 4;
    int IMAGE_MODE_VIDEO = 5;

    View getExpressAdView();

    int getImageMode();

    List<PtgFilterWord> getFilterWords();

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callback);

    void setDislikeDialog(PtgDislikeDialogAbstract dialog);

    void showInteractionExpressAd(Activity activity);

    void setSlideIntervalTime(int intervalTime);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    Map<String, Object> getMediaExtraInfo();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, AdErrorImpl error);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();
    }
}
