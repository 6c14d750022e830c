/*
 * Supplies device details to the SDK: the Android ID, the current connection type and the
 * advertising ID. requestDeviceADID looks up advertising info on a short-lived background thread
 * and passes it to setDeviceAdID. When limit-ad-tracking is on, setDeviceAdID can show a dialog
 * that leads to the ad privacy settings, and the caller's callback is never invoked. Otherwise it
 * stores the ID in PrefRepository and posts it to the server if it differs from the stored value.
 * It then hands the stored ID to the callback on the UI thread.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

internal object PlatformDeviceManager {

    /**
     * This is read again from secure settings on every access, using the app context held by
     * CashButtonConfig.
     */
    val deviceAndroidID: String
        get() = Settings.Secure.getString(CashButtonConfig.appContext.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Returns at once. The callback runs later on the UI thread, and only when limit-ad-tracking
     * is off. existShowDialog decides whether the settings dialog appears in the other case.
     */
    fun requestDeviceADID(context: Activity, existShowDialog: Boolean = true, callback: (String) -> Unit) {
        val handlerThread = HandlerThread("PlatformDeviceManager.requestDeviceADID")
        handlerThread.start()
        // quit() sits in finally so the thread ends whether or not the lookup throws. The
        // exception itself is not caught here.
        Handler(handlerThread.looper).post {
            try {
                val adInfo = AdvertisingInfoManager.requestAdvertisingInfo(context)
                this.setDeviceAdID(context, existShowDialog, adInfo, callback)
            } finally {
                handlerThread.quit()
            }
        }
    }

    /**
     * On API 23 and later this checks the active network's transports, testing Wi-Fi first, and
     * returns "wifi" or "mobile". It returns "" when there is no active network or when it uses
     * another transport. Below API 23 it only asks whether Wi-Fi is connected and otherwise
     * returns "mobile", even with no connection.
     */
    val deviceConnectivityTypeName: String get() {
        val connectivityManager = (CashButtonConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            if (networkCapabilities != null) {
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        "wifi"
                    }

                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        "mobile"
                    }

                    else -> ""
                }
            } else ""
        } else {
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (networkInfo != null && networkInfo.isConnected) "wifi" else "mobile"
        }
    }

    /**
     * This runs on the background thread started by requestDeviceADID, so all UI work is posted to
     * the activity's UI thread.
     */
    private fun setDeviceAdID(activity: Activity, existShowDialog: Boolean, adInfo: AdvertisingInfoManager.AdInfo, l1: (String) -> Unit) {
        if (adInfo.isLimitAdTrackingEnabled) {
            LogTracer.i { "Limit ADTracking Enabled, ADID<${adInfo.getId()}>" }
            if (existShowDialog) {
                this.showLimitAdTrackingDialog(activity)
            }
        } else {
            val adid = adInfo.getId()
            val prefADID = PrefRepository.Account.adid
            // The comparison happens before the write below, and it decides the upload. With "abc"
            // stored and "abc" fetched, nothing is posted. A new value is posted once and then
            // matches on later calls.
            val changeADID = (prefADID != adid)

            PrefRepository.Account.adid = adid
            LogTracer.i { "Limit ADTracking Disabled, Changed<$changeADID>, ADID<${adid}>, PrefADID<${PrefRepository.Account.adid}>" }
            if (changeADID) {
                // Failures are ignored, and the stored ID has already been updated. A later call
                // with the same ID therefore does not post it again.
                ApiAccount.postDeviceADID(
                    adid = adid,
                    callback = object : IEnvelopeCallback<ResVoid> {
                        override fun onSuccess(success: ResVoid) {
                            activity.showSnackBar(R.string.zenrovel_string_google_adid_toast_message)
                        }

                        override fun onFailure(failure: EnvelopeFailure) {}
                    }
                )
            }
            // The lookup runs on its own thread; the caller gets the ADID on the UI thread.
            activity.runOnUiThread { l1.invoke(PrefRepository.Account.adid) }
        }
    }

    private fun showLimitAdTrackingDialog(activity: Activity) {
        // This is called from the background lookup thread, so the dialog has to be built on the
        // UI thread.
        activity.runOnUiThread {
            MessageDialog.create(activity).run {
                // The dialog cannot be cancelled, so the user must tap one of the two buttons to
                // close it.
                cancelable(false)
                message(textID = R.string.zenrovel_string_turn_off_personal_optimization_selection_for_ads)
                positive(
                    textID = R.string.zenrovel_string_button_setting_turn_off,
                    callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(di: DialogInterface) {
                            di.dismiss()
                            // Opens the advertising privacy settings screen through an implicit
                            // intent action.
                            val intent = Intent("com.google.android.gms.settings.ADS_PRIVACY")
                            activity.startActivity(intent)
                        }
                    }
                )
                negative(
                    textID = R.string.zenrovel_string_button_cancel,
                    callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }
                )
                show()
            }
        }
    }

    // AsyncTask-based lookup of the advertising info; not used by this object
    private class ADIDTask(private val context: Activity, private val callback: (AdvertisingInfoManager.AdInfo) -> Unit) :
        AsyncTask<Void, Void, AdvertisingInfoManager.AdInfo>() {

        /**
         * This runs off the main thread. AsyncTask then passes the result to onPostExecute on the
         * main thread, which hands it to the callback.
         */
        override fun doInBackground(vararg params: Void?): AdvertisingInfoManager.AdInfo {
            return AdvertisingInfoManager.requestAdvertisingInfo(this.context)
        }

        override fun onPostExecute(result: AdvertisingInfoManager.AdInfo) {
            this.callback.invoke(result)
        }
    }
}
