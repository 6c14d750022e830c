package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.DateTime
import org.json.JSONObject

/**
 * The account in use and the host app's settings as the server last sent them. Until the app
 * settings arrive, each setting keeps the value written here.
 */
internal object AppConstants {

    object Account {
        val isLogin: Boolean
            get() = PrefRepository.Account.accessToken.isNotEmpty()

        val userID: String
            get() = PrefRepository.Account.userID

        /**
         * The birth years a new account may give, oldest first: users of 14 and over.
         */
        val ageRange: Pair<Int, Int>
            get() = Pair(1900, DateTime.now().year - 14)
    }

    object Setting {

        /**
         * Applies the "app" settings group; a key the group leaves out keeps its value.
         */
        fun update(app: JSONObject) {
            NotificationBar.use = app.toBooleanValue("useNotificationBar", NotificationBar.use)
            NotificationBar.showGuidePopUp = app.toBooleanValue("showNotificationGuide", NotificationBar.showGuidePopUp)
            Tutorial.use = app.toBooleanValue("useTutorial", Tutorial.use)
            AppInfo.useExchange = app.toBooleanValue("useExchange", AppInfo.useExchange)
            AppInfo.usePick = app.toBooleanValue("usePick", AppInfo.usePick)
            AppInfo.usePurchase = app.toBooleanValue("usePurchase", AppInfo.usePurchase)
            AppInfo.useTransfer = app.toBooleanValue("useTransfer", AppInfo.useTransfer)
            AppInfo.currencyName = app.toStringValue("currencyName", AppInfo.currencyName)
            PopPopBox.usePopPopBox = app.toBooleanValue("usePopPopBox", PopPopBox.usePopPopBox)
            NewsPicks.use = app.toBooleanValue("useNewsPicks", NewsPicks.use)
            App.invite.useInvite = app.toBooleanValue("useInvite", App.invite.useInvite)
            Snooze.period = app.toLongValue("snoozePeriod", Snooze.period)
            // The benefit SDK's ad units: the feed's and the pop's are read from PrefRepository.
            app.optJSONObject("advertise")?.optJSONObject("zenvitec")?.let {
                Advertise.network.zenvitec.feedUnitID = it.toStringValue("feedUnitID", Advertise.network.zenvitec.feedUnitID)
                Advertise.network.zenvitec.nativeUnitID = it.toStringValue("nativeUnitID", Advertise.network.zenvitec.nativeUnitID)
                PrefRepository.BuzzBenefit.feedUnitID = Advertise.network.zenvitec.feedUnitID
                PrefRepository.BuzzBenefit.popUnitID = it.toStringValue("popUnitID", PrefRepository.BuzzBenefit.popUnitID)
            }
        }

        object Advertise {
            var usePrivateDns: Boolean = false
            val network = Network()
            val placement = Placement()

            class Network {
                val igaWorks = IgaWorks()
                val zenvitec = Zenvitec()

                class IgaWorks(var appKey: String = "")

                class Zenvitec(var feedUnitID: String = "", var nativeUnitID: String = "")
            }

            /**
             * Ad unit IDs per placement: a 50 and a 100 high linear banner, and a native one.
             */
            class Placement {
                val inApp = PlacementUnit()
                val cashTicket = PlacementUnit()
                val cashBox = PlacementUnit()
                val rvTicket = PlacementUnit()
                val poppopBox = PlacementUnit()
                val attendanceBox = PlacementUnit()

                class PlacementUnit(
                    var linearSSP: String = "",
                    var linearSSP100: String = "",
                    var linearNative: String = "",
                    var linearNative100: String = ""
                )
            }
        }

        object App {
            var hasCommentPopup: Boolean = false
            val invite = Invite()

            class Invite(var useInvite: Boolean = false)
        }

        object AppInfo {
            var name: String = ""
            var storeSetting: StoreSetting? = null
            var useExchange: Boolean = false
            var usePick: Boolean = false
            var usePurchase: Boolean = false
            var useTransfer: Boolean = false
            var currencyName: String = ""

            class StoreSetting(val url: String)
        }

        object CashButton {
            var alpha: Float = 1.0f
            var startPositionX: Float = -999.0f
            var startPositionY: Float = -999.0f
            var useOverlayButton: Boolean = true
        }

        object Mission {
            var attendance: List<String> = emptyList()
            val guideSetting = GuideSetting()

            class GuideSetting {
                val attendance = Guide()

                class Guide(var show: Boolean = false, var dayInterval: Int = 1)
            }
        }

        object NewsPicks {
            var use: Boolean = false
        }

        object NotificationBar {
            var use: Boolean = false
            var showGuidePopUp: Boolean = false
            var useHaruNotification: Boolean = false
        }

        object PopPopBox {
            var usePopPopBox: Boolean = false
        }

        object Snooze {
            var period: Long = 0L
        }

        object Tutorial {
            var use: Boolean = false
        }
    }
}
