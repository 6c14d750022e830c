/*
 * Handles the midnight refresh alarm. Each time it fires, it re-arms itself for the next midnight,
 * sends 0 steps to both widget classes, and then recomputes today's total on an IO coroutine and
 * sends that total.
 */
package com.bn.sketch.pedometer

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.Room.MainRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

class RefreshReceiver : BroadcastReceiver() {

	override fun onReceive(context: Context, intent: Intent) {
		try {
			// Android 12 and later require an explicit mutability flag on a PendingIntent. Request
			// code 1 with the same explicit intent lets each call update one PendingIntent rather
			// than create another.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				PendingIntent.getBroadcast(
					context, 1, Intent(context, RefreshReceiver::class.java),
					PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
				)
			} else {
				PendingIntent.getBroadcast(
					context, 1, Intent(context, RefreshReceiver::class.java),
					PendingIntent.FLAG_UPDATE_CURRENT
				)
			}.let {
				// Schedule the next refresh at the coming midnight
				with((context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)) {
					// Adds a day and then zeroes the time fields: 15:20:45 on day 100 becomes
					// 00:00:00 on day 101, and add rolls into the next year after the last day.
					val calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
					calendar.add(Calendar.DAY_OF_YEAR, 1)
					calendar[Calendar.HOUR_OF_DAY] = 0
					calendar[Calendar.MINUTE] = 0
					calendar[Calendar.SECOND] = 0
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// A wall-clock time that wakes the device. This variant also fires during
						// Doze.
						setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, it)
					} else {
						set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, it)
					}
				}
				val intent = Intent()
				intent.action = context.packageName + ".receive.action"
				intent.addCategory(Intent.CATEGORY_DEFAULT)
				intent.putExtra(context.packageName + ".receive.type", 2)
				// Resets the widgets to 0 straight away; the coroutine below replaces this with
				// the database total once it is computed.
				intent.putExtra(context.packageName + ".data.step", 0L)
				intent.setClass(context, MainAppWidget::class.java)
				context.sendBroadcast(intent)
				intent.setClass(context, MainAppWidget1::class.java)
				context.sendBroadcast(intent)
				// finish runs in both branches, so the broadcast is released even if the query
				// throws.
				val pendingResult = goAsync()
				CoroutineScope(Dispatchers.IO).launch {
					try {
						val intent = Intent()
						intent.action = context.packageName + ".receive.action"
						intent.addCategory(Intent.CATEGORY_DEFAULT)
						intent.putExtra(context.packageName + ".receive.type", 2)
						val calendar = Calendar.getInstance()
						val stepDao = MainRoom.getInstance(context).stepDao
						val currentDay = calendar[Calendar.DAY_OF_YEAR]
						var total: Long = 0
						// Only records whose millisecond date falls on today's day of year are
						// summed.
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
						intent.setClass(context, MainAppWidget1::class.java)
						context.sendBroadcast(intent)
						pendingResult.finish()
					}catch (ex: Exception) {
						PedometerHelper.logError("$this:launch:" + ex.message)
						pendingResult.finish()
					}
				}
			}
		} catch (e: Exception) {
			// If building the alarm or sending the first broadcast fails, the error is logged and
			// no coroutine is started.
			PedometerHelper.logError("$this" + "onReceive:" + e.message)
		}
	}

}
