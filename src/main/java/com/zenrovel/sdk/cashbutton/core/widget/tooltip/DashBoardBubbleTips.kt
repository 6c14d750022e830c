/*
 * Shows one dashboard hint bubble whose text and horizontal offset both come from BubbleTipsHelper
 * flags, each read in a fixed priority order. getStatus(), getTipMessage() and getEndPosition()
 * all check the flags in the same order, so when several flags are set the first one in that order
 * wins. show() skips during inspection or a tutorial and hides the bubble when no tip applies. It
 * does not re-animate a message that is already displayed. dismiss() takes the status the caller
 * meant to close, so a stale close leaves a newer tip on screen.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.BubbleTipsHelper
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentDashBoardBubbleToolTipsBinding

class DashBoardBubbleTips constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentDashBoardBubbleToolTipsBinding>(context, attrs) {

    enum class TipStatus { ATTENDANCE, CASH, EMPTY_COIN, TICKET, CASH_BOX, POP_BOX, NONE }

    /**
     * Starts hidden until show() finds a tip to display.
     */
    init {
        visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsClose.setOnClickListener { dismiss() }
    }

    /**
     * Picks the end padding that lines the arrow up with the target button. For example, a
     * cash-box or pop-box tip uses position3 when Ticket.use is true and position2 when it is
     * false.
     */
    private fun getEndPosition() = context.resources.getDimension(
        if (BubbleTipsHelper.isAttendanceBoxButtonTip || BubbleTipsHelper.isCashButtonTip || BubbleTipsHelper.isEmptyCoinTip) {
            R.dimen.avt_cp_dimen_bubble_tips_end_position1
        } else if (BubbleTipsHelper.isTicketButtonTip) {
            R.dimen.avt_cp_dimen_bubble_tips_end_position2
        } else if (BubbleTipsHelper.isCashBoxTip || BubbleTipsHelper.isPopPopBoxTip) {
            if (PrefRepository.Ticket.use) {
                R.dimen.avt_cp_dimen_bubble_tips_end_position3
            } else {
                R.dimen.avt_cp_dimen_bubble_tips_end_position2
            }
        } else {
            R.dimen.avt_cp_dimen_bubble_tips_end_position1
        }
    )

    /**
     * Maps the highest-priority active flag to its string, in the same order as getStatus().
     */
    private fun getTipMessage() = context.getString(
        if (BubbleTipsHelper.isAttendanceBoxButtonTip) R.string.zenrovel_string_attendance_box_open_tips
        else if (BubbleTipsHelper.isCashButtonTip) R.string.zenrovel_string_touch_the_button_to_save_coin
        else if (BubbleTipsHelper.isEmptyCoinTip) R.string.zenrovel_string_balloon_tips
        else if (BubbleTipsHelper.isTicketButtonTip) R.string.zenrovel_string_touch_the_button_to_save_ticket
        else if (BubbleTipsHelper.isCashBoxTip) R.string.zenrovel_string_cash_box_open_tips
        else if (BubbleTipsHelper.isPopPopBoxTip) R.string.zenrovel_string_poppop_box_open_tips
        else -1
    )

    /**
     * The default is the current status, so a plain call closes whatever is showing. If a caller
     * passes an older status after the tip has changed, the statuses differ and nothing happens.
     */
    fun dismiss(_status: TipStatus = getStatus()) {
        if (visibility == VISIBLE && _status == getStatus()) {
            // Clearing the text matters because show() compares against it; if the text were left,
            // the same tip could not be shown again.
            binding.avtCpBaseIvBubbleTipsMessage.text = ""
            visibility = View.GONE
            alpha = 0f
            BubbleTipsHelper.closeWithCondition()
        }
    }

    /**
     * When several flags are true, the earlier branch wins; for example, both the cash and ticket
     * flags give CASH.
     */
    fun getStatus(): TipStatus {
        return when {
            BubbleTipsHelper.isAttendanceBoxButtonTip -> TipStatus.ATTENDANCE
            BubbleTipsHelper.isCashButtonTip -> TipStatus.CASH
            BubbleTipsHelper.isEmptyCoinTip -> TipStatus.EMPTY_COIN
            BubbleTipsHelper.isTicketButtonTip -> TipStatus.TICKET
            BubbleTipsHelper.isCashBoxTip -> TipStatus.CASH_BOX
            BubbleTipsHelper.isPopPopBoxTip -> TipStatus.POP_BOX
            else -> TipStatus.NONE
        }
    }

    fun show() {
        if (CashButtonConfig.inspecting) {
            LogTracer.i { "DashBoardBubbleTips -> show() CashButtonConfig.inspecting" }
            return
        }
        // Inspection and tutorial return without dismissing, so a bubble already on screen stays
        // visible.
        if (TutorialHelper.hasTutorial) {
            LogTracer.i { "DashBoardBubbleTips -> show() TutorialHelper.hasTutorial" }
            return
        }
        if (!BubbleTipsHelper.hasTips) {
            LogTracer.i { "DashBoardBubbleTips -> show() !BubbleTipsHelper.hasTips" }
            dismiss()
            return
        }
        if (getTipMessage().isEmpty()) {
            LogTracer.i { "DashBoardBubbleTips -> show() tipMessage is empty" }
            dismiss()
            return
        }
        // Skips the rest when the same tip is already displayed, so repeated show() calls don't
        // replay the bounce animation.
        if (getTipMessage() == binding.avtCpBaseIvBubbleTipsMessage.text.toString()) {
            LogTracer.i { "DashBoardBubbleTips -> show() tipMessage is already shown" }
            return
        }
        LogTracer.i { "DashBoardBubbleTips -> show() endPosition : ${getEndPosition()} tipMessage : ${getTipMessage()}" }
        binding.avtCpBaseIvBubbleTipsMessage.text = getTipMessage()
        alpha = 1f
        visibility = VISIBLE
        // Only the end padding changes, which moves the bubble horizontally to line up with its
        // button.
        setPadding(0, 0, getEndPosition().toInt(), 0)
        with(AnimationExtension) {
            this@DashBoardBubbleTips.scaleIn(interpolator = BounceInterpolator(), duration = 100L)
        }
    }

    companion object {
        const val NAME = "DashBoardBubbleTips"
    }

}
