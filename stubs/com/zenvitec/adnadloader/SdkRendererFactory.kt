// Stand-in for the ad network loader's renderer factory (ad network SDKs, not served): no ad network
// SDK is integrated.
package com.zenvitec.adnadloader

import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single

class SdkRendererFactory(private val context: Context) {
    fun create(ad: Ad): Single<SdkRenderer> = Single.error(IllegalStateException("Missing SDK for ad ${ad.id}"))
}
