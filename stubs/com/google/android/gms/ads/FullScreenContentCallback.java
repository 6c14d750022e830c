// Stand-in for the Google Mobile Ads SDK (play-services-ads 25.5.0 is served but needs the unserved
// play-services-ads-api): the ad service is not rebuilt, so no ad ever fills.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
