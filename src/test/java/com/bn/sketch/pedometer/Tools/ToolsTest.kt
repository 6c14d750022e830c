package com.bn.sketch.pedometer.Tools

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.data.StepRecord
import app.ui2.PedometerHelper
import app.ui2.PointManager
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.Nudge.waitFor
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.ar.sceneform.ArSceneView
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import kotlin.math.atan2

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun close() {
        MainRoom.closeDatabase()
    }

    private fun openTools(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_bottom).selectedItemId = R.id.navigation_tools
        waitFor { rows(main).containsKey(context.getString(R.string.tools_time)) }
        return main
    }

    /** The shown menu rows, title to description, in list order. */
    private fun rows(main: MainActivity): LinkedHashMap<String, String> {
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
        if (view.visibility != View.VISIBLE) return
        action(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), action)
    }

    private fun shows(root: View, text: String): Boolean {
        var found = false
        visit(root) { if (it is TextView && it.text.toString() == text) found = true }
        return found
    }

    private fun tap(main: MainActivity, title: String) {
        visit(main.window.decorView) { view ->
            if (view.id == R.id.view_view_menuitem_linear &&
                view.findViewById<TextView>(R.id.view_view_menuitem_title).text == title) view.performClick()
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun toolsTabListsTheToolsAndTheDaysTotalsFromTheSteps() {
        MainRoom.getInstance(context).stepDao
            .insert(StepRecord(1000.0, 9000.0, 1500.0, 12.5, System.currentTimeMillis().toDouble()))
        val main = openTools()
        val rows = rows(main)
        val calorie = context.getString(R.string.tools_calorie)
        val distance = context.getString(R.string.tools_distance)
        val time = context.getString(R.string.tools_time)
        assertEquals(
            listOf(context.getString(R.string.camera), context.getString(R.string.compass), calorie, distance, time),
            rows.keys.toList()
        )
        assertEquals("12.5 kcal", rows[calorie])
        assertEquals(PedometerHelper.formatDistanceKm(1500.0), rows[distance])
        assertEquals(PedometerHelper.formatDuration(context, 900), rows[time])
    }

    @Test
    fun aToolRowSpendsAPointToOpenItsScreenOrSaysWhatIsMissing() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        PointManager.addPoint(context, 1)
        val main = openTools()
        val camera = context.getString(R.string.camera)
        val compass = context.getString(R.string.compass)

        tap(main, camera)
        assertEquals(0, PointManager.getPoint(context))
        assertEquals("magnifier", shadowOf(main).nextStartedActivity.getStringExtra("type"))

        // This device has no magnetic sensor: the compass row only tells so.
        tap(main, compass)
        assertTrue(shows(ShadowDialog.getLatestDialog().window!!.decorView,
            context.getString(R.string.no_func_tip, compass)))
        assertNull(shadowOf(main).nextStartedActivity)

        // With no point left the magnifier asks for an ad instead of opening.
        ShadowDialog.getLatestDialog().dismiss()
        tap(main, camera)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(0, PointManager.getPoint(context))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun compassTurnsItsDialAgainstTheHeadingOfTheSensors() {
        val controller = Robolectric.buildActivity(
            ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", "compass")
        ).create()
        val sensors = controller.get().getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensors).addSensor(accelerometer)
        shadowOf(sensors).addSensor(magnetometer)
        val screen = controller.start().resume().visible().get()
        ShadowLooper.idleMainLooper()
        val dial = screen.findViewById<View>(R.id.layout)

        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
        // The field points along the device's x axis, so the top of the phone faces west (270°).
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(30f, 0f, -40f)).build())
        assertEquals(90.0, rotation(dial), 0.5)

        // Along the y axis the top faces north, and the dial turns back.
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(0f, 30f, -40f)).build())
        assertEquals(0.0, rotation(dial), 0.5)
    }

    /** The angle in degrees at which the dial's animation leaves it. */
    private fun rotation(view: View): Double {
        val animation = view.animation
        animation.initialize(100, 100, 100, 100)
        animation.startTime = 0
        val transformation = Transformation()
        animation.getTransformation(10_000, transformation)
        val values = FloatArray(9)
        transformation.matrix.getValues(values)
        return Math.toDegrees(atan2(values[Matrix.MSKEW_Y].toDouble(), values[Matrix.MSCALE_X].toDouble()))
    }

    @Test
    fun withoutArSupportTheArRowAndButtonStayHiddenAndTheArScreensOpenWithoutASession() {
        val main = openTools()
        assertFalse(rows(main).containsKey(context.getString(R.string.ar_title)))
        assertEquals(View.GONE, main.findViewById<View>(R.id.fab_ar).visibility)

        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        for (type in listOf("ar", "share.ar")) {
            val screen = Robolectric.buildActivity(
                ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", type)
            ).setup().get()
            ShadowLooper.idleMainLooper()
            assertNull(screen.findViewById<ArSceneView>(R.id.arSceneView).session)
            assertFalse(shows(screen.window.decorView, context.getString(R.string.text_ar_play_desc1)))
        }
    }
}
