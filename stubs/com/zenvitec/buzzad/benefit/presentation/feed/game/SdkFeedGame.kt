// Stand-in for the BuzzAd Benefit ad SDK's roulette game (an ad service, not served): no game is
// integrated.
package com.zenvitec.buzzad.benefit.presentation.feed.game

import android.app.Activity
import android.app.Application
import com.zenvitec.buzzad.benefit.core.models.UserProfile

class SdkFeedGame {
    val isIntegrated: Boolean = false

    fun init(application: Application) {}

    fun setProfile(userProfile: UserProfile) {}

    fun start(activity: Activity) {}
}
