/*
 * Wraps one shared TextToSpeech engine used for prompts, toasts and a consent question. init
 * creates the engine and, once it reports success, sets Korean or English and speaks a greeting.
 * speak, and showToast through it, stays silent unless the boolean preference under
 * preference_voice_key is true; showConsentIfNeeded offers to set it, using a stored counter to
 * decide when to ask again.
 */
package app.ui2

import android.content.Context
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import java.util.Locale

object TtsHelper {
    private var ready = false
    private var tts: TextToSpeech? = null
    private val ttsCountKey = "preference.tts.count"

    fun init(context: Context) {
        try {
            tts = TextToSpeech(context) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    if (KoreanLocaleChecker.isKorean()) {
                        tts?.language = Locale("ko")
                    } else {
                        tts?.language = Locale("en")
                    }
                    ready = true
                    speak(context, context.getString(R.string.text_hello))
                } else {
                    ready = false
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logError("$this:Speak:${e.message}")
        }
    }


    fun speak(context: Context, text: String){
        try {
            // The preference defaults to false, so nothing is spoken until something such as the
            // consent dialog's positive button sets it to true.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.preference_voice_key),false).not()) return
            // QUEUE_FLUSH drops whatever is still playing or queued, so a new prompt cuts off the
            // previous one; before init, tts is null and nothing happens.
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts")
        }catch (e:Exception){
            ErrorLogger.logError("$this:Speak:${e.message}")
        }
    }

    fun shutdown(){
        try {
           tts?.shutdown()
        }catch (e:Exception){
            ErrorLogger.logError("$this:Shutdown:${e.message}")
        }
    }
    fun showToast(context: Context, text: String,duration:Int){
        try {
            Toast.makeText(context, text, duration).show()
            speak(context,text)
        }catch (e:Exception){
            ErrorLogger.logError("$this:ShowToast:${e.message}")
        }
    }
    fun showConsentIfNeeded(activity: AppCompatActivity) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            val aleadyMuted = prefs.getBoolean(activity.getString(R.string.preference_voice_key),false)
            // Returns before counting, so the counter only advances while the preference is still
            // false.
            if (aleadyMuted) return
            val lastShown = prefs.getInt(ttsCountKey, 0)
            if (lastShown < 1) {
                // Written before the dialog appears, so dismissing or declining it still moves the
                // counter on and the question is not repeated on the next call.
                prefs.edit().putInt(ttsCountKey,  1).apply()
                val cm = ConfirmDialogFragment()
                cm.showConfirm(
                    activity.supportFragmentManager,
                    activity.getString(R.string.billing_type_info_title),
                    activity.getString(R.string.preference_mute_voice),
                    activity.getString(R.string.preference_mute_voice_confirm_button),
                    activity.getString(R.string.mute),
                    object : ConfirmDialogFragment.ConfirmListener{
                        override fun onDismiss() {
                        }
                        override fun onNegative() {
                        }
                        override fun onPositive() {
                            try {
                                // apply updates the in-memory preferences at once, so the speak
                                // call below already sees true and is heard.
                                prefs.edit().putBoolean(activity.getString(R.string.preference_voice_key),true).apply()
                                speak(activity,activity.getString(R.string.text_voice_enabled))
                            }catch (e:Exception){
                                ErrorLogger.logError("${this@TtsHelper}:Positive:${e.message}")
                            }
                        }
                    })
            }else {
                // counter wraps back to 0 once it passes 1000
                val currentCount = prefs.getInt(ttsCountKey, 0) + 1
                // A stored 1000 gives 1001, which writes 0; the next call sees 0 and asks again,
                // so the dialog returns once every 1001 calls.
                val newValue = if (currentCount <= 1000) currentCount else 0
                prefs.edit().putInt(ttsCountKey, newValue).apply()
            }
        }catch (e:Exception){
            ErrorLogger.logError("$this:ShowDialog:${e.message}")
        }
    }
}
