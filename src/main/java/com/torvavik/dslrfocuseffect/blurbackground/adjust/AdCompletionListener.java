/*
 * Both ad outcomes, close and failed load, start ShareActivity, so the user reaches the share
 * screen whether or not the interstitial was shown.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Opens ShareActivity once BokehActivity's interstitial is closed or fails to load.
 */
class AdCompletionListener extends AdListener {
    final BokehActivity activity;

    AdCompletionListener(BokehActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The Intent is built from the application context but started through the activity, so no
        // new-task flag is needed.
        activity.startActivity(new Intent(activity.getApplicationContext(), ShareActivity.class));
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.startActivity(new Intent(activity.getApplicationContext(), ShareActivity.class));
    }
}
