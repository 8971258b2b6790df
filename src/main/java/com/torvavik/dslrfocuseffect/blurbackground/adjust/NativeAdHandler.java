/*
 * Receives native-ad callbacks for a MainActivity; only a load error acts, calling
 * setupNativeAd(false, true) on the activity given at construction, while the four other callbacks
 * do nothing.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeAdHandler implements NativeAdListener {
    /**
     * The activity passed in at construction; it is the target of the error callback.
     */
    final MainActivity activity;

    NativeAdHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.setupNativeAd(false, true);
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
