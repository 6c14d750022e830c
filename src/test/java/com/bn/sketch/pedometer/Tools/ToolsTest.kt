/*
 * Robolectric tests of MainActivity's Tools tab and of the magnifier, compass and AR screens that
 * ContentsActivity opens from it. The tab is reached through its bottom-navigation item. Helpers
 * walk the live view tree to read the visible menu rows as title-to-description pairs and to click
 * a row by its title. Each test first seeds step records, points, camera or sensor shadows and
 * permissions, then runs the main looper's clock so that frames, animations and background results
 * come through. The shared ad sheet and the database are cleared after each test.
 */
package com.bn.sketch.pedometer.Tools

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.util.Size
import android.view.animation.Transformation
import android.widget.SeekBar
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.data.StepRecord
import app.pedometer.ui.PointsDialogFragment
import app.ui2.InterstitialAdDialog
import app.ui2.PedometerHelper
import app.ui2.PointManager
import com.bn.sketch.pedometer.AR.ArMediaPreviewDialog
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.MainViewModel
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.bn.sketch.pedometer.TestApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.time.Duration
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.atan2

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ToolsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun close() {
        // The ad sheet is one shared instance: it may not stay with a finished test's screen.
        if (InterstitialAdDialog.instance.isAdded) InterstitialAdDialog.instance.dismissNow()
        TestApplication.closeDatabase()
    }

    /** Runs the main looper, its clock and so the screen's frames on until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 250 rounds of 20 ms of looper time plus 10 ms of real sleep, about 5 s of screen
        // time, give background threads real time to post their results; after that the condition
        // must hold.
        repeat(250) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * A MainActivity passed in is reused, so a caller can prepare it first; the wait ends once the
     * time row, the last of the listed rows, is shown.
     */
    private fun openTools(main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()): MainActivity {
        main.findViewById<BottomNavigationView>(R.id.nav_bottom).selectedItemId = R.id.navigation_tools
        waitFor { rows(main).containsKey(context.getString(R.string.tools_time)) }
        return main
    }

    /** The shown menu rows, title to description, in list order. */
    private fun rows(main: MainActivity): LinkedHashMap<String, String> {
        // The LinkedHashMap keeps rows in the order visit meets them, depth-first from the decor
        // view, which is the list's top-to-bottom order; a repeated title keeps its last
        // description.
        val rows = LinkedHashMap<String, String>()
        visit(main.window.decorView) { view ->
            if (view.id == R.id.view_view_menuitem_linear) {
                rows[view.findViewById<TextView>(R.id.view_view_menuitem_title).text.toString()] =
                    view.findViewById<TextView>(R.id.view_view_menuitem_desc).text.toString()
            }
        }
        return rows
    }

    private fun visit(view: View, action: (View) -> Unit) {
        // A view that isn't VISIBLE is skipped together with its subtree, so hidden rows and
        // hidden sheets never count.
        if (view.visibility != View.VISIBLE) return
        action(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), action)
    }

    private fun shows(root: View, text: String): Boolean {
        var found = false
        // Only a TextView whose whole text equals the given text counts.
        visit(root) { if (it is TextView && it.text.toString() == text) found = true }
        return found
    }

    private fun tap(main: MainActivity, title: String) {
        // Every visible row with this title is clicked, and then 100 ms of looper time lets the
        // click's dialogs or started activity come through.
        visit(main.window.decorView) { view ->
            if (view.id == R.id.view_view_menuitem_linear &&
                view.findViewById<TextView>(R.id.view_view_menuitem_title).text == title) view.performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun toolsTabListsTheToolsAndTheDaysTotalsFromTheSteps() {
        // The insert runs on its own thread and is joined before going on, since Room refuses
        // main-thread queries by default.
        thread {
            MainRoom.getInstance(context).stepDao
                .insert(StepRecord(1000.0, 9000.0, 1500.0, 12.5, System.currentTimeMillis().toDouble()))
        }.join()
        // The home tab sums the day's records first; the Tools rows show its totals.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val model = ViewModelProvider(home)[MainViewModel::class.java]
        // The model's intensity reaching the inserted 12.5 shows the home tab has summed the
        // record, so the Tools rows have totals to show.
        waitFor { model.PageIntensity.value == 12.5 }
        val main = openTools(home)
        val rows = rows(main)
        val calorie = context.getString(R.string.tools_calorie)
        val distance = context.getString(R.string.tools_distance)
        val time = context.getString(R.string.tools_time)
        // Camera and compass come before the three totals, and there is no AR row because AR is
        // unavailable on this device.
        assertEquals(
            listOf(context.getString(R.string.camera), context.getString(R.string.compass), calorie, distance, time),
            rows.keys.toList()
        )
        assertEquals("12.5 kcal", rows[calorie])
        assertEquals(PedometerHelper.formatDistanceKm(1500.0), rows[distance])
        // Distance and time are compared against PedometerHelper's own formatters, so the test
        // holds whatever format they produce.
        assertEquals(PedometerHelper.formatDuration(context, 900), rows[time])
    }

    @Test
    fun aToolRowSpendsAPointToOpenItsScreenOrSaysWhatIsMissing() {
        // The camera feature lets the magnifier row open, and the single point pays for one
        // opening.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        PointManager.addPoint(context, 1)
        val main = openTools()
        val camera = context.getString(R.string.camera)
        val compass = context.getString(R.string.compass)

        tap(main, camera)
        assertEquals(0, PointManager.getPoint(context))
        // Spending the point starts ContentsActivity with type magnifier, read back as the next
        // started intent.
        assertEquals("magnifier", shadowOf(main).nextStartedActivity.getStringExtra("type"))

        // This device has no magnetic sensor: the compass row only tells so.
        tap(main, compass)
        // The tip is looked for among the visible TextViews of the latest dialog's window.
        assertTrue(shows(ShadowDialog.getLatestDialog().window!!.decorView,
            context.getString(R.string.no_func_tip, compass)))
        // nextStartedActivity removes the intent it returns, so null here means the compass tap
        // started nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        // With no point left the magnifier asks for an ad instead of opening.
        ShadowDialog.getLatestDialog().dismiss()
        tap(main, camera)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(0, PointManager.getPoint(context))
    }

    @Test
    fun aRecreatedToolsTabBringsBackThePointsSheetAndClosesTheAdSheet() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = openTools(controller.get())
        // The click on compat leaves the points sheet open, as the assertion below expects it next
        // to the ad sheet.
        main.findViewById<View>(R.id.compat).performClick()
        // With no point the magnifier asks in a sheet for an ad.
        tap(main, context.getString(R.string.camera))
        assertEquals(setOf(PointsDialogFragment::class.java, InterstitialAdDialog::class.java),
            shownSheets(main.supportFragmentManager))

        // The points sheet works from its own state; the ad sheet lost its texts and listener.
        controller.recreate()
        // The wait lets the ad sheet's closing pass through the looper after recreate, until only
        // the points sheet is shown.
        waitFor { shownSheets(controller.get().supportFragmentManager) == setOf(PointsDialogFragment::class.java) }
    }

    /**
     * The fragment tree is walked recursively because sheets can sit in child managers; a
     * DialogFragment counts only while its dialog is showing, and the set merges repeated classes.
     */
    private fun shownSheets(fm: FragmentManager): Set<Class<*>> = fm.fragments.flatMap { fragment ->
        (if (fragment is DialogFragment && fragment.dialog?.isShowing == true) listOf(fragment.javaClass) else listOf()) +
            shownSheets(fragment.childFragmentManager)
    }.toSet()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun compassTurnsItsDialAgainstTheHeadingOfTheSensors() {
        // The sensors are added after create but before start and resume, so they exist by the
        // time the screen is shown.
        val controller = Robolectric.buildActivity(
            ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", "compass")
        ).create()
        val sensors = controller.get().getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(accelerometer)
        shadowOf(sensors).addSensor(magnetometer)
        // visible() attaches the window so the dial can animate, and 100 ms of looper time lets
        // the screen settle.
        val screen = controller.start().resume().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val dial = screen.findViewById<View>(R.id.layout)

        // Gravity lies entirely along z, so the phone lies flat and the heading depends only on
        // the field's x and y.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
        // The field points along the device's x axis, so the top of the phone faces west (270°).
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(30f, 0f, -40f)).build())
        // A heading of 270° leaves the dial at 90°, which fits a dial turned by minus the heading:
        // -270 ≡ 90 (mod 360).
        assertEquals(90.0, rotation(dial), 0.5)

        // Along the y axis the top faces north, and the dial turns back.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(0f, 30f, -40f)).build())
        assertEquals(0.0, rotation(dial), 0.5)
    }

    /** The angle in degrees at which the dial's animation leaves it. */
    private fun rotation(view: View): Double {
        // The animation is initialized for a 100×100 view, started at 0 and sampled at 10 000 ms,
        // so any animation shorter than that reports its end state.
        val animation = view.animation
        animation.initialize(100, 100, 100, 100)
        animation.startTime = 0
        val transformation = Transformation()
        animation.getTransformation(10_000, transformation)
        val values = FloatArray(9)
        transformation.matrix.getValues(values)
        // For a rotation by θ the matrix has cos θ at MSCALE_X and sin θ at MSKEW_Y, so atan2 of
        // the two gives θ; for example, sin 1 and cos 0 give 90°.
        return Math.toDegrees(atan2(values[Matrix.MSKEW_Y].toDouble(), values[Matrix.MSCALE_X].toDouble()))
    }

    @Test
    fun magnifierShowsTheBackCameraAndItsBarSetsTheZoom() {
        // The back camera is LIMITED level and backward compatible, with a max digital zoom of 4
        // and PRIVATE and YUV outputs at two sizes, which CameraX reads when it binds to the
        // camera.
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
            CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(back).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
        shadowOf(back).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
            .addOutputSize(ImageFormat.PRIVATE, Size(1920, 1080)).addOutputSize(ImageFormat.PRIVATE, Size(320, 240))
            .addOutputSize(ImageFormat.YUV_420_888, Size(1920, 1080)).addOutputSize(ImageFormat.YUV_420_888, Size(320, 240))
            .build())
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", back)
        // The permission is granted beforehand, so the screen goes straight to its camera without
        // a request.
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)

        val screen = Robolectric.buildActivity(
            ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", "magnifier")
        ).setup().get()
        val bar = screen.findViewById<SeekBar>(R.id.seek_bar)
        waitFor { bar.max == 10 }
        // The zoom state is read from CameraX's own camera info, so it reflects what the screen
        // actually applied to the camera.
        val zoom = ProcessCameraProvider.getInstance(context).get()
            .getCameraInfo(CameraSelector.DEFAULT_BACK_CAMERA).zoomState
        // The screen starts at linear zoom 0.5; progress 7 out of the bar's max of 10 gives 7 / 10
        // = 0.7, and the label reads x 7.
        waitFor { abs(zoom.value!!.linearZoom - 0.5f) < 0.01f }
        bar.progress = 7
        waitFor { abs(zoom.value!!.linearZoom - 0.7f) < 0.01f }
        assertEquals("x 7", screen.findViewById<TextView>(R.id.preview_text_view).text.toString())
    }

    @Test
    fun withoutArSupportTheArRowAndButtonStayHiddenAndTheArScreensOpenWithTheirCaptureHidden() {
        val main = openTools()
        // Without AR support the tab leaves out the AR row, and the AR button is gone.
        assertFalse(rows(main).containsKey(context.getString(R.string.ar_title)))
        assertEquals(View.GONE, main.findViewById<View>(R.id.fab_ar).visibility)

        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        // ARCore can't be had here: each screen keeps its capture button hidden, as it does until
        // a plane is found.
        for ((type, capture) in listOf("ar" to R.id.cards_first_card, "share.ar" to R.id.card_view)) {
            val screen = Robolectric.buildActivity(
                ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", type)
            ).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertEquals(View.GONE, screen.findViewById<View>(capture).visibility)
        }
    }

    @Test
    fun theArPreviewClosesWhenItsScreenIsRecreated() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(
            ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", "ar")
        ).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The AR screen is the navigation host's primary child fragment, and the preview is shown
        // in its parent fragment manager.
        val screen = arScreen(controller.get())
        // A capture shows its preview so, with the screen's fragment manager and a share listener.
        ArMediaPreviewDialog.instance.showMedia(screen.parentFragmentManager, Uri.parse("content://shots/ar.jpg"), false,
            object : ArMediaPreviewDialog.ConfirmListener { override fun onConfirm() {} })
        waitFor { ArMediaPreviewDialog.instance.dialog?.isShowing == true }
        // The re-created preview has lost its share listener, so it closes.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // none also holds for an empty list, so the check passes whether the preview was removed
        // or never restored.
        assertTrue(arScreen(controller.get()).parentFragmentManager.fragments.none { it is ArMediaPreviewDialog })
    }

    private fun arScreen(contents: ContentsActivity): Fragment =
        contents.supportFragmentManager.findFragmentById(R.id.navi_contents_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
}
