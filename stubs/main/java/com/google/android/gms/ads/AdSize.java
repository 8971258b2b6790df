// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Lacks the library's getWidth and getHeight.
     */
    private final int width; // dp
    private final int height; // dp

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
