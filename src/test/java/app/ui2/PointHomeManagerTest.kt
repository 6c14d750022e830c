/*
 * Robolectric tests of PointHomeManager's floating coin button and the slider dashboard it opens.
 * Each test shows the button on a fresh activity, sometimes with the network cut, then drives the
 * UI and pumps the main looper with waitUntil until the expected state appears. Views are found
 * anew on every access by walking the activity's view tree. The page WebView's shadow exposes its
 * loaded URLs, its WebViewClient and its JavaScript bridges, so the tests can call them as a page
 * would.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.TestApplication
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.builder.PointHomeSlider
import com.zenrovel.pointhome.builder.websdk.ZenrovelWebSdkBridge
import com.zenrovel.pointhome.button.FloatingButtonLayout
import com.zenrovel.pointhome.webview.js.JsBridgeInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PointHomeManagerTest {

    /**
     * Counts the failure callbacks passed to showFloatButton.
     */
    private var fails = 0
    private lateinit var activity: AppCompatActivity

    private fun show(network: Boolean = true) {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is set before setup so the AppCompat and Material views can inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        activity = controller.setup().get()
        // The network is cut after the activity is set up and before the button starts loading.
        if (!network) cutNetwork()
        PointHomeManager.showFloatButton(activity) { fails++ }
    }

    private fun cutNetwork() {
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    /**
     * Polls for up to 10 s of real time. Each round sleeps 10 ms so background threads can run and
     * advances the main looper 50 ms so posted UI work runs; when time runs out it fails with
     * "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Walks the tree breadth first, one level of children at a time, stops at an empty level and
     * returns the first T; it throws NoSuchElementException when there is none.
     */
    private inline fun <reified T : View> find(root: View = activity.window.decorView): T =
        generateSequence(listOf(root)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<T>().first()

    /**
     * Looked up on each use, so these follow views added after the test starts.
     */
    private val button get() = find<FloatingButtonLayout>()
    private val slider get() = find<PointHomeSlider>()
    private val coin get() = button.cashButtonView.binding

    /** The page's WebView, and the WebView of the loading and error pages over it. */
    private val pageView get() = find<WebView>(slider.pointHomePresenter.binding.pointHomeMainViewContainer)
    private val stateView get() = find<WebView>(slider.pointHomePresenter.binding.stateContainer)

    private fun showCoins() {
        show()
        waitUntil { coin.phFbTvCoin.visibility == View.VISIBLE }
    }

    @After
    fun close() = TestApplication.closeDatabase()

    @Test
    fun theMainScreenShowsTheFloatingCoinButtonWithTheServersCoins() {
        // Remote config has nothing for the button here, so it is on by default.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The coin text becomes visible once coins are shown, and by then the progress bar must be
        // gone.
        waitUntil { coin.phFbTvCoin.visibility == View.VISIBLE }
        assertTrue(button.isShown)
        assertEquals(View.GONE, coin.progressBar.visibility)
    }

    @Test
    fun buttonShowsTheErrorStateWhenTheServerFails() {
        show(network = false)
        waitUntil { coin.phFbIvStateholder.visibility == View.VISIBLE }
        assertEquals(View.GONE, coin.phFbTvCoin.visibility)
        // The failure callback is expected exactly once.
        waitUntil { fails == 1 }
    }

    @Test
    fun tapOpensTheDashboardWithItsPagesAndCloseHidesIt() {
        showCoins()
        button.cashButtonView.performClick()
        waitUntil { slider.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // The button is hidden while the dashboard is open.
        assertTrue(!button.isShow)
        val startPage = PointHomeSDK.serviceData.startPage
        assertEquals(startPage, shadowOf(pageView).lastLoadedUrl)
        assertEquals("https://appassets.androidplatform.net/assets/Loading.html", shadowOf(stateView).lastLoadedUrl)

        val client: WebViewClient = shadowOf(pageView).webViewClient
        // The finished URL carries a trailing slash, and the loading page is still expected to be
        // hidden.
        client.onPageFinished(pageView, "$startPage/")
        assertEquals(View.GONE, slider.pointHomePresenter.binding.stateContainer.visibility)
        slider.dashboardClose()
        waitUntil { slider.bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN }
        assertTrue(button.isShow)

        // Opened again with no network, it shows the network error page instead of loading.
        cutNetwork()
        button.cashButtonView.performClick()
        waitUntil { slider.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals("https://appassets.androidplatform.net/assets/NetworkError.html", shadowOf(stateView).lastLoadedUrl)
    }

    @Test
    fun pageBridgeCallsReachTheSdk() {
        showCoins()
        button.cashButtonView.performClick()
        waitUntil { slider.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        val page = pageView
        val bridge = shadowOf(page).getJavascriptInterface("PointHome") as JsBridgeInterface

        // No ad fills here, so the page's callback hears that the load failed.
        bridge.postMessage("""{"type":"load","subject":"native","parameter":"{}","callback":"app.onNative"}""")
        // The page's callback "app.onNative" is called as window["app"]["onNative"], with the
        // result passed as a JSON string.
        waitUntil { shadowOf(page).lastEvaluatedJavascript == """javascript:window["app"]["onNative"]('{"success": false}')""" }

        // The web SDK's bridge answers the page's advertising id request (no id on this device).
        val webSdk = shadowOf(page).getJavascriptInterface("PointHome_WebSDK") as ZenrovelWebSdkBridge
        webSdk.postMessage("""{"type":"request","subject":"adid","subType":"","callback":"app.onAdid"}""")
        waitUntil { shadowOf(page).lastEvaluatedJavascript == """javascript:window["app"]["onAdid"]('{"adid": "00000000-0000-0000-0000-000000000000"}')""" }

        // A close message for the main subject hides the dashboard, as dashboardClose does.
        bridge.postMessage("""{"id":"x","type":"close","subject":"main","subType":"","parameter":"","callback":""}""")
        waitUntil { slider.bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN }
    }
}
