/*
 * Keeps what the server last sent about the account: balances, ticket counts, box availability and
 * the offerwall tabs. Cash, Coin, Ticket, TicketCondition, RvTicketCondition, CashBox and
 * AttendanceBox all read the one balance response through requestBalance, so every call of theirs
 * makes its own request. PopPopBox and OfferwallTab ask their own endpoints. Values live in
 * PrefRepository or in private in-memory fields, which start false or zero until a request
 * succeeds. Most synchronizations call back only on success; appStartSynchronization, OfferwallTab
 * and requestSaveCoin also answer a failure.
 */
package com.zenrovel.sdk.cashbutton.core

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResBalance
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBox
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBox
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * What the server last said about the account, kept in memory or in PrefRepository. Each
 * synchronization asks the server again and announces the change with its Flower event; a failed
 * request leaves the values as they were.
 */
internal object AppDataStore {

    /**
     * Loads the app settings before the first layout; the callback runs whether or not they
     * arrived.
     */
    fun appStartSynchronization(callback: () -> Unit) {
        ApiApp.getSettings(setting = AppSettingKey.APP, callback = object : IEnvelopeCallback<ResSettings> {
            override fun onSuccess(success: ResSettings) {
                success.app?.let { AppConstants.Setting.update(it) }
                callback()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e { "AppDataStore -> appStartSynchronization -> $failure" }
                callback()
            }
        })
    }

