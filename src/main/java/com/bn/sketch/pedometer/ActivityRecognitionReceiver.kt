/*
 * Receives activity-transition broadcasts and, when the intent carries a transition result, hands
 * that result to PedometerHelper to start the pedometer service, logging any exception instead of
 * throwing.
 */
package com.bn.sketch.pedometer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui2.PedometerHelper
import com.google.android.gms.location.ActivityTransitionResult

class ActivityRecognitionReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		try {
			if (ActivityTransitionResult.hasResult(intent)) {
				// extractResult can return null, in which case nothing is started.
				ActivityTransitionResult.extractResult(intent)?.let {
					PedometerHelper.startPedometerService(context, it)
				}
			}
		} catch (e: Exception) {
			PedometerHelper.logError("$this:" + e.message)
		}
	}

	companion object
}
