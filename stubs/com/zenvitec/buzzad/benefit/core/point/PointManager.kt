// Stand-in for the BuzzAd Benefit ad SDK's point server (an ad service, not served): it answers
// with the host's point settings and, as for a new user, a balance of nothing earned.
package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.Single

class PointManager(private val config: BuzzAdPointConfig) {
    val appConfig: Single<BuzzAdPointConfig>
        get() = Single.just(config)

    fun getBalance(): Single<Int> = Single.just(0)
}
