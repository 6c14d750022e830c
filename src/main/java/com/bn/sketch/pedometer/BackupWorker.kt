/*
 * Runs as a WorkManager task that copies the app database to a destination kept in a JSON string
 * preference, then stamps the copy time back into that same JSON. doWork reads the preference,
 * parses the destination URI from its "backup.file" entry and, only when the copy reports success,
 * writes "backup.last" as epoch milliseconds and saves the JSON.
 */
package com.bn.sketch.pedometer

import android.content.Context
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ui2.DatabaseBackup
import app.ui2.PedometerHelper
import org.json.JSONObject
import java.util.Calendar

class BackupWorker(private val appContext: Context, workerParams: WorkerParameters) :
	Worker(appContext, workerParams) {

	override fun doWork(): Result {
		try {
			val defPref = appContext.let { context -> PreferenceManager.getDefaultSharedPreferences(context) }
			val jsonStr =
				defPref.getString(appContext.getString(R.string.preference_key_backup), null)
			// A missing preference makes the !! throw. That exception, like a non-string
			// "backup.file", lands in the catch below.
			val jso = JSONObject(jsonStr!!)
			if (DatabaseBackup.copyDatabaseTo(appContext, Uri.parse(jso["backup.file"] as String)))
			{
				jso.put("backup.last", Calendar.getInstance().timeInMillis)
				defPref.edit()
					.putString(appContext.getString(R.string.preference_key_backup),jso.toString()).apply()
			}
		} catch (e: Exception)  {
			PedometerHelper.logError("$this:doWork:${e.message}")
		}
		// Failures are only logged, so the work still reports success and WorkManager does not
		// retry it.
		return Result.success()
	}
}
