package com.zenvitec.pedometer

import android.content.Context
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.zenvitec.pedometer.model.StepHistory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Counts steps with the device's step counter and keeps each day's total on the device.
 */
object BuzzPedometer {
    interface OnStepHistoryListener {
        fun onLoad(stepHistory: MutableList<StepHistory>)
    }

    private const val KEY_COUNTER = "counter"
    private var listener: SensorEventListener? = null

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("zenvitec_pedometer", Context.MODE_PRIVATE)

    private fun dayKey(calendar: Calendar): String = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(calendar.time)

    /**
     * Starts counting; each new count of the day goes to onStep. False when the device has no
     * step counter.
     */
    fun start(context: Context, onStep: (Long) -> Unit): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return false
        stop(context)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                onStep(record(context, event.values[0].toLong()))
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        this.listener = listener
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        return true
    }

    fun stop(context: Context) {
        listener?.let { (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(it) }
        listener = null
        preferences(context).edit().remove(KEY_COUNTER).apply()
    }

    /**
     * The counter counts from the device's start, so the steps since its last value are added to
     * today's; a counter that went back (a restart) adds nothing.
     */
    private fun record(context: Context, counter: Long): Long {
        val preferences = preferences(context)
        val last = preferences.getLong(KEY_COUNTER, -1)
        val today = dayKey(Calendar.getInstance())
        val steps = preferences.getLong(today, 0) + if (last in 0..counter) counter - last else 0
        preferences.edit().putLong(KEY_COUNTER, counter).putLong(today, steps).apply()
        return steps
    }

    fun getStepCount(context: Context): Long = preferences(context).getLong(dayKey(Calendar.getInstance()), 0)

    /**
     * The days of the last `days` days, today included, on which steps were counted.
     */
    fun getStepHistory(context: Context, days: Int, listener: OnStepHistoryListener) {
        val preferences = preferences(context)
        val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -(days - 1)) }
        val history = ArrayList<StepHistory>()
        repeat(days) {
            val key = dayKey(calendar)
            if (preferences.contains(key)) {
                history.add(StepHistory(key + "T00:00:00", preferences.getLong(key, 0)))
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        listener.onLoad(history)
    }
}
