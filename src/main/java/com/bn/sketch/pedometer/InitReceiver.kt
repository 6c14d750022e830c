/*
 * Resets the app's scheduled background work when this broadcast arrives. It makes sure
 * WorkManager is available, cancels three unique work names, and schedules the daily refresh and
 * nudge again. It also resets the guide-dialog preferences. Most steps have their own try block,
 * so one failure does not stop the later steps.
 */
package com.bn.sketch.pedometer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.WorkManager
import app.ui2.GuideDialogFragment
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.Nudge.AINudge

class InitReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		// Make sure WorkManager is initialized before using it
		try {
			WorkManager.getInstance(context)
		} catch (ex: Exception) {
			PedometerHelper.logError("$this" + "onReceive:" + ex.message)
			// getInstance throws when WorkManager was never initialized, so the catch initializes
			// it with a default configuration.
			WorkManager.initialize(context, Configuration.Builder().build())
		}
		try {
			// Any existing work under these names is dropped before scheduling runs again below.
			WorkManager.getInstance(context).cancelUniqueWork("ai.nudge")
			WorkManager.getInstance(context).cancelUniqueWork("refresh")
			WorkManager.getInstance(context).cancelUniqueWork("autobackup")
		} catch (ex: Exception) {
			PedometerHelper.logError("onReceive:" + ex.message)
		}
		PedometerHelper.scheduleDailyRefresh(context)
		try {
			// Sets the guide's last-shown time to 0 and sets the old-guide flag to true.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(GuideDialogFragment.instance.getLastShownKey(), 0L).putBoolean(GuideDialogFragment.instance.getOldGuideKey(), true).apply()
		}catch (ex:Exception){
			PedometerHelper.logError("onReceive:" + ex.message)
		}
		try {
			AINudge.setSchedule(context)
		} catch (ex: Exception) {
			PedometerHelper.logError("onReceive:" + ex.message)
		}
	}

}
