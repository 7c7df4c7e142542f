package com.bravonor.adsdk.global;

/**
 * The size an app asks for native template views, in px: width -1 is the full screen width,
 * height -2 follows from the server's scale (e.g. "16:9").
 */
public class KJADSize {
    private int width;
    private int height;

    public KJADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
