/*
 * Logs each call and its arguments under one fixed tag, then returns a constant: an empty string
 * from both string methods, and false from the boolean one.
 */
package com.torvalia.gdt;

import android.util.Log;

public class GdtUtils {
    public static String a(String clientVersion, String androidVersion) {
        Log.i("abwbw998", "a1(" + clientVersion + "," + androidVersion + ")");
        return "";
    }

    public static boolean a(String adInfo) {
        Log.i("abwbw998", "a2(" + adInfo + ")");
        return false;
    }

    public static String b(String source, String flag) {
        Log.i("abwbw998", "b(" + source + "," + flag + ")");
        return "";
    }
}
