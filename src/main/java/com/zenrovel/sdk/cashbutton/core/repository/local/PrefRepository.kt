/*
 * Keeps the SDK's persistent state as typed properties over one SharedPreferences file named
 * "zenrovel_cashbutton". Each nested object owns keys prefixed with its own name, and most
 * properties delegate to Pref, which picks the getter and putter from the default value's type;
 * string sets are handled directly through getStringSet and putStringSet. Values are read from the
 * preferences on every access and written through apply, so none of these objects keeps its own
 * copy.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import android.content.Context
import android.content.SharedPreferences
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import org.joda.time.DateTime
import org.json.JSONArray
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's stored state, one group per nested object, all in one preferences file of the host
 * app. Readable only after CashButtonConfig.initializer has set appContext.
 */
internal class PrefRepository private constructor() {

    /**
     * Drops the signed-in account, so the next login flow starts as a new guest.
     */
    fun clearAccounts() {
        // Only keys starting with "Account." are removed; every other group, such as tips and
        // popup notices, stays.
        Account.clear()
    }

    companion object {
        /**
         * Created lazily, once; the nested objects hold no instance state and are used without it.
         */
        val instance: PrefRepository by lazy { PrefRepository() }

        /**
         * Looked up on every access rather than stored, so no property touches the file before
         * appContext exists; getSharedPreferences returns the same instance for the same name.
         */
        private val preferences: SharedPreferences
            get() = CashButtonConfig.appContext.getSharedPreferences("zenrovel_cashbutton", Context.MODE_PRIVATE)

        /**
         * Today's date in the device's default time zone as yyyyMMdd; recomputed on each read, so
         * a value taken before midnight differs from one taken after.
         */
        private val today: String
            get() = DateTime().toString("yyyyMMdd")
    }

    /**
     * A Boolean, Int, Long or String value stored under key.
     */
    private class Pref<T>(private val key: String, private val default: T) : ReadWriteProperty<Any, T> {
        /**
         * The cast holds only while T is Boolean, Int, Long or String; any other default type
         * falls to the String branch and fails there.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T = with(preferences) {
            // The branch is chosen from the default, not from what is stored, so a key once
            // written with another type makes the typed getter throw ClassCastException.
            when (default) {
                is Boolean -> getBoolean(key, default)
                is Int -> getInt(key, default)
                is Long -> getLong(key, default)
                else -> getString(key, default as String?)
            } as T
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // A null String value goes to putString, which removes the key; apply updates memory
            // at once and writes the file in the background.
            preferences.edit().apply {
                when (value) {
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    else -> putString(key, value as String?)
                }
            }.apply()
        }
    }

    object Account {
        var accessToken by Pref("Account.accessToken", "")
        var userID by Pref("Account.userID", "")
        /**
         * Stored as its value string in providerTypeValue and turned back through
         * UserProviderType.from on every read.
         */
        var providerType: UserProviderType
            get() = UserProviderType.from(providerTypeValue)
            set(value) {
                providerTypeValue = value.value
            }
        private var providerTypeValue by Pref("Account.providerType", "")
        var providerUserID by Pref("Account.providerUserID", "")
        var email by Pref("Account.email", "")
        var emailVerified by Pref("Account.emailVerified", false)
        var phoneNumber by Pref("Account.phoneNumber", "")
        var phoneNumberVerified by Pref("Account.phoneNumberVerified", false)
        var nickname by Pref("Account.nickname", "")
        /**
         * Same scheme as providerType, through UserGenderType and genderValue.
         */
        var gender: UserGenderType
            get() = UserGenderType.from(genderValue)
            set(value) {
                genderValue = value.value
            }
        private var genderValue by Pref("Account.gender", "")
        /**
         * Kept as a String defaulting to "0", not as an Int.
         */
        var birthYear by Pref("Account.birthYear", "0")
        var inviteCode by Pref("Account.inviteCode", "")
        var termsType by Pref("Account.termsType", "")
        var termsContent by Pref("Account.termsContent", "")
        var userGroupName by Pref("Account.userGroupName", "")
        var userLevelUp by Pref("Account.userLevelUp", false)
        var ageVerified by Pref("Account.ageVerified", false)
        var updateZenvitecProfile by Pref("Account.updateZenvitecProfile", false)
        var adid by Pref("Account.adid", "")
        var cash by Pref("Account.cash", 0)
        var coin by Pref("Account.coin", 0)
        var allowNotificationBar by Pref("Account.allowNotificationBar", false)
        var allowCashPopNotificationBar by Pref("Account.allowCashPopNotificationBar", false)

