/*
 * Stores the current player's loaded best-rank score, still wrapped in AnnotatedData, in the view
 * model's BestRank LiveData. MainFragment's observer then rewrites the best-rank text on the main
 * thread, where this success listener runs.
 */
package com.bn.sketch.pedometer;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnSuccessListener;

import app.ui2.PedometerHelper;

class BestRankListener implements OnSuccessListener<AnnotatedData<LeaderboardScore>> {
    final MainFragment fragment;

    BestRankListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AnnotatedData<LeaderboardScore> best) {
        try {
            fragment.viewModel.BestRank.setValue(best);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
        }
    }
}
