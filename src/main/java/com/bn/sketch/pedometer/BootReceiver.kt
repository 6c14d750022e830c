/*
 * Reschedules the daily refresh and the nudge schedule when this broadcast arrives. It then totals
 * today's steps from the step database on an IO coroutine and broadcasts the sum to both widget
 * classes. goAsync keeps the broadcast open until the coroutine calls finish.
 */
package com.bn.sketch.pedometer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.Nudge.AINudge
import com.bn.sketch.pedometer.Room.MainRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class BootReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
			PedometerHelper.scheduleDailyRefresh(context)
			AINudge.setSchedule(context)
			try {
					// finish is called in both the success and catch branches, so the pending
					// result is released even if the query throws.
					val pendingResult = goAsync()
					CoroutineScope(Dispatchers.IO).launch {
						try {
							// Sum today's steps and push them to the home screen widgets
							val intent = Intent()
							intent.action = context.packageName + ".receive.action"
							intent.addCategory(Intent.CATEGORY_DEFAULT)
							intent.putExtra(context.packageName + ".receive.type", 2)
							val calendar = Calendar.getInstance()
							val stepDao = MainRoom.getInstance(context).stepDao
							val currentDay = calendar[Calendar.DAY_OF_YEAR]
							var total: Long = 0
							// Each record's date is read as epoch milliseconds and reduced to a
							// day of year, and only records matching today's day are summed; for
							// example, a record from 23:50 yesterday is skipped.
							stepDao.stepsLastDay.forEach { record ->
								val previousDate: Long = record.date.toLong()
								calendar.timeInMillis = previousDate
								val newDate = calendar[Calendar.DAY_OF_YEAR]
								if (currentDay == newDate) {
									total += record.getStep().toLong()
								}
							}
							intent.putExtra(context.packageName + ".data.step", total)
							intent.setClass(context, MainAppWidget::class.java)
							context.sendBroadcast(intent)
							// The same intent is reused with only its target class changed, so
							// both widget providers receive identical extras.
							intent.setClass(context, MainAppWidget1::class.java)
							context.sendBroadcast(intent)
							pendingResult.finish()
						}catch (ex: Exception) {
							PedometerHelper.logError("$this:launch:" + ex.message)
							pendingResult.finish()
						}
					}

			} catch (e: Exception) {
				PedometerHelper.logError("$this" + "onReceive:" + e.message)
			}
	}
}
