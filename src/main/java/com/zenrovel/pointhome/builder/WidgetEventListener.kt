/*
 * A one-method callback that takes a string key, so it can be written as a Kotlin lambda.
 */
package com.zenrovel.pointhome.builder

fun interface WidgetEventListener {
    fun onWidgetEvent(key: String)
}
