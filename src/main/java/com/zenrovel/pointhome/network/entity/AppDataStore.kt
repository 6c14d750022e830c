/*
 * Suspends the caller until SettingsCallback finishes the settings request, resuming normally on
 * success or with a PointHomeError on failure.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.network.reomte.ApiAdmin
import kotlinx.coroutines.suspendCancellableCoroutine

internal object AppDataStore {
    private const val NAME = "AppDataStore#AppSettings"

    suspend fun requestAppSettings() {
        return suspendCancellableCoroutine { continuation ->
            ApiAdmin.getSettings(SettingsCallback(continuation))
        }
    }

}
