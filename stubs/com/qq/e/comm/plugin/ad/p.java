// Stand-in for the GDT ad SDK: the ad record at the end of the chains the project's parsers follow.
package com.qq.e.comm.plugin.ad;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class p {
    // Read by the project's parsers: "ad_info" holds the ad's JSON string.
    final Map<String, Object> a = new HashMap<>();

    public p(JSONObject ad) {
        a.put("ad_info", ad.toString());
    }
}
