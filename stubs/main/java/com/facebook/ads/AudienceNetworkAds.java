// Stand-in for Facebook Audience Network's AudienceNetworkAds (com.facebook.ads), which is not served here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** Nothing to set up: there is no ad service here. */
    public static void initialize(Context context) {
    }
}
