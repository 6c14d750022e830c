/*
 * Opens the list of all leaderboards when a view is tapped. onClick asks the LeaderboardsClient
 * for the all-leaderboards intent, and AllLeaderboardsIntentListener receives the result through
 * this object's fragment field.
 */
package com.bn.sketch.pedometer;

import android.view.View;

import com.google.android.gms.games.LeaderboardsClient;

import app.ui2.PedometerHelper;

class AllLeaderboardsClickListener implements View.OnClickListener {
    final MainFragment fragment;
    final LeaderboardsClient client;

    AllLeaderboardsClickListener(MainFragment fragment, LeaderboardsClient client) {
        this.fragment = fragment;
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        try {
            client
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new AllLeaderboardsIntentListener(this));
        } catch (Exception e) {
            // Failures are logged with this object's toString and the method name, not rethrown.
            PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
        }
    }
}
