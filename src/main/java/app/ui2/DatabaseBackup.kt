/*
 * Copies the app's "pedometer" database file to and from a document given by a content Uri, and
 * schedules a daily background backup. copyDatabaseTo does the export on the calling thread.
 * BackupTask runs it on the IO dispatcher, then on the main thread stores the Uri and time in
 * preferences, shows a toast, schedules the periodic work and reports to the callback. RestoreTask
 * copies the other way, into the database path, and sends a local broadcast so receivers can
 * react. Both tasks start their work in the constructor, so creating an instance is what runs the
 * operation.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.bn.sketch.pedometer.BackupWorker
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

object DatabaseBackup
{
	// Writes the whole database file into the document at uri. It returns true only when the copy
	// ends without an exception. A null uri or descriptor throws at the !!, which is logged and
	// returns false.
	fun copyDatabaseTo(context: Context, uri: Uri?): Boolean
	{
		try
		{
			// close the database so the file on disk is complete before copying
			MainRoom.closeDatabase()

			val cr=context.contentResolver
			// Mode "wt" opens the document for writing and truncates it, so an older backup in the
			// same document is fully replaced.
			val inFD=cr.openFileDescriptor(uri!!,"wt")

			inFD!!.use {
				val inFIS=FileInputStream(context.getDatabasePath("pedometer"))
				inFIS.use {
					val outFOS=FileOutputStream(inFD.fileDescriptor)
					outFOS.use {
						val inChannel=inFIS.channel
						val outChannel=outFOS.channel
						// Copies from position 0 for the channel's full size, so the whole file
						// goes to the document in one call.
						inChannel.transferTo(0,inChannel.size(),outChannel)

						inChannel.close()
						outChannel.close()
						outFOS.close()
						inFIS.close()
						inFD.close()
					}
				}
			}

			return true
		}
		catch(e:Exception)
		{
			logError("$this:${e.message}")
		}

		return false
	}


	/** From the first backup on, BackupWorker copies the database to the same document once a day. */
	fun scheduleAutoBackup(context: Context)
	{
		try
		{
			try
			{
				WorkManager.getInstance(context)
			}
			catch(e:Exception)
			{
				// Reached when getInstance throws, for example because WorkManager has no
				// configuration yet. It is then set up with a default configuration before the
				// work is enqueued.
				WorkManager.initialize(context,Configuration.Builder().build())
			}
			// With the unique name "autobackup" and the KEEP policy, later calls, such as one
			// after each manual backup, leave an existing schedule as it is and add no second job.
			WorkManager.getInstance(context).enqueueUniquePeriodicWork("autobackup",ExistingPeriodicWorkPolicy.KEEP,
				PeriodicWorkRequest.Builder(BackupWorker::class.java,1,TimeUnit.DAYS).build())
		}
		catch(e:Exception)
		{
			logError("$this:${e.message}")
		}
	}


	// Does the backup from its init block; the instance keeps no state.
	class BackupTask(context: Context, uri: Uri, callback: BackupCallback?)
	{
		interface BackupCallback
		{
			fun onResult(isSuccess:Boolean)
		}


		init
		{
			try
			{
				CoroutineScope(Dispatchers.Main).launch {

					var copyUri:Uri?=null

					// await suspends the main-thread coroutine until the copy ends, so copyUri is
					// already set when it is checked below.
					CoroutineScope(Dispatchers.IO).async {
						 if(copyDatabaseTo(context,uri)) copyUri=uri

					}.await()

					CoroutineScope(Dispatchers.Main).launch {

						if(copyUri!=null)
						{
							val obj= JSONObject()
							// Saved as one JSON string under the preference_backup key: the Uri
							// under "backup.file" and the current time in milliseconds under
							// "backup.last".
							obj.put("backup.file",copyUri.toString())
							obj.put("backup.last", Calendar.getInstance().timeInMillis)

							PreferenceManager.getDefaultSharedPreferences(context).edit()
								.putString(context.getString(R.string.preference_backup),obj.toString())
								.apply()

							TtsHelper.showToast(context,context.getString(R.string.toast_backup),Toast.LENGTH_SHORT)
							// Periodic backup is scheduled only after a manual backup succeeds.
							scheduleAutoBackup(context)
							callback?.onResult(true)
						}
						else callback?.onResult(false)
					}
				}
			}
			catch(e:Exception)
			{
				logError("$this:${e.message}")
			}
		}
	}



	// Overwrites the database file with the document's contents from its init block.
	class RestoreTask(context: Context, uri: Uri, callback: RestoreCallback?)
	{
		interface RestoreCallback
		{
			fun onResult(isSuccess:Boolean)
		}

		init
		{
			try
			{
				CoroutineScope(Dispatchers.Main).launch {

					var restoreUri:Uri?=null

					CoroutineScope(Dispatchers.IO).async {

						try
						{
							// close the database before overwriting its file
							MainRoom.closeDatabase()

							// The document is opened read-only ("r"); only the database file is
							// written.
							val inFD=context.contentResolver.openFileDescriptor(uri,"r")
							inFD!!.use {
								val inFIS=FileInputStream(inFD.fileDescriptor)
								inFIS.use {
									val outFOS=FileOutputStream(context.getDatabasePath("pedometer"))
									outFOS.use {
										val inChannel=inFIS.channel
										val outChannel=outFOS.channel
										inChannel.transferTo(0,inChannel.size(),outChannel)

										inChannel.close()
										outChannel.close()
										outFOS.close()
										inFIS.close()
										inFD.close()
									}
								}
							}
						}
						catch(e:Exception)
						{
							logError("$this:${e.message}")
							// A failed copy leaves restoreUri null, so the main-thread step
							// reports false.
							restoreUri=null
							return@async
						}

						restoreUri=uri

					}.await()

					CoroutineScope(Dispatchers.Main).launch {


						try
						{
							if(restoreUri!=null)
							{
								val intent=Intent()
								// The action and extra names are built from the package name.
								// Receivers registered for this action read the type extra, which
								// is 1 here.
								intent.setAction("${context.packageName}.receive.action")
								intent.addCategory(Intent.CATEGORY_DEFAULT)
								intent.putExtra("${context.packageName}.receive.type",1)
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

								TtsHelper.showToast(context,context.getString(R.string.toast_restore),Toast.LENGTH_SHORT)
								callback?.onResult(true)
							}
							else callback?.onResult(false)
						}
						catch(e:Exception)
						{
							logError("$this:${e.message}")
						}
					}
				}
			}
			catch(e:Exception)
			{
				logError("$this:${e.message}")
			}
		}
	}
}
