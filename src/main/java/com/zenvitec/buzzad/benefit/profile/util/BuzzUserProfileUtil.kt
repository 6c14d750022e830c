package com.zenvitec.buzzad.benefit.profile.util

import com.zenvitec.buzzad.benefit.BuzzAdBenefit

/**
 * Whether the user profile given to the SDK lacks what ads are targeted by.
 */
class BuzzUserProfileUtil {
    fun needMoreInformation(): Boolean {
        val profile = BuzzAdBenefit.getUserProfile()
        return profile == null || profile.birthYear <= 0 || profile.gender == null
    }
}
