/*
 * When the banner built by admobBanner fails to load on the share screen, asks the activity to add
 * the plain banner instead.
 */
package com.torvavik.dslrfocuseffect.blurbackground.adjust;

import com.google.android.gms.ads.AdListener;

class ShareBannerAdListener extends AdListener {
    final ShareActivity activity;

    ShareBannerAdListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.showAd(false,false,true);
    }
}
