/*
 * Shows the combined receivable ticket count from the two ticket conditions as a button in the
 * cash popup, with "on" artwork when the sum is positive and "off" artwork otherwise. Construction
 * syncs both conditions and draws the first count. While the view is attached to a window, a
 * non-exported receiver listens for three ticket broadcasts and recomputes the count through
 * update, and detaching unregisters it. Once action is called, a click sends a pending broadcast
 * for the ticket landing action.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashpopTicketButtonBinding

internal class TicketButtonInCashPop(context: Context, attrs: AttributeSet? = null) :
    BaseFrameLayout<AvtcbLyComponentCashpopTicketButtonBinding>(context, attrs) {

    /**
     * Guards unregistering, so a detach with no prior registration returns before touching the
     * receiver.
     */
    private var isRegisterReceiver = false

    /**
     * Only update assigns this, and the setter redraws on every assignment; for example receivable
     * counts of 2 and 3 give 5, which shows the "on" icon and frame and the text of 5 formatted by
     * toLocale, while 0 shows the "off" pair.
     */
    var count: Int = 0
        private set(value) {
            field = value
            if (value > 0) {
                this.binding.avtCpCctblCashpopTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_on)
                this.binding.avtCpCctblCashpopTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_on)
            } else {
                this.binding.avtCpCctblCashpopTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_off)
                this.binding.avtCpCctblCashpopTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_off)
            }
            this.binding.avtCpCctblCashpopTicketButtonAmount.text = value.toLocale
        }

    init {
        // Both conditions are synchronized before update reads their receivableCount, so the first
        // count drawn comes from the synced values.
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()
        // Hidden views still build their count, because update runs regardless of the ticket
        // preference.
        visibility = if (PrefRepository.Ticket.use) View.VISIBLE else View.GONE
        update()
        LogTracer.e { "TicketButtonInCashPop -> init" }
    }

    private fun registerReceivers() {
        LogTracer.i { "TicketButtonInCashPop -> registerReceivers" }
        // Registration happens on attach rather than in init, because actionReceiver is declared
        // after the init block and is not yet initialized while init runs.
        ContextCompat.registerReceiver(this@TicketButtonInCashPop.context, this.actionReceiver, IntentFilter().apply {
            this.addAction(Flower.ACTION_NAME_TICKET_QUANTITY)
            this.addAction(Flower.ACTION_NAME_TICKET_CONDITION)
            this.addAction(Flower.ACTION_NAME_RV_TICKET_CONDITION)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        this@TicketButtonInCashPop.isRegisterReceiver = true
    }

    private fun unregisterReceivers() {
        LogTracer.i { "TicketButtonInCashPop -> unregisterReceivers" }
        // An exception from either step inside the try is logged and not rethrown, so detaching
        // never fails here.
        if (!this@TicketButtonInCashPop.isRegisterReceiver) return
        try {
            NotifyHelper.updateServiceNotification(this.context)
            this@TicketButtonInCashPop.context.unregisterReceiver(this.actionReceiver)
        } catch (e: Exception) {
            LogTracer.e { "TicketButtonInCashPop -> unregisterReceivers -> exception: ${e.message}" }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.registerReceivers()
        LogTracer.i { "TicketButtonInCashPop -> onAttachedToWindow" }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.unregisterReceivers()
        LogTracer.i { "TicketButtonInCashPop -> onDetachedFromWindow" }
    }

    /**
     * Clicks do nothing until this is called, because the listener is set only here.
     */
    internal fun action() {
        this.setOnClickListener {
            NotifyHelper.getPendingBroadCastIntent(this.context, Flower.ACTION_NAME_TICKET_LANDING).send()
        }
    }

    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent is ignored; all three registered actions lead to the same recount.
            intent ?: return
            when (intent.action) {
                Flower.ACTION_NAME_TICKET_QUANTITY,
                Flower.ACTION_NAME_TICKET_CONDITION, Flower.ACTION_NAME_RV_TICKET_CONDITION -> {
                    this@TicketButtonInCashPop.update()
                }
            }
        }
    }

    /**
     * The count is the plain sum of both receivable counts, read at the moment of the call.
     */
    fun update() {
        this.count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
    }

    companion object {
        const val NAME = "TicketButtonInCashPop"
    }
}
