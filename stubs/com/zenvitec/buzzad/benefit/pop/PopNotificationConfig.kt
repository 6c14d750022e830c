// Stand-in for the BuzzAd Benefit ad SDK's pop notification configuration (an ad service, not
// served).
package com.zenvitec.buzzad.benefit.pop

import android.content.Context

class PopNotificationConfig private constructor(val notificationId: Int) {
    class Builder(context: Context) {
        private var notificationId = 0

        fun notificationId(notificationId: Int) = apply { this.notificationId = notificationId }

        fun build() = PopNotificationConfig(notificationId)
    }
}
