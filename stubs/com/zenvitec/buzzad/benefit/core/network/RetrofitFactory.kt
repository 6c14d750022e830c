// Stand-in for the BuzzAd Benefit ad SDK's server client (an ad service, not served): a plain
// Retrofit for the given address.
package com.zenvitec.buzzad.benefit.core.network

import android.content.Context
import retrofit2.Retrofit

object RetrofitFactory {
    fun create(context: Context, baseUrl: String): Retrofit = Retrofit.Builder().baseUrl(baseUrl).build()
}
