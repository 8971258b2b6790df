/*
 * Overrides only background(), so choosing the ad, clicks and the result stay FullScreenAdBasic's;
 * the gradient runs top to bottom between two fixed colours.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust.Ads.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The full-screen house ad on a gradient background.
 */
public class FullScreenAdGradient extends FullScreenAdBasic {
    @Override
    Drawable background() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#3949AB"), Color.parseColor("#8E24AA")});
    }
}
