// Stand-in for the BuzzAd SDK's remote config (an ad service, not served): an update brings nothing
// new, so every value is the default the caller passes.
package com.zenvitec.lib.config

import android.content.Context
import io.reactivex.Completable

class RemoteConfig(context: Context, private val params: ConfigParams) {
    fun update(): Completable = Completable.complete()

    fun getString(key: String, defaultValue: String): String = defaultValue
}
