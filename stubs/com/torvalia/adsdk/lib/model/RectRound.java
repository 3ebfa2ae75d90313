// Replacement for the host ad SDK: four corner radii (px) of a rounded board.
package com.torvalia.adsdk.lib.model;

public class RectRound {
    public final int topLeft;
    public final int topRight;
    public final int bottomLeft;
    public final int bottomRight;

    public RectRound(int radius) {
        this(radius, radius, radius, radius);
    }

    public RectRound(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
