package app.crashlytics

import N3.F_2
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Helper object for building process details of this application's processes.
 */
object ProcessInfoHelper {
    /**
     * Creates process details that are not marked as the default process.
     *
     * @param processName The name of the process
     * @param pid The process ID
     * @param importance The process importance level (see [android.app.ActivityManager.RunningAppProcessInfo])
     * @return The process details
     */
    fun createProcessInfo(processName: String, pid: Int, importance: Int): F_2.e_2.d_2.a_2.c_2 =
        buildProcessInfo(
            processName,
            pid = pid,
            importance = importance
        )

    /**
     * Builds process details with the given parameters.
     *
     * @param processName The name of the process
     * @param pid The process ID (defaults to 0)
     * @param importance The process importance level (defaults to 0)
     * @param isDefaultProcess Whether this is the default application process
     * @return The process details
     */
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): F_2.e_2.d_2.a_2.c_2 = F_2.e_2.d_2.a_2.c_2.a()
        .e(processName)
        .d(pid)
        .c(importance)
        .b(isDefaultProcess)
        .a()

    /**
     * Returns the name of the current process.
     *
     * Uses API-specific methods to retrieve the process name:
     * - API 33+: `Process.myProcessName()`
     * - API 28+: `Application.getProcessName()`
     * - Below API 28: Returns empty string
     *
     * @return The current process name, or empty string if unavailable
     */
    private fun getCurrentProcessName(): String =
        when {
            // myProcessName exists only from API 33, so it is checked first.
            // Application.getProcessName exists from API 28 and may return null, mapped to "".
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
            else -> ""
        }

    /**
     * Retrieves information about all running processes for the current application.
     *
     * Filters processes by the application's UID to only include processes
     * belonging to this app.
     *
     * @param context Context used to access [ActivityManager]
     * @return List of process details for running processes
     */
    fun getRunningProcesses(context: Context): List<F_2.e_2.d_2.a_2.c_2> {
        // Only processes with this app's UID are kept. Other packages sharing the UID also pass
        // this filter.
        val uid = context.applicationInfo.uid
        // The default process is recognised by exact name equality with
        // applicationInfo.processName.
        val defaultProcessName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // runningAppProcesses may be null, giving an empty list. filterNotNull drops null entries
        // from the platform list.
        return activityManager?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == uid }
            .map { appInfo ->
                buildProcessInfo(
                    appInfo.processName,
                    pid = appInfo.pid,
                    importance = appInfo.importance,
                    isDefaultProcess = appInfo.processName == defaultProcessName
                )
            }
    }

    /**
     * Finds the current process details by matching the process ID.
     *
     * If the current process cannot be found in running processes,
     * returns process details with only the name and PID set.
     *
     * @param context Context used to access system services
     * @return Process details for the current process
     */
    fun getCurrentProcess(context: Context): F_2.e_2.d_2.a_2.c_2 {
        val pid = Process.myPid()
        // c() returns the process ID of the details
        val runningProcess = getRunningProcesses(context).firstOrNull { it.c() == pid }
        // The fallback uses importance 0 and isDefaultProcess false, even when this is the default
        // process. Below API 28 its name is "".
        return runningProcess ?: buildProcessInfo(getCurrentProcessName(), pid = pid, importance = 0)
    }
}
