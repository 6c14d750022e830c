// Stand-in for Play Games Services v2 (play-services-games-v2 is not served): the time span and
// collection of a leaderboard, with the values the app's code passes for them.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
}
