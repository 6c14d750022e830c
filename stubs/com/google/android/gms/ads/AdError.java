// Stand-in for the Google Mobile Ads SDK (play-services-ads 25.5.0 is served but needs the unserved
// play-services-ads-api): the ad service is not rebuilt, so no ad ever fills.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
