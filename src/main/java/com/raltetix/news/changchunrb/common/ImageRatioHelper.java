/*
 * Maps a sizeScale code to an aspect ratio and an image-style suffix from one lazily created
 * shared instance that holds no state.
 */
package com.raltetix.news.changchunrb.common;

/**
 * Image shape by sizeScale: 3 is the 3:1 banner (ad) shape, every other value the 16:9 big
 * picture. getRatioCode gives width/height for RatioFrameLayout, getSizeSuffix the image-style
 * suffix appended after "@!lg".
 */
public class ImageRatioHelper {
    private static ImageRatioHelper instance;

    public static synchronized ImageRatioHelper getInstance() {
        if (instance == null) instance = new ImageRatioHelper();
        return instance;
    }

    public float getRatioCode(int sizeScale) {
        // 1.778f is about 16/9. Example: sizeScale 3 gives 3.0f and "31", while sizeScale 1 gives
        // 1.778f and "169".
        return sizeScale == 3 ? 3.0f : 1.778f;
    }

    public String getSizeSuffix(int sizeScale) {
        return sizeScale == 3 ? "31" : "169";
    }
}
