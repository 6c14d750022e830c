/*
 * Builds the info log text for a successful settings request from the response's raw value, when
 * invoked.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.network.response.ResSettings

internal class SettingsSuccessMessage(private val settings: ResSettings) : () -> String {

    override fun invoke(): String {
        return "AppDataStore#AppSettings -> synchronization::onSuccess -> ${settings.rawValue}"
    }

}
