/*
 * Opens a single leaderboard when a view is tapped. Its ID is the leaderboard_average_rank string,
 * read from the fragment at click time, and the resulting intent goes to
 * AverageLeaderboardIntentListener, which launches it through the same fragment.
 */
package com.bn.sketch.pedometer;

import android.view.View;

import com.google.android.gms.games.LeaderboardsClient;

import app.ui2.PedometerHelper;

class AverageLeaderboardClickListener implements View.OnClickListener {
    final MainFragment fragment;
    final LeaderboardsClient client;

    AverageLeaderboardClickListener(MainFragment fragment, LeaderboardsClient client) {
        this.fragment = fragment;
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        try {
            client
                    .getLeaderboardIntent(
                            fragment.getString(R.string.leaderboard_average_rank))
                    .addOnSuccessListener(new AverageLeaderboardIntentListener(this));
        } catch (Exception e) {
            // Exceptions thrown while building the request are logged, not propagated.
            PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
        }
    }
}
