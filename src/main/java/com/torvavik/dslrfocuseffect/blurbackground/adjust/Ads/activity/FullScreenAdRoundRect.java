/*
 * Overrides only background() with a solid rounded rectangle; everything else is
 * FullScreenAdBasic's.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The full-screen house ad on a rounded rectangle.
 */
public class FullScreenAdRoundRect extends FullScreenAdBasic {
    @Override
    Drawable background() {
        GradientDrawable rounded = new GradientDrawable();
        rounded.setColor(Color.parseColor("#00695C"));
        // GradientDrawable takes this radius in pixels, so the rounding looks smaller on denser
        // screens.
        rounded.setCornerRadius(48);
        return rounded;
    }
}
