/*
 * Shows a compass by combining accelerometer and magnetometer readings into a rotation matrix,
 * taking the azimuth from it, and turning the bound layout the opposite way. The sensor manager is
 * fetched in onViewStateRestored, which runs before onResume registers the listeners; onPause
 * removes them. Each sensor event overwrites one of two shared three-element vectors, then the
 * heading is recomputed from both, so every update pairs one sensor's new reading with the other's
 * latest. The rotation is animated from the previous heading to the new one, and currentDegree
 * then records the new heading.
 */
package com.bn.sketch.pedometer.Tools.Compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import app.ui.binding.ImageTextLayoutBinding
import app.ui2.PedometerHelper.logError

class CompassFragment : Fragment(), SensorEventListener {

    private var binding: ImageTextLayoutBinding? = null

    /**
     * Last computed heading in degrees within 0..360, read by rotateCompass as the start angle of
     * the next animation.
     */
    private var currentDegree = 0f
    private lateinit var mSensorManager: SensorManager

    /**
     * Latest accelerometer vector; stays all zeros until the first accelerometer event arrives.
     */
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)

    /**
     * Row-major 3x3 matrix written by getRotationMatrix and read by getOrientation on every event.
     */
    private val rotationMatrix = FloatArray(9)
    /**
     * Filled by getOrientation as azimuth, pitch and roll, in radians.
     */
    private val orientation = FloatArray(3)

    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?) =
        ImageTextLayoutBinding.inflate(layoutInflater, c, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        try {
            // If onViewStateRestored failed to set the lateinit field, this access throws and the
            // error is only logged.
            mSensorManager.unregisterListener(this)
        } catch (e: Exception) {
            logError("$this:onPause:${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // A device without the sensor gets null here, so that registration is skipped.
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
                mSensorManager.registerListener(this@CompassFragment, sensor, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI)
            }
            mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { sensor ->
                mSensorManager.registerListener(this@CompassFragment, sensor, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI)
            }
        } catch (e: Exception) {
            logError("$this:onResume:${e.message}")
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        try {
            event?.let {
                if (it.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                    val values: FloatArray = it.values
                    gravity[0] = values[0]
                    gravity[1] = values[1]
                    gravity[2] = values[2]
                } else if (it.sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {
                    val values: FloatArray = it.values
                    geomagnetic[0] = values[0]
                    geomagnetic[1] = values[1]
                    geomagnetic[2] = values[2]
                }
            }
            // Recomputed on every event, whichever sensor sent it.
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)
            SensorManager.getOrientation(rotationMatrix, orientation)
            logError("$this:onSensorChanged:${Math.toDegrees(orientation[0].toDouble())}:${Math.toDegrees(orientation[1].toDouble())}:${Math.toDegrees(orientation[2].toDouble())}")

            // Azimuth in radians, normalized to 0..360 degrees
            val radians: Double = orientation[0].toDouble()
            // Shifts negative azimuths into 0..360: -1.5708 rad is -90°, and (-90 + 360) rem 360 =
            // 270; 0.5 rad is about 28.6°, and 388.6 rem 360 = 28.6.
            val degree: Float = (Math.toDegrees(radians).plus(360.0).rem(360.0)).toFloat()
            // With no attached activity the rotation is skipped, but currentDegree below is still
            // updated.
            activity?.runOnUiThread(Runnable { rotateCompass(degree) })
            // Assigned after the runnable is scheduled, so a runnable that runs at once still
            // animates from the previous heading.
            currentDegree = degree
        } catch (e: Exception) {
            logError("$this:onSensorChanged:${e.message}")
        }
    }

    override fun onViewStateRestored(s: Bundle?) {
        super.onViewStateRestored(s)
        try {
            mSensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        } catch (e: Exception) {
            logError("$this:onViewStateRestored:${e.message}")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        /**
         * Negates both angles so the image turns against the heading, pivoting on its centre;
         * going from 359 to 1 animates -359 to -1, almost a full turn back.
         */
        private fun CompassFragment.rotateCompass(degree: Float) {
            try {
                val ra = RotateAnimation(
                    -currentDegree,
                    -degree,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = 1000
                    fillAfter = true
                }
                // After onDestroyView clears binding, this does nothing.
                binding?.layout?.startAnimation(ra)
            } catch (e: Exception) {
                logError("$this:runOnUiThread:${e.message}")
            }
        }
    }

}
