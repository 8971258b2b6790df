// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up: there is no ad service here. */
    public static void initialize(Context context) {
    }
}
