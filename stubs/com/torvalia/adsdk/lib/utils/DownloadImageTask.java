// Replacement for the host ad SDK: loads one image (http(s) or file: URL) off the main thread.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadImageTask {
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "ptg-image");
        t.setDaemon(true);
        return t;
    });

    private final LoadCallback callback;

    public DownloadImageTask(Context context, LoadCallback callback) {
        this.callback = callback;
    }

    /** Loads the first URL; the callback runs on the main thread. */
    public void start(String[] urls) {
        final String url = urls == null || urls.length == 0 ? null : urls[0];
        EXECUTOR.execute(() -> {
            try {
                final Bitmap bitmap = fetch(url);
                postMain(() -> {
                    if (callback != null) {
                        callback.onLoad(bitmap);
                    }
                });
            } catch (final Exception e) {
                Logger.e("DownloadImageTask", "load " + url + " failed: " + e);
                postMain(() -> {
                    if (callback instanceof Callback) {
                        ((Callback) callback).onError(e);
                    }
                });
            }
        });
    }

    static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Reads and decodes one image; a decode giving null is a failure. */
    static Bitmap fetch(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no image url");
        }
        URL u = new URL(url);
        String protocol = u.getProtocol();
        HttpURLConnection connection = null;
        InputStream in;
        if ("file".equals(protocol)) {
            in = new FileInputStream(u.getPath());
        } else if ("http".equals(protocol) || "https".equals(protocol)) {
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code >= 400) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            in = connection.getInputStream();
        } else {
            throw new IOException("unsupported image url " + url);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("cannot decode image " + url);
            }
            return bitmap;
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface LoadCallback {
        void onLoad(Bitmap bitmap);
    }

    public interface Callback extends LoadCallback {
        void onError(Exception e);
    }
}
