// Replacement for the host ad SDK: sends tracking actions (one HTTP GET per URL, off the main thread).
package com.torvalia.adsdk.lib.tracking;

import com.torvalia.adsdk.lib.utils.Logger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackingManager {
    private static final String TAG = "TrackingManager";
    private static final TrackingManager INSTANCE = new TrackingManager();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ptg-tracking");
        t.setDaemon(true);
        return t;
    });

    private TrackingManager() {
    }

    public static TrackingManager get() {
        return INSTANCE;
    }

    /**
     * Sends a GET to each URL with the query parameters action, requestId, videoDuration,
     * videoProcess and isInCome (values taken now; null ones left out). Failures are logged.
     */
    public void doActionTracking(List<String> urls, String action, TrackingData data) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        final List<String> requests = new ArrayList<>();
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                requests.add(buildUrl(url, action, data));
            }
        }
        EXECUTOR.execute(() -> {
            for (String url : requests) {
                send(url);
            }
        });
    }

    private static String buildUrl(String url, String action, TrackingData data) {
        StringBuilder query = new StringBuilder();
        append(query, "action", action);
        if (data != null) {
            append(query, "requestId", data.getRequestId());
            append(query, "videoDuration", String.valueOf(data.getData().getVideoDuration()));
            append(query, "videoProcess", String.valueOf(data.getData().getVideoProcess()));
            append(query, "isInCome", String.valueOf(data.getData().getIsInCome()));
        }
        if (query.length() == 0) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + query + fragment;
    }

    private static void append(StringBuilder query, String name, String value) {
        if (value == null) {
            return;
        }
        if (query.length() > 0) {
            query.append('&');
        }
        try {
            query.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code >= 400) {
                Logger.e(TAG, "tracking " + url + " failed: HTTP " + code);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // drain
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "tracking " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
