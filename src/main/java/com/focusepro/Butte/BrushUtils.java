/*
 * Keeps the focus screen's brush in two static fields and blurs bitmaps with a separable box blur.
 * blur scales the image, then runs boxBlur once along rows and once along columns. Each pass keeps
 * a running sum per channel, so the cost does not grow with the radius. clamp repeats edge pixels
 * wherever the window reaches past a line's ends.
 */
package com.focusepro.Butte;

import android.graphics.Bitmap;

/**
 * The focus screen's current brush, and the blur of its background layer.
 */
public class BrushUtils {
    /**
     * Every DrawItem made while this is current shares it; SeekBarListener replaces it and
     * Indiana.updateBrush hands it to all items.
     */
    public static Bitmap brushBitmap;
    public static int brushResId;

    /**
     * Returns a copy of the bitmap scaled by scale and box-blurred with the given radius, once
     * across and once down, edges clamped.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // Math.max keeps at least one pixel: a 1000x800 bitmap at scale 0.25 gives 250x200, and a
        // tiny scale still gives 1x1.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // The mutable copy lets setPixels write without touching source, which createScaledBitmap
        // may return unchanged at scale 1.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = boxBlur(boxBlur(pixels, w, h, radius, 1, w), h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each of the lines lines of length length over 2*radius+1 neighbours. step is the
     * distance between neighbours, lineStep the distance between the starts of two lines.
     */
    private static int[] boxBlur(int[] in, int length, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long[] sum = new long[4];
            // Primes the window for position 0: with radius 2 it sums indices 0,0,0,1,2, so the
            // edge pixel counts three times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (sum[0] / window) << 24 | (int) (sum[1] / window) << 16
                        | (int) (sum[2] / window) << 8 | (int) (sum[3] / window);
                // Slides the window one step by adding index i+radius+1 and dropping i-radius,
                // both clamped, so each output costs two updates.
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, in[start + clamp(i - radius, length) * step], -1);
            }
        }
        return out;
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    private static void add(long[] sum, int pixel, int sign) {
        // >>> keeps alpha unsigned; the other channels are masked to 0-255.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }
}
