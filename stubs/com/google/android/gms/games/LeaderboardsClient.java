// Stand-in for Play Games Services v2 (play-services-games-v2 is not served): with no signed-in
// player, loads and screens fail and submitted scores go nowhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int timeSpan, int collection) {
        return PlayGames.signInRequired();
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return PlayGames.signInRequired();
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return PlayGames.signInRequired();
    }

    public void submitScore(String leaderboardId, long score) {
    }
}
