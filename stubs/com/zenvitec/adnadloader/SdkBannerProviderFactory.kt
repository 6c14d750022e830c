// Stand-in for the ad network loader's banner factory (ad network SDKs, not served): no ad network
// SDK is integrated.
package com.zenvitec.adnadloader

import android.content.Context
import io.reactivex.Single

class SdkBannerProviderFactory {
    fun create(context: Context, data: AdnAdLoadData): Single<SdkBannerProvider> =
        Single.error(IllegalStateException("Missing SDK: ${data.network}"))
}
