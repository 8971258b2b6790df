// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), which is not served here.
// There is no ad service: every load answers "no fill" through the listener, on the main looper,
// so the ad is never loaded and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;

    /**
     * Ignores the context; there is no setAdUnitId, which the library's InterstitialAd requires
     * before loadAd.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers "no fill" to the listener set at the time the answer is delivered. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: an ad is never loaded here. */
    public void show() {
    }
}
