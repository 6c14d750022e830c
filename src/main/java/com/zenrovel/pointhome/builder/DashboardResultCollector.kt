/*
 * Turns each validation result from the flow that PointHomeSlider.dashboardOpen collects into a
 * sheet action. On success it records NATIVE as the caller, starts the service at the configured
 * start page and expands the sheet. The caller is set before expanding because the sheet callback
 * reads it when it reports the open. On failure the result's error is passed to the slider's
 * listener.
 */
package com.zenrovel.pointhome.builder

import kotlinx.coroutines.flow.FlowCollector

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.PointHomeSDK.CallResource
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class DashboardResultCollector(private val slider: PointHomeSlider) : FlowCollector<PointHomeDataValidate.RequestResult> {

    override suspend fun emit(value: PointHomeDataValidate.RequestResult) {
        handleResult(value)
    }

    suspend fun handleResult(result: PointHomeDataValidate.RequestResult) {
        when {
            result.isSuccess -> {
                PointHomeSDK.caller = CallResource.NATIVE
                slider.pointHomePresenter.startServiceSetup(PointHomeSDK.serviceData.startPage)
                slider.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }

            !result.isSuccess -> {
                // A failed result with a null error is dropped without notifying the listener.
                result.error?.let {
                    slider.dashboardStateListener?.openFail(it)
                }
            }
        }
    }
}
