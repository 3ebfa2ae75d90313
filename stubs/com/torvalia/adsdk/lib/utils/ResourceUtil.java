// Replacement for the host ad SDK: looks up resources by name.
package com.torvalia.adsdk.lib.utils;

import android.content.Context;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    /** The id resource of this name in the context's package, -1 when there is none. */
    public static int getId(Context context, String name) {
        if (context == null || name == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
