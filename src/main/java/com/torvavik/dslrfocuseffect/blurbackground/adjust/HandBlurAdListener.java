/*
 * Opens the HandBlur screen from the blur screen after the ad closes or fails to load, so the flow
 * goes on without an ad.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class HandBlurAdListener extends AdListener {
    final BlurActivity activity;

    HandBlurAdListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, HandBlur.class);
        activity.startActivity(intent);
        // The canvas cache is switched off only after the next screen has been started.
        activity.canvasLayout.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Intent intent = new Intent(activity, HandBlur.class);
        activity.startActivity(intent);
        activity.canvasLayout.setDrawingCacheEnabled(false);

    }
}
