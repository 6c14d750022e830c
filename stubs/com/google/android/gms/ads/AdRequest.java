// Stand-in for the Google Mobile Ads SDK (play-services-ads 25.5.0 is served but needs the unserved
// play-services-ads-api): the ad service is not rebuilt, so no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
