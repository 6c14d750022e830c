/*
 * Success callback for the all-leaderboards intent. It reaches the fragment through the click
 * listener that created it and passes the intent to launchAd, logging any exception instead of
 * throwing it.
 */
package com.bn.sketch.pedometer;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

import app.ui2.PedometerHelper;

class AllLeaderboardsIntentListener implements OnSuccessListener<Intent> {
    final AllLeaderboardsClickListener clickListener;

    AllLeaderboardsIntentListener(AllLeaderboardsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(Intent intent) {
        try {
            clickListener.fragment.launchAd(intent);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
        }
    }
}
