package com.zenvitec.dagger.base

/**
 * The SDK modules' component providers, by module name ("BuzzAdBenefit" gives the feed's).
 */
object Injection {
    val providerMap: MutableMap<String, Any> = HashMap()
}
