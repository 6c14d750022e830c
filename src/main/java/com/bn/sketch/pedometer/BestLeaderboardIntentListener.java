/*
 * Success callback for the best-rank leaderboard intent. It forwards the intent to launchAd on the
 * fragment held by its BestLeaderboardClickListener and logs any exception.
 */
package com.bn.sketch.pedometer;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

import app.ui2.PedometerHelper;

class BestLeaderboardIntentListener implements OnSuccessListener<Intent> {
    final BestLeaderboardClickListener clickListener;

    BestLeaderboardIntentListener(BestLeaderboardClickListener clickListener) {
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
