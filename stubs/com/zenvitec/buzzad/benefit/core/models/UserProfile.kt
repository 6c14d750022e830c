// Stand-in for the BuzzAd Benefit ad SDK's user profile (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.models

class UserProfile private constructor(val userId: String?, val birthYear: Int, val gender: Gender?) {
    /** The advertising id: none, as no ad service runs here. */
    val adId: String? = null

    enum class Gender { MALE, FEMALE }

    class Builder(profile: UserProfile?) {
        private var userId = profile?.userId
        private var birthYear = profile?.birthYear ?: 0
        private var gender = profile?.gender

        fun userId(userId: String) = apply { this.userId = userId }

        fun birthYear(birthYear: Int) = apply { this.birthYear = birthYear }

        fun gender(gender: Gender) = apply { this.gender = gender }

        fun build() = UserProfile(userId, birthYear, gender)
    }
}
