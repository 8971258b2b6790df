/*
 * Facebook ads listener that keeps a MainActivity reference, but all four callbacks are empty, so
 * load errors, loads, clicks and logged impressions cause no action.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {
    final MainActivity activity;

    FacebookAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
