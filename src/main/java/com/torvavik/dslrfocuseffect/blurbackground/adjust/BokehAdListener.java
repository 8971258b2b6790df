/*
 * Moves from the adjust screen to BokehActivity once the ad either closes or fails to load, so the
 * user goes on whether or not an ad is shown.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class BokehAdListener extends AdListener {
    final AdjustActivity activity;

    BokehAdListener(AdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, BokehActivity.class);
        activity.startActivity(intent);
        // The layout's drawing cache is switched off only after the next screen has been started.
        activity.saveLayout.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Intent intent = new Intent(activity, BokehActivity.class);
        activity.startActivity(intent);
        activity.saveLayout.setDrawingCacheEnabled(false);

    }
}
