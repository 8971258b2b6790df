// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), which is not served here.
// There is no ad service: every load answers "no fill" through the listener, on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private NativeAdListener adListener;

    /**
     * Ignores the context and, unlike the library's, takes no placement id.
     */
    public NativeAd(Context context) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onError(this, AdError.NO_FILL);
        });
    }
}
