/*
 * Ticket button that shows the summed receivable count of both ticket conditions and swaps its
 * icon and frame between on and off states. Its visibility is fixed at construction by the
 * ticket-use preference, and that same preference also gates later refreshes and clicks.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentTicketButtonBinding

internal class TicketButtonView(context: Context, attrs: AttributeSet? = null) :
    BaseButtonView<AvtcbLyComponentTicketButtonBinding>(context, attrs) {

    /**
     * The setter redraws on each assignment: any value above 0 selects the "on" drawables, while 0
     * or a negative value selects "off", and the amount text shows the value formatted by
     * toLocale.
     */
    var count: Int = 0
        private set(value) {
            field = value
            if (value > 0) {
                this.binding.avtCpCtblTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_on)
                this.binding.avtCpCtblTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_on)
            } else {
                this.binding.avtCpCtblTicketButtonIcon.setImageResource(R.drawable.avtcb_vd_ticket_button_off)
                this.binding.avtCpCtblTicketButtonFrame.setBackgroundResource(R.drawable.avtcb_vd_ticket_button_frame_off)
            }
            this.binding.avtCpCtblTicketButtonAmount.text = value.toLocale
        }

    init {
        // The count is set even when tickets are disabled, so the view is drawn once before it is
        // hidden.
        this.count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
        this.visibility = if (PrefRepository.Ticket.use) View.VISIBLE else View.GONE
    }

    fun update() {
        // When tickets are disabled, the last count is kept unchanged instead of being recomputed.
        if (!PrefRepository.Ticket.use) {
            return
        }
        this.count = AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount
        LogTracer.i { "TicketButtonView -> update() -> receivableCount:${this.count}" }
    }

    /**
     * The preference is checked at click time, so turning tickets off later stops the callback
     * without needing to clear the debounced listener.
     */
    fun action(callback: () -> Unit) {
        this.setOnClickWithDebounce {
            if (PrefRepository.Ticket.use) {
                callback()
            }
        }
    }

    companion object {
        const val NAME = "TicketButtonView"
    }
}
