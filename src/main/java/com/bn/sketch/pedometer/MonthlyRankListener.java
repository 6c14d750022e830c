/*
 * Publishes just the display rank from the current player's score on the current month's
 * leaderboard into the view model's MonthlyRank LiveData. Unlike the best and average listeners it
 * unwraps the AnnotatedData first, and any exception while doing so is logged.
 */
package com.bn.sketch.pedometer;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnSuccessListener;

import app.ui2.PedometerHelper;

class MonthlyRankListener implements OnSuccessListener<AnnotatedData<LeaderboardScore>> {
    final MainFragment fragment;

    MonthlyRankListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AnnotatedData<LeaderboardScore> monthly) {
        try {
            fragment.viewModel.MonthlyRank.setValue(monthly.get().getDisplayRank());
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
        }
    }
}
