/*
 * Host callbacks for a dashboard opening and closing, each tagged with its caller, and for a
 * failed open.
 */
package com.zenrovel.pointhome.builder

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.error.PointHomeError

interface DashboardStateListener {
    fun dashboardOpen(caller: PointHomeSDK.CallResource)
    fun dashboardClose(caller: PointHomeSDK.CallResource)
    fun openFail(error: PointHomeError)
}