        /**
         * True once the notification bar has been turned on or off, by the user or by the SDK.
         */
        val hasAllowNotificationBar: Boolean
            get() = preferences.contains("Account.allowNotificationBar")

        /**
         * The dashboard banner is for signed-in accounts only.
         */
        fun isConditionToSeeTheDashBoardBanner(): Boolean = userID.isNotEmpty()

        /**
         * All removals sit in one editor and are applied together; keys are matched by prefix, so
         * Account keys not declared here go too, and hasAllowNotificationBar turns false.
         */
        fun clear() {
            preferences.edit().apply {
                preferences.all.keys.filter { it.startsWith("Account.") }.forEach { remove(it) }
            }.apply()
        }
    }

    object AppInfo {
        /**
         * A null default sends reads through getString with null, so an unset name reads as null.
         */
        var name: String? by Pref<String?>("AppInfo.name", null)
    }

    object BuzzBenefit {
        var feedUnitID by Pref("BuzzBenefit.feedUnitID", "")
        var popUnitID by Pref("BuzzBenefit.popUnitID", "")
    }

    object CashBox {
        var useCashBox by Pref("CashBox.useCashBox", false)
    }

    object Config {
        var isCheckShakeItAlarm by Pref("Config.isCheckShakeItAlarm", false)
    }

    object DashBoard {
        var firstShowDay by Pref("DashBoard.firstShowDay", "")

        /**
         * Offerwall codes the dashboard still marks as new; opening one removes it.
         */
        fun removeOfferWalls(code: String) {
            // Minus builds a new set instead of editing the one getStringSet returned; a code that
            // is not there still causes a write of the same set.
            val codes = preferences.getStringSet("DashBoard.offerWalls", emptySet()).orEmpty() - code
            preferences.edit().putStringSet("DashBoard.offerWalls", codes).apply()
        }
    }

    object Invite {
        var customMessage by Pref("Invite.customMessage", "")
    }

    object IsNew {
        var cashBalance by Pref("IsNew.cashBalance", false)
    }

    object Log {
        var offerWallVisitLogTime by Pref("Log.offerWallVisitLogTime", 0L)
        var feedVisitLogTime by Pref("Log.feedVisitLogTime", 0L)
        var popFeedVisitLogTime by Pref("Log.popFeedVisitLogTime", 0L)
        var allowNotificationBarLogTime by Pref("Log.allowNotificationBarLogTime", 0L)
    }

    object NotificationBar {
        var initialize by Pref("NotificationBar.initialize", false)
        var showDateTime by Pref("NotificationBar.showDateTime", 0L)
        var showFirstGuidePopup by Pref("NotificationBar.showFirstGuidePopup", false)
        var useCash by Pref("NotificationBar.useCash", false)
        var useCashNotify by Pref("NotificationBar.useCashNotify", false)
    }

    /**
     * News picks whose read has been rewarded, by news ID.
     */
    object NewsPick {
        /**
         * Stored as a string set, so duplicates collapse and list order is not kept from a write
         * to the next read.
         */
        var rewarded: List<String>
            get() = preferences.getStringSet("NewsPick.rewarded", emptySet()).orEmpty().toList()
            set(value) {
                preferences.edit().putStringSet("NewsPick.rewarded", value.toSet()).apply()
            }
    }

    object OfferWall {
        /**
         * The tab list as JSON array text; "[]" gives an empty tabList.
         */
        var tabs by Pref("OfferWall.tabs", "[]")
        var useExternal by Pref("OfferWall.useExternal", false)
        var outList by Pref("OfferWall.outList", "")