    /**
     * Every balance-based synchronization below goes through here. A failure is only logged, so
     * the caller's block never runs, any callback it wraps is skipped, and the stored values stay
     * as they were.
     */
    private fun requestBalance(onSuccess: (ResBalance) -> Unit) {
        ApiAccount.getBalance(object : IEnvelopeCallback<ResBalance> {
            override fun onSuccess(success: ResBalance) = onSuccess(success)

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e { "AppDataStore -> requestBalance -> $failure" }
            }
        })
    }

    object Cash {
        val balance: Int
            get() = PrefRepository.Account.cash

        /**
         * The callback gets the new balance and how much it grew.
         */
        fun synchronization(callback: (balance: Int, plus: Int) -> Unit = { _, _ -> }) {
            requestBalance {
                // plus is measured against the stored balance before it is overwritten, so this
                // line must stay above the write. For example, stored 120 and server 150 give plus
                // 30; a drop gives a negative plus.
                val plus = it.cash - balance
                PrefRepository.Account.cash = it.cash
                // The event goes out after the write, so listeners that read balance see the new
                // value.
                Flower.send(Flower.ACTION_NAME_CASH_UPDATE)
                callback(it.cash, plus)
            }
        }
    }

    object Coin {
        val balance: Int
            get() = PrefRepository.Account.coin

        fun synchronization(callback: () -> Unit = {}) {
            requestBalance {
                PrefRepository.Account.coin = it.coin
                Flower.send(Flower.ACTION_NAME_COIN_UPDATE)
                callback()
            }
        }

        /**
         * Turns the coins at the button into cash. The callback gets the coins left, or -1 when the
         * server refused, after a toast of its reason.
         */
        fun requestSaveCoin(activity: Activity, callback: (Int) -> Unit) {
            ApiAccount.putSaveCoin(object : IEnvelopeCallback<ResBalance> {
                override fun onSuccess(success: ResBalance) {
                    // Both values come from the save response. Both events are sent only after
                    // both writes, so a listener for either one sees coin and cash consistent.
                    PrefRepository.Account.coin = success.coin
                    PrefRepository.Account.cash = success.cash
                    Flower.send(Flower.ACTION_NAME_CASH_UPDATE)
                    Flower.send(Flower.ACTION_NAME_COIN_UPDATE)
                    callback(success.coin)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    failure.showToast(activity)
                    callback(-1)
                }
            })
        }
    }

    object Ticket {
        fun synchronization() {
            requestBalance {
                // Stores the response's useTicket flag; BubbleTipsHelper combines it with the two
                // receivable counts to decide the ticket tip.
                PrefRepository.Ticket.use = it.useTicket
                Flower.send(Flower.ACTION_NAME_TICKET_QUANTITY)
            }
        }
    }

    object TicketCondition {
        /**
         * Held only in memory and 0 until a synchronization succeeds. Only the sum with
         * RvTicketCondition's count is used for the ticket tip.
         */
        var receivableCount: Int = 0
            private set

        fun synchronization() {
            requestBalance {
                receivableCount = it.ticketCount
                Flower.send(Flower.ACTION_NAME_TICKET_CONDITION)
            }
        }
    }

    object RvTicketCondition {
        var receivableCount: Int = 0
            private set

        fun synchronization() {
            requestBalance {
                receivableCount = it.rvTicketCount
                Flower.send(Flower.ACTION_NAME_RV_TICKET_CONDITION)
            }
        }
    }

    object CashBox {
        /**
         * Memory only: false until getCashBox answers, and unchanged by any failure.
         */
        private var available = false

        fun isAvailable(): Boolean = available

        fun synchronization(callback: () -> Unit = {}) {
            // Two requests run in a row: the balance stores useCashBox first, then the cash box
            // endpoint sets available. If either fails the callback never runs; if only the second
            // fails, useCashBox is already updated.
            requestBalance {
                PrefRepository.CashBox.useCashBox = it.useCashBox
                ApiCashBox.getCashBox(object : IEnvelopeCallback<ResCashBox> {
                    override fun onSuccess(success: ResCashBox) {
                        available = success.isAvailable
                        callback()
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "AppDataStore -> CashBox -> $failure" }
                    }
                })
            }
        }
    }

    object PopPopBox {
        private var available = false

        fun isAvailable(): Boolean = available

        /**
         * True until the account has opened its first pop-pop box.
         */
        var isFirst: Boolean = false
            private set

        fun synchronization(callback: () -> Unit = {}) {
            // Unlike the balance-based syncs, this uses its own endpoint and sends no Flower
            // event. A failure is logged and the callback is skipped.
            ApiPopPopBox.getPopPopBox(object : IEnvelopeCallback<ResPopPopBox> {
                override fun onSuccess(success: ResPopPopBox) {
                    available = success.isAvailable
                    isFirst = success.isFirst
                    callback()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.e { "AppDataStore -> PopPopBox -> $failure" }
                }
            })
        }
    }

    object AttendanceBox {
        private var available = false

        fun isAvailable(): Boolean = available

        fun synchronization(callback: () -> Unit = {}) {
            requestBalance {
                // Read from the balance response's attendanceBoxAvailable; no Flower event is
                // sent, so callers rely on the callback.
                available = it.attendanceBoxAvailable
                callback()
            }
        }
    }

    /**
     * The box the dashboard offers: the cash box while it is in use, else the pop-pop box while
     * that is, else none.
     */
    object CashUpButton {
        val nextType: CashUpBoxType
            get() = when {
                // The order decides ties: with both flags true the result is CASH_BOX, and
                // POPPOP_BOX comes only when useCashBox is false.
                PrefRepository.CashBox.useCashBox -> CashUpBoxType.CASH_BOX
                PrefRepository.PopPopBox.usePopPopBox -> CashUpBoxType.POPPOP_BOX
                else -> CashUpBoxType.NONE
            }
    }

    object AppPopups {
        /**
         * A concurrent queue, so popups can be added and taken from different threads without
         * locking; poll on an empty queue gives null rather than throwing.
         */
        val popupQueues: Queue<PopupItemEntity> = ConcurrentLinkedQueue()
    }

    /**
     * The host's guide message for the dashboard, set through CashButtonConfig.setGuideMessage.
     */
    object DashBoard {
        var guideMessage: String = ""
        /**
         * Colors are kept as hex strings; the defaults are a white background with black text.
         */
        var guideMessageBgColor: String = "#ffffff"
        var guideMessageTextColor: String = "#000000"
    }

    object Exchange {
        /**
         * Set true by setExchangeTransactionID; this object never sets it back to false.
         */
        var isAvailable: Boolean = false
        var customErrorMessage: String = ""
        var exchangeTransactionID: String = ""
            private set

        /**
         * Keeps the exchange the server took and asks the host app, through the cash button's
         * exchange listener, to complete it; the host answers with CashButtonConfig.callExchangeEvent.
         */
        fun setExchangeTransactionID(transactionID: String) {
            // The ID is stored before the event goes out, so listeners of
            // ACTION_NAME_EXCHANGE_REQUEST read the new ID.
            exchangeTransactionID = transactionID
            isAvailable = true
            Flower.send(Flower.ACTION_NAME_EXCHANGE_REQUEST)
        }
    }

    /**
     * The offerwall's tabs, as the server's offerwall settings give them.
     */
    object OfferwallTab {
        fun synchronization(callback: () -> Unit = {}) {
            ApiApp.getSettings(setting = AppSettingKey.OFFERWALL, callback = object : IEnvelopeCallback<ResSettings> {
                override fun onSuccess(success: ResSettings) {
                    // Stores the tabs array as its JSON text. When the offerwall group or its tabs
                    // key is absent, the saved tabs stay as they were, and the callback runs
                    // either way.
                    success.offerwall?.optJSONArray("tabs")?.let { PrefRepository.OfferWall.tabs = it.toString() }
                    callback()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.e { "AppDataStore -> OfferwallTab -> $failure" }
                    callback()
                }
            })
        }
    }
}
