// Replacement for the host ad SDK: loads several images off the main thread and hands back those that loaded.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class BatchDownloadImageTask {
    private Callback callback;

    public BatchDownloadImageTask(Context context) {
    }

    public BatchDownloadImageTask callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Loads each URL; onLoad gets the URLs that loaded, in the given order, on the main thread. */
    public void execute(final String... urls) {
        final Callback target = callback;
        DownloadImageTask.EXECUTOR.execute(() -> {
            final Map<String, Bitmap> bitmaps = new LinkedHashMap<>();
            if (urls != null) {
                for (String url : urls) {
                    if (url == null || bitmaps.containsKey(url)) {
                        continue;
                    }
                    try {
                        bitmaps.put(url, DownloadImageTask.fetch(url));
                    } catch (Exception e) {
                        Logger.e("BatchDownloadImageTask", "load " + url + " failed: " + e);
                    }
                }
            }
            DownloadImageTask.postMain(() -> {
                if (target != null) {
                    target.onLoad(bitmaps);
                }
            });
        });
    }

    public interface Callback {
        void onLoad(Map<String, Bitmap> bitmaps);
    }
}
