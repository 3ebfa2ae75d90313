// Stand-in for the GDT ad SDK: the size asked for express ads, in dp or MATCH_PARENT/WRAP_CONTENT (kept, not acted on).
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
