/*
 * Opens a single leaderboard when a view is tapped. Its ID is the leaderboard_best_rank string,
 * read from the fragment at click time, and the intent it yields goes to
 * BestLeaderboardIntentListener, which launches it through the same fragment.
 */
package com.bn.sketch.pedometer;

import android.view.View;

import com.google.android.gms.games.LeaderboardsClient;

import app.ui2.PedometerHelper;

class BestLeaderboardClickListener implements View.OnClickListener {
    final MainFragment fragment;
    final LeaderboardsClient client;

    BestLeaderboardClickListener(MainFragment fragment, LeaderboardsClient client) {
        this.fragment = fragment;
        this.client = client;
    }

    @Override
    public void onClick(View v) {
        try {
            client
                    .getLeaderboardIntent(
                            fragment.getString(R.string.leaderboard_best_rank))
                    .addOnSuccessListener(new BestLeaderboardIntentListener(this));
        } catch (Exception e) {
            // Exceptions thrown while building the request are logged, not propagated.
            PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
        }
    }
}
