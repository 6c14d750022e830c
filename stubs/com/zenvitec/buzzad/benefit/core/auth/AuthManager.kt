// Stand-in for the BuzzAd Benefit ad SDK's sign-in (an ad service, not served): the user is the
// profile the host gave BuzzAdBenefit, with no advertising id and no session token.
package com.zenvitec.buzzad.benefit.core.auth

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile

class AuthManager {
    fun getUserProfile(): UserProfile = BuzzAdBenefit.getUserProfile() ?: UserProfile.Builder(null).build()

    fun getAuthToken(): String = ""
}
