// Stand-in for the GDT ad SDK: keeps the ads served to each position id (GDTADManager.serve).
package com.qq.e.comm.plugin;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Served {
    private static final Map<String, List<JSONObject>> ADS = new HashMap<>();

    private Served() {
    }

    /** Replaces what was served to posId; no ads clears it. */
    public static synchronized void put(String posId, JSONObject... ads) {
        List<JSONObject> list = new ArrayList<>();
        if (ads != null) {
            for (JSONObject ad : ads) {
                if (ad != null) {
                    list.add(ad);
                }
            }
        }
        ADS.put(posId, list);
    }

    /** All ads served to posId, in a new list (empty when none). */
    public static synchronized List<JSONObject> all(String posId) {
        List<JSONObject> list = ADS.get(posId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The first count ads served to posId (fewer when fewer were served). */
    public static synchronized List<JSONObject> first(String posId, int count) {
        List<JSONObject> list = all(posId);
        int n = Math.max(0, Math.min(count, list.size()));
        return new ArrayList<>(list.subList(0, n));
    }

    /** The error a load gets when nothing was served to its position id. */
    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }

    /** The ad's top-level JSON fields as a map (empty without an ad). */
    public static Map<String, Object> fields(JSONObject ad) {
        Map<String, Object> map = new HashMap<>();
        if (ad != null) {
            Iterator<String> keys = ad.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, ad.opt(key));
            }
        }
        return map;
    }
}
