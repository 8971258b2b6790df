/*
 * Receives the Audience Network banner's events for ShareActivity. It reacts only to an error, by
 * calling showAd(false, true, false); load, click and impression events are ignored.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Facebook banner listener for ShareActivity. Only an error does anything.
 */
class ShareFacebookBannerListener implements AdListener {
    final ShareActivity activity;

    ShareFacebookBannerListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Falls back to the AdMob banner; the next failure falls back to the plain banner.
        activity.showAd(false,true,false);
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
