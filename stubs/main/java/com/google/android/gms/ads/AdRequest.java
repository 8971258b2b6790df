// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which is not served here.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load answers with here: there is no ad service. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
