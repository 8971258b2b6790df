/*
 * Whether the splash interstitial is closed or fails to load, this starts MainActivity and
 * finishes SplashActivity. The two callbacks repeat the same steps, so any change to the exit path
 * must be made in both.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Leaves the splash once the interstitial ends, whether it was closed or never loaded.
 */
class SplashAdListener extends AdListener {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent mainIntent = new Intent(activity,MainActivity.class);
        activity.startActivity(mainIntent);
        // Finishing the splash keeps back from returning to it.
        activity.finish();

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A failed load takes the same path as a close, so the app never stays on the splash.
        Intent mainIntent = new Intent(activity,MainActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
