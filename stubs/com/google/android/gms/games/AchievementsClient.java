// Stand-in for Play Games Services v2 (play-services-games-v2 is not served): with no signed-in
// player, the achievements screen fails and progress goes nowhere.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {
    }

    public Task<Intent> getAchievementsIntent() {
        return PlayGames.signInRequired();
    }

    public void reveal(String achievementId) {
    }

    public void setSteps(String achievementId, int numSteps) {
    }
}
