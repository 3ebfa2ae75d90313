// Stand-in for the GDT ad SDK: the splash ad record the project's splash parser reads.
package com.qq.e.comm.plugin.s;

import org.json.JSONObject;

public final class a {
    // Read by the project's splash parser: the ad itself.
    final JSONObject H;

    public a(JSONObject ad) {
        H = ad;
    }
}
