/*
 * Static fields hand whole images between activities instead of Intent extras; they last as long
 * as the process, and each keeps its bitmap until overwritten.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Carries the photo from screen to screen: MainActivity -> bitmap -> BlurActivity -> resultBitmap
 * -> HandBlur -> resultBitmap -> AdjustActivity -> adjustedBitmap -> BokehActivity -> imageUri ->
 * ShareActivity.
 */
public class BitmapHolder {
    public static Bitmap bitmap;
    public static Bitmap resultBitmap;
    public static Bitmap adjustedBitmap;
    public static Bitmap cacheBitmap;
    public static Uri imageUri;
}
