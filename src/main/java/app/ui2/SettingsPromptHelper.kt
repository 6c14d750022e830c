package app.ui2

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager

/**
 * Asks the user to let the app run in the background in the phone's settings, where battery saving
 * would stop the step count. MainActivity counts its starts under the count key until the flag is
 * set, shows this prompt in place of an interstitial from the 120th start, and after the 8th start
 * offers it in the drawer. Either answer sets the flag.
 */
class SettingsPromptHelper : DialogFragment() {
    private val FLAG_KEY = "preference.settings.prompt"
    private val COUNT_KEY = "preference.settings.count"

    fun getFlagKey(): String = FLAG_KEY
    fun getCountKey(): String = COUNT_KEY

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        TtsHelper.speak(context, getString(R.string.settings_prompt_message))
        return AlertDialog.Builder(context)
            .setMessage(R.string.settings_prompt_message)
            .setPositiveButton(R.string.settings_prompt_open) { _, _ ->
                try {
                    answered()
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                } catch (e: Exception) {
                    logError("$this:onClick:${e.message}")
                }
            }
            .setNegativeButton(R.string.settings_prompt_later) { _, _ -> answered() }
            .create()
    }

    private fun answered() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean(FLAG_KEY, true).apply()
    }

    fun showPrompt(fm: FragmentManager) {
        try {
            if (!isAdded) show(fm, null)
        } catch (e: Exception) {
            logError("$this:Show:${e.message}")
        }
    }

    companion object {
        @JvmField val instance = SettingsPromptHelper()
    }
}
