/*
 * Either outcome of HandBlur's interstitial runs openAdjust. It starts AdjustActivity, turns off
 * saveContainer's drawing cache and sets the slide transition.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Opens AdjustActivity once HandBlur's interstitial is closed or fails to load.
 */
class SaveAdListener extends AdListener {
    final HandBlur activity;

    SaveAdListener(HandBlur activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        openAdjust();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        openAdjust();
    }

    private void openAdjust() {
        activity.startActivity(new Intent(activity, AdjustActivity.class));
        activity.saveContainer.setDrawingCacheEnabled(false);
        // overridePendingTransition applies to the startActivity just before it, so it has to
        // follow that call.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
