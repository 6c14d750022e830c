/*
 * Decides whether to show the tutorial dialog and reports the outcome. When there is no tutorial,
 * check calls back with false at once. Otherwise it shows TutorialDialog and calls back with true
 * only when the dialog is dismissed.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TutorialDialog

internal object TutorialHelper {
    internal const val NAME = "TutorialHelper"
    fun check(activity: Activity, callback: (hasShowed: Boolean) -> Unit) {
        if (hasTutorial.not()) {
            callback.invoke(false)
            return
        }
        // has tutorial
        val dialog = TutorialDialog(activity)
        dialog.setDismissCallBack(object : TutorialDialog.DismissCallback {
            override fun onDismiss() {
                callback.invoke(true)
            }
        })
        dialog.show()
    }

    val hasTutorial: Boolean
        get() {
            // The checks run in order, so when the tutorial setting is off, the stored first-run
            // flag is left untouched.
            if (AppConstants.Setting.Tutorial.use.not()) {
                LogTracer.i { "$NAME -> !hasTutorial -> !AppConstants.Setting.Tutorial.use" }
                return false
            }
            // A zero or negative coin balance clears the stored isFirst flag. Later calls then
            // return false at the next check, even after the balance becomes positive.
            if (AppDataStore.Coin.balance <= 0) {
                LogTracer.i { "$NAME -> !hasTutorial -> AppDataStore.Coin.balance <= 0" }
                PrefRepository.Tutorial.isFirst = false
                return false
            }
            if (PrefRepository.Tutorial.isFirst.not()) {
                LogTracer.i { "$NAME -> !hasTutorial -> !PrefRepository.Tutorial.isFirst" }
                return false
            }
            return true
        }
}
