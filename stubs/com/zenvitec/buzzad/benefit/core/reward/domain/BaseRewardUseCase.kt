// Stand-in for the BuzzAd Benefit ad SDK's visit reward (an ad service, not served): the server has
// no base reward campaign for any unit.
package com.zenvitec.buzzad.benefit.core.reward.domain

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.network.ApiException
import io.reactivex.Single

class BaseRewardUseCase {
    fun requestBaseReward(unitId: String): Single<Int> = Single.error(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
}
