/*
 * Google Mobile Ads listener that calls MainActivity.setupNativeAd with both flags false when an
 * ad fails to load and keeps the base behaviour for every other callback.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.setupNativeAd(false, false);
    }
}
