/*
 * Drives the attendance mission popup and its first-run guide popup, using server mission state
 * from ApiMission and local flags in PrefRepository.PopupAttendanceMission. The hasGuidePopup and
 * hasPopup getters decide whether a popup may appear. show and action fetch or post the mission
 * and then open AttendanceMissionPopupDialog. Every success path stores completion and
 * participation time through savePriticipateDateTime. Some server error codes instead force the
 * mission into a completed state, which makes hasPopup false from then on.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiMission
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceMissionPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.popup.AttendanceUserGuidePopupLayout
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTime

object AttendanceMissionHelper {
    const val NAME = "AttendanceMissionHelper"

    /**
     * True only when all of these hold: login is verified, the cash button is on, inspection is
     * off, the attendance setting is non-empty, guide display is enabled, and no guide time has
     * been stored yet. Each failing check only logs a message and leaves the result false.
     */
    internal val hasGuidePopup: Boolean
        get() {
            var result = false
            if (!CashButtonConfig.isLoginVerify) {
                LogTracer.i {
                    "AttendanceMissionHelper -> guide-> !CashButtonConfig.isLoginVerify"
                }
            } else if (!CashButtonConfig.cashButtonStatus) {
                LogTracer.i {
                    "AttendanceMissionHelper -> guide-> !cashButton.cashButtonStatus"
                }
            } else if (CashButtonConfig.inspecting) {
                LogTracer.i {
                    "AttendanceMissionHelper -> guide->!ABTest.showCashButton"
                }
            } else if (AppConstants.Setting.Mission.attendance.isEmpty()) {
                LogTracer.i {
                    "AttendanceMissionHelper -> guide->：AppConstants.Setting.Mission.attendance.isEmpty()"
                }
            } else if (AppConstants.Setting.Mission.guideSetting.attendance.show) {
                run {
                    LogTracer.i {
                        "AttendanceMissionHelper -> guide-> !hasPopup ->  AppConstants.Setting.Mission.guideSetting.attendance.show ${PrefRepository.PopupAttendanceMission.showGuideDateTime}"
                    }

                    // Any non-zero stored value blocks the guide, including the future timestamp
                    // that setGuideShowDate writes. Only a stored value of 0 allows it.
                    result = PrefRepository.PopupAttendanceMission.showGuideDateTime == 0L
                }
            }
            return result
        }

    /**
     * True only when inspection is off, the mission is not completed, the attendance setting is
     * non-empty and the stored flag says the popup was not shown today. The checks run in that
     * order and stop at the first one that fails.
     */
    internal val hasPopup: Boolean
        get() {
            var result = false
            if (CashButtonConfig.inspecting) {
                LogTracer.i {
                    "AttendanceMissionHelper -> !hasPopup -> !canShow()"
                }
            } else {

                PrefRepository.PopupAttendanceMission.run {
                    if (this.isCompleted) {
                        LogTracer.i {
                            "AttendanceMissionHelper -> !hasPopup -> popupData.isCompletedDay"
                        }
                    } else if (AppConstants.Setting.Mission.attendance.isEmpty()) {
                        LogTracer.i {
                            "AttendanceMissionHelper -> !hasPopup ->：!missioSetting.attendance.isEmpty()"
                        }
                    } else if (this.isShowToday) {
                        LogTracer.i {
                            "AttendanceMissionHelper -> !hasPopup -> popupData.isShowedToday"
                        }
                    } else {
                        result = true
                    }
                }
            }
            return result
        }

    internal fun setGuideShowDate() {
        LogTracer.i {
            "AttendanceMissionHelper -> guide-> -- set save show day"
        }

        // Stores the current time plus dayInterval days in epoch millis. For example, an interval
        // of 7 stores a moment one week ahead. Because the stored value is non-zero, hasGuidePopup
        // returns false afterwards.
        DateTime().plusDays(AppConstants.Setting.Mission.guideSetting.attendance.dayInterval).run {
            PrefRepository.PopupAttendanceMission.showGuideDateTime = this.millis
        }
    }

    internal fun show(activity: Activity) {
        // Unlike action, this does not check hasPopup, so the user fetch runs every time it is
        // called.
        requestMission(activity)
    }

    internal fun action(activity: Activity) {
        if (hasPopup) {
            requestMissionAction(activity)
        }
    }

    private fun requestMission(activity: Activity) {
        ApiMission.getUser(object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                LogTracer.i {
                    "requestTodayMission - SUCCESS: missionStated(${success.missionStates.size})"
                }

                // An empty missionStates list is treated as nothing to show: neither the stored
                // state nor the UI changes.
                if (success.missionStates.size > 0) {
                    savePriticipateDateTime(success)
                    showMissionPopup(activity, success)
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i {
                    "requestTodayMission - FAIL: ${failure.displayMessage}"
                }

                // The match ignores case. The toast below is still shown for this code, after the
                // mission has been forced complete.
                if (failure.serverCode.equals("err_already_give_reward_another_phone", true)) {
                    attendanceMissionForceComplete()
                }
                failure.showToast(activity)
            }
        })
    }

    private fun requestMissionAction(activity: Activity) {
        ApiMission.postAction(object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                LogTracer.i {
                    "requestActionToday - SUCCESS-MissionAction: missionStated(${success.missionStates.size})"
                }

                if (success.missionStates.size > 0) {
                    savePriticipateDateTime(success)
                    showMissionPopup(activity, success)
                }
            }

            // Failures here never show a toast, so any feedback to the user comes only from the
            // stored state changes.
            override fun onFailure(failure: EnvelopeFailure) {
                if (failure.serverCode.equals("err_already_give_reward_another_phone", true)) {
                    attendanceMissionForceComplete()
                } else if (failure.serverCode.equals("err_not_participate_mission", true)) {
                    attendanceMissionForceComplete()
                } else if (failure.serverCode.equals("err_already_action_mission", true)) {
                    // Writes the same showDay value that dismissing the popup writes.
                    PrefRepository.PopupAttendanceMission.showDay = DateTime().toString()
                }

                LogTracer.i {
                    "requestActionToday - FAIL: ${failure.displayMessage}"
                }
            }
        })
    }

    // Marks the mission completed with a participation date two months in the past.
    private fun attendanceMissionForceComplete() {
        // Calendar.add moves back two calendar months. If the current day of month does not exist
        // in the target month, it is clamped to that month's last day. The Z pattern appends a
        // numeric zone offset such as +0900.
        Calendar.getInstance().apply {
            this.time = Date()

            val dayFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            this.add(Calendar.MONTH, -2)

            PrefRepository.PopupAttendanceMission.run {
                this.isCompleted = true
                // Inside run, the bare this is the preference object, so this@apply is needed to
                // read the shifted Calendar time rather than the current time.
                this.participatedDay = dayFormat.format(this@apply.time).toString()
            }
        }
    }

    private fun showMissionPopup(activity: Activity, missionModel: ResMission) {
        // A finishing activity gets no dialog. runOnUiThread creates the dialog on the main
        // thread, and runs it at once if the caller is already there.
        if (!activity.isFinishing) {
            activity.runOnUiThread {
                AttendanceMissionPopupDialog(activity, missionModel, object :
                    AttendanceMissionPopupDialog.IPopupAction {
                    override fun onAction(actionType: AttendanceMissionPopupDialog.PopupActionType) {
                        // Only DISMISS records showDay. Any other action type leaves the stored
                        // state unchanged.
                        if (actionType == AttendanceMissionPopupDialog.PopupActionType.DISMISS) {
                            PrefRepository.PopupAttendanceMission.showDay = DateTime().toString()
                        }
                    }
                }).show()
            }
        }
    }

    /**
     * isCompleted is always overwritten from the response. participatedDay is updated only when
     * the response carries a participation time, so a null value keeps the previously stored day.
     */
    private fun savePriticipateDateTime(model: ResMission) {
        PrefRepository.PopupAttendanceMission.let { info ->
            info.isCompleted = model.isComplete
            model.participateDateTime?.let { participateDateTime ->
                info.participatedDay = participateDateTime.toString()
            }
        }
    }

    internal fun showGuidePopup(
        parentView: CashButtonLayout,
        activity: Activity,
        customCashButtonView: View? = null,
        callback: (Boolean) -> Unit = {}
    ) {
        // When no guide is due, the callback receives false synchronously. Otherwise the callback
        // is handed to the guide layout, which decides when to invoke it.
        if (!AttendanceMissionHelper.hasGuidePopup) {
            callback(false)
        } else {
            AttendanceUserGuidePopupLayout(activity, parentView, customCashButtonView, callback)
                .show(500L)
        }
    }

    internal fun dismissGuidePopup(viewGroup: ViewGroup): Boolean {
        // Only the first matching child is handled. Returning right after removeView keeps the
        // index loop from reading shifted positions.
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)

            if (view is AttendanceUserGuidePopupLayout) {
                view.hide()
                viewGroup.removeView(view)

                LogTracer.i {
                    "AttendanceMissionHelper -> dismissGuidePopup"
                }

                // Reports the view's visibility as it stands after hide() and removal.
                return view.visibility == View.VISIBLE
            }
        }

        LogTracer.i {
            "AttendanceMissionHelper -> dismissGuidePopup2"
        }

        // Reached when the group holds no guide layout at all.
        return false
    }

    internal fun requestGiveReward(
        activity: Activity,
        giveID: String,
        callback: IEnvelopeCallback<in ResMission>
    ) {
        ApiMission.postGive(giveID, object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                // The caller is notified before the local state is saved and the snackbar is
                // shown.
                callback.onSuccess(success)

                savePriticipateDateTime(success)

                // An empty reward message produces no snackbar.
                if (success.rewardMessage.isNotEmpty()) {
                    activity.showSnackBar(success.rewardMessage)
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // For this code the caller's onFailure is not called. The user sees a dialog
                // instead of a toast, and the mission is forced complete. Every other failure goes
                // to the caller and shows a toast.
                if (failure.serverCode.equals("err_already_give_reward_another_phone", true)) {
                    failure.showDialog(activity)

                    attendanceMissionForceComplete()
                } else {
                    callback.onFailure(failure)
                    failure.showToast(activity)
                }
            }
        })
    }
}
