/*
 * The dialog draws the mission it was given and replaces it each time the server returns a new one
 * after a give request. bindMission is the only place that turns the current mission into views:
 * it hides the loading layer, sets the description, enables the button only while some day is not
 * yet given, and installs a fresh list adapter. requestGive shows the loading layer and sends the
 * first ungiven day's giveID through AttendanceMissionHelper. On success it rebinds and tells the
 * action. On failure it only hides the loading layer.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentAttendancePopupDialogBinding

/**
 * The attendance mission of the day: its days, and the button that takes the reward of the first
 * day not yet given. The action hears GIVE after a reward and DISMISS when the popup is closed.
 */
internal class AttendanceMissionPopupDialog(
    private val activity: Activity,
    private var mission: ResMission,
    private val popupAction: IPopupAction
) : BaseCustomDialog<AvtcbLyComponentAttendancePopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    enum class PopupActionType { GIVE, DISMISS }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    init {
        binding.avtCpCapdlRcvEventList.layoutManager = LinearLayoutManager(activity)
        binding.avtCpCapdlIvClose.setOnClickListener {
            // Only this close icon reports DISMISS. Other ways of closing the dialog do not reach
            // the action.
            popupAction.onAction(PopupActionType.DISMISS)
            dismiss()
        }
        binding.avtCpCapdlButtonEventDetail.setOnClickListener { requestGive() }
        bindMission()
    }

    private fun bindMission() {
        binding.avtCpCapdlLyEventLoading.visibility = View.GONE
        binding.avtCpCapdlTvEventDescription.text = mission.rewardMessage
        // When every day has been given the button is disabled. requestGive's early return then
        // covers a mission whose days are all given.
        binding.avtCpCapdlButtonEventDetail.isEnabled = mission.missionStates.any { !it.isGiven }
        // A new adapter on each bind makes the list redraw from the replaced mission without any
        // notify calls.
        binding.avtCpCapdlRcvEventList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = mission.missionStates.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val state = mission.missionStates[position]
                (holder.itemView as TextView).apply {
                    text = state.title
                    // Given days are drawn selected, and their look is left to the TextView's
                    // state styling.
                    isSelected = state.isGiven
                }
            }
        }
    }

    private fun requestGive() {
        // Days are taken in list order. For example, the states given, given, not given send the
        // third day's giveID.
        val giveID = mission.missionStates.firstOrNull { !it.isGiven }?.giveID ?: return
        binding.avtCpCapdlLyEventLoading.visibility = View.VISIBLE
        AttendanceMissionHelper.requestGiveReward(activity, giveID, object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                // The server's mission replaces the local one, so the next give picks the
                // following day.
                mission = success
                bindMission()
                popupAction.onAction(PopupActionType.GIVE)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // The mission and the button stay as they were, so the user can tap again.
                binding.avtCpCapdlLyEventLoading.visibility = View.GONE
            }
        })
    }
}
