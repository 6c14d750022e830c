package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.CashButtonTest
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The host start that the CashButton screen tests share: the manifest's keys,
 * CashButtonConfig.initializer, a host activity and CashButtonLayout.init, as a host app's start
 * does; then finding, tapping and following what the screens show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CashButtonTest.ShadowGoogleApiAvailabilityLight::class])
abstract class CashButtonHost {

    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var host: AppCompatActivity
    protected var layout: CashButtonLayout? = null

    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

    @Before
    fun setUpHost() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.apply {
            putString("zenrovel_appid", "host-app")
            putString("zenrovel_appsecret", "secret")
            putString("zenrovel_market", "googleplay")
        }
        CashButtonConfig.initializer(app)
        startHost()
    }

    /**
     * The host activity starts and puts the cash button on it, as on each start of the app.
     */
    protected fun startHost() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        host = controller.setup().get()
        CashButtonLayout.init(host, object : ICashButtonCallback {
            override fun onSuccess(cashButtonLayout: CashButtonLayout?) {
                layout = cashButtonLayout
            }
        })
        idle()
    }

    protected fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    protected fun Activity.find(text: String): View = window.decorView.findText(text).also { assertNotNull("no \"$text\" shown", it) }!!

    protected fun Activity.shows(text: String) = window.decorView.findText(text) != null

    /**
     * Taps the text, or the row around it that takes the tap.
     */
    protected fun Activity.click(text: String) {
        var view = find(text)
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * Starts the screen the activity asked for, checking that it is the expected one.
     */
    protected fun <T : Activity> Activity.nextScreen(screen: Class<T>): T {
        val intent: Intent = shadowOf(this).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    protected fun openDashboardItem(item: String): Activity {
        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        host.click(item)
        return host
    }

    internal fun openMain(): MainActivity = openDashboardItem("Earn more cash").nextScreen(MainActivity::class.java)
}
