// Stand-in for the BitmapHolder of an image-view library (com.glowlabels.android) not served under
// that name: it wraps the Bitmap that ImageViewTouch hands to onBitmapChanged.
package com.glowlabels.android;

import android.graphics.Bitmap;

public class BitmapHolder {
    private final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The bitmap's width in pixels, 0 without a bitmap. */
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    /** The bitmap's height in pixels, 0 without a bitmap. */
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
