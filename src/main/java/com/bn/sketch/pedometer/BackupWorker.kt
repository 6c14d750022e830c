package com.bn.sketch.pedometer

import android.content.Context
import android.net.Uri
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bn.sketch.AppLogger
import com.bn.sketch.BackupHelper
import com.bn.sketch.Slice
import org.json.JSONObject
import java.util.Calendar

class BackupWorker(private val appContext: Context, workerParams: WorkerParameters) :
	Worker(appContext, workerParams) {

	override fun doWork(): Result {
		try {
			val defPref = appContext.let { context -> PreferenceManager.getDefaultSharedPreferences(context) }
			val jsonStr =
				defPref.getString(appContext.getString(R.string.preference_key_backup), null)
			val jso = JSONObject(jsonStr!!)
			if (BackupHelper.backup(appContext, Uri.parse(jso["backup.file"] as String)))
			{
				jso.put("backup.last", Calendar.getInstance().timeInMillis)
				defPref.edit()
					.putString(appContext.getString(R.string.preference_key_backup),jso.toString()).apply()
			}
		} catch (e: Exception)  {
			AppLogger.e("${Slice.Constants.TAG}:doWork:${e.message}")
		}
		return Result.success()
	}
}