        /**
         * The tabs in the order the server sent them, each read by OfferWallTabListCallback.
         */
        val tabList: List<OfferWallTabEntity>
            get() = ArrayList<OfferWallTabEntity>().also { list ->
                val json = JSONArray(tabs)
                val callback = OfferWallTabListCallback(list)
                // Malformed text in tabs makes the JSONArray constructor throw, and a non-object
                // element makes getJSONObject throw; both reach the caller.
                for (index in 0 until json.length()) callback(json.getJSONObject(index))
            }

        /**
         * Offers the user hid from the offerwall, by advertise ID.
         */
        var hiddenItems: Array<String>
            get() = preferences.getStringSet("OfferWall.hiddenItems", emptySet()).orEmpty().toTypedArray()
            set(value) {
                // Saved as a set, so a repeated ID is kept once.
                preferences.edit().putStringSet("OfferWall.hiddenItems", value.toSet()).apply()
            }
    }

    object Platform {
        var crashLog by Pref("Platform.crashLog", "")
        var innerCrashLog by Pref("Platform.innerCrashLog", "")
    }

    object PopPopBox {
        var usePopPopBox by Pref("PopPopBox.usePopPopBox", false)
    }

    object PopupAttendanceMission {
        var showDay by Pref("PopupAttendanceMission.showDay", "")
        var showGuideDateTime by Pref("PopupAttendanceMission.showGuideDateTime", 0L)
        var isCompleted by Pref("PopupAttendanceMission.isCompleted", false)
        var participatedDay by Pref("PopupAttendanceMission.participatedDay", "")

        /**
         * True when showDay, a DateTime string, falls on today's date.
         */
        val isShowToday: Boolean
            get() = try {
                // showDay must parse as a DateTime string; text that does not parse lands in the
                // catch and reads as not today, as does an empty value.
                showDay.isNotEmpty() && DateTime(showDay).toString("yyyyMMdd") == today
            } catch (e: Exception) {
                false
            }
    }

    /**
     * Popup notices the user closed: once, for today, or for good.
     */
    object PopupNotice {
        fun addOneTime(popupID: String) = add("PopupNotice.oneTime", popupID)

        /**
         * Prefixes the entry with today's yyyyMMdd, so the same popup closed on two days leaves
         * two entries.
         */
        fun addOneDays(popupID: String) = add("PopupNotice.oneDays", "$today:$popupID")

        fun addAllDays(popupID: String) = add("PopupNotice.allDays", popupID)

        private fun add(key: String, value: String) {
            // Plus builds a new set; adding a value already present leaves the set as it was.
            val values = preferences.getStringSet(key, emptySet()).orEmpty() + value
            preferences.edit().putStringSet(key, values).apply()
        }
    }

    object Snooze {
        var isInfinityMode by Pref("Snooze.isInfinityMode", false)
        var period by Pref("Snooze.period", 0L)
        var snoozeExpireDate by Pref("Snooze.snoozeExpireDate", 0L)
    }

    object Ticket {
        var use by Pref("Ticket.use", false)
    }

    object Tips {
        /**
         * Defaults to true, so the feed tip shows until it is set to false.
         */
        var showFeedTips by Pref("Tips.showFeedTips", true)
        /**
         * Holds a day of the year, 1 to 366, not a timestamp; the default 0 matches no day, so the
         * tip shows the first time. Only the day of year is compared, so 45 stored in one year
         * also matches day 45 of the next.
         */
        var showOfferwallTotalRewardDateTime by Pref("Tips.showOfferwallTotalRewardDateTime", 0)

        /**
         * The offerwall reward tip shows at most once a day.
         */
        val hasOfferWallTotalRewardTips: Boolean
            get() = showOfferwallTotalRewardDateTime != DateTime.now().dayOfYear().get()
    }

    object Tutorial {
        /**
         * Reads true until something writes false.
         */
        var isFirst by Pref("Tutorial.isFirst", true)
    }
}
