// Stand-in for Play Games Services v2 (play-services-games-v2 is not served): a player's entry on a
// leaderboard.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRawScore();

    String getDisplayRank();
}
