/*
 * Requests profile data for a set of resources in two styles. hostRequestProfile returns at once
 * and reports through lambdas via HostProfileCallback, while sdkRequestProfile suspends until
 * SdkProfileCallback resumes it with the profile JSON or a PointHomeError. Both turn each Resource
 * into its string value, in array order, before calling ApiProfile.reqProfile.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.builder.PointHomeService
import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.network.reomte.ApiProfile
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

internal object ProfileFunctions {
    const val NAME = "ProfileFunctions"

    fun hostRequestProfile(resources: Array<PointHomeService.Resource>, success: (JSONObject) -> (Unit), fail: (EnvelopeFailure) -> (Unit)) {
        val resourceList = mutableListOf<String>()
        // Duplicates are kept, and an empty array still sends a request with an empty list.
        resources.forEach { resource ->
            resourceList.add(resource.value)
        }
        ApiProfile.reqProfile(resourceList, HostProfileCallback(success, fail))
    }

    suspend fun sdkRequestProfile(resources: Array<PointHomeService.Resource>): JSONObject {
        return suspendCancellableCoroutine { continuation ->
            val resourceList = mutableListOf<String>()
            resources.forEach { resource ->
                resourceList.add(resource.value)
            }
            ApiProfile.reqProfile(resourceList, SdkProfileCallback(continuation))
        }
    }

}
