// Stand-in for the GDT ad SDK: loads self-render ads from those served to its position id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.plugin.Served;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    // The play and download settings below are accepted; the stand-in does not act on them.

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    /** Posts onADLoaded with up to count served ads, or onNoAD (5004) when none were served. */
    public void loadData(int count) {
        final List<JSONObject> ads = Served.first(posId, count);
        handler.post(() -> {
            if (ads.isEmpty()) {
                listener.onNoAD(Served.noAd());
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (JSONObject ad : ads) {
                list.add(new NativeUnifiedADData(ad));
            }
            listener.onADLoaded(list);
        });
    }
}
