/*
 * Answers two ad-mediation questions for the SSP SDK. The first is whether an error code counts as
 * blocked, which both overloads treat as code 9999. The second is whether an ad network number is
 * excluded for a popup ad placement, using exclusion switches from AppConstants.Setting.AppInfo.
 */
package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.igaworks.ssp.SSPErrorCode

internal object SSPNetworkHelper {
    fun isBlocked(sspErrorCode: SSPErrorCode?): Boolean {
        // A null error code compares unequal to 9999 and so counts as not blocked.
        return (sspErrorCode?.errorCode == 9999)
    }

    fun isBlocked(sspErrorCode: Int): Boolean {
        return (sspErrorCode == 9999)
    }

    /**
     * ADFIT is always excluded. FENNERA is excluded per placement setting, and every other network
     * is never excluded.
     */
    fun isExcludedNetwork(networkNo: Int, placementType: PopupADCoordinator.PlacementType): Boolean {
        if (networkNo == ADNetworkType.ADFIT.value) {
            // always
            return true
        } else if (networkNo == ADNetworkType.FENNERA.value) {
            // optional
            val useExcludeADNetwork = when (placementType) {
                PopupADCoordinator.PlacementType.CASHBUTTON -> {
                    AppConstants.Setting.AppInfo.useExcludeADNetwork
                }
                PopupADCoordinator.PlacementType.TICKET -> {
                    AppConstants.Setting.AppInfo.useExcludeTicketADNetwork
                }
                PopupADCoordinator.PlacementType.ATTENDANCE_BOX,
                PopupADCoordinator.PlacementType.POP_POP_BOX,
                PopupADCoordinator.PlacementType.CASH_BOX -> {
                    AppConstants.Setting.AppInfo.useExcludeBoxADNetwork
                }
            }
            return useExcludeADNetwork
        } else {
            return false
        }
    }
}
