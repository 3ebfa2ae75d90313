// Stand-in for the GDT ad SDK: records the app's init and takes the ads served to each position id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.Served;

import org.json.JSONObject;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context context;
    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public synchronized boolean isInitialized() {
        return context != null && !TextUtils.isEmpty(appId);
    }

    /** The ads that loads for posId hand over from now on (replacing earlier ones; none clears them). */
    public void serve(String posId, JSONObject... ads) {
        // This method exists only in this stub. The GDT SDK gets its ads from its own servers and
        // gives the app no way to hand ads in.
        Served.put(posId, ads);
    }
}
