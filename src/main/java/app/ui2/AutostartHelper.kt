package app.ui2

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Finds the phone maker's screen that lets an app start on its own after a reboot, which some
 * makers keep off by default and which stops step counting in the background.
 */
object AutostartHelper {
    private val screens = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity")
    )

    /** The first such screen this phone has, or null when it has none. */
    fun autostartIntent(context: Context): Intent? {
        for (screen in screens) {
            val intent = Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (context.packageManager.resolveActivity(intent, 0) != null) return intent
        }
        return null
    }
}
