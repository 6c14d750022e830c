/*
 * Stores the current player's loaded average-rank score in the shared view model's AverageRank
 * LiveData, whose observer in MainFragment redraws the rank text. A Task success listener added
 * without an executor runs on the main thread, as setValue requires.
 */
package com.bn.sketch.pedometer;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnSuccessListener;

import app.ui2.PedometerHelper;

class AverageRankListener implements OnSuccessListener<AnnotatedData<LeaderboardScore>> {
    final MainFragment fragment;

    AverageRankListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AnnotatedData<LeaderboardScore> average) {
        try {
            fragment.viewModel.AverageRank.setValue(average);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
        }
    }
}
