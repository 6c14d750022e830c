/*
 * Holds today's step total and the daily goal and renders them as a slice with a title row and a
 * progress range. loadData reads the goal from preferences on the caller's thread, then starts a
 * thread that sums today's records from the Room database, stores the total and notifies the slice
 * URI. That notification makes the system bind again, and createSlice reads the new values. Until
 * the thread finishes, createSlice shows the previous total, which is 0 before the first load.
 */
package com.bn.sketch.Slice

import androidx.slice.builders.ListBuilder
import androidx.slice.builders.ListBuilder.RangeBuilder
import androidx.slice.builders.ListBuilder.RowBuilder
import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.slice.Slice
import com.bn.sketch.R
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.Room.MainRoom
import java.util.Calendar

object StepsSlice {
    /**
     * Written by the loading thread and read while binding; volatile so the new total is visible
     * to the binding thread.
     */
    @Volatile
    private var stepsToday: Long = 0
    // Daily step goal; used as the range maximum
    private var goal: Long = 10000

    fun createSlice(context: Context, sliceUri: Uri): Slice? {
        return try {
            ListBuilder(context, sliceUri, -1L)
                .setAccentColor(ContextCompat.getColor(context, R.color.green_apple))
                .addRow(
                    RowBuilder()
                        .setTitle(context.getString(R.string.str_steps))
                        .setSubtitle(stepsToday.toString())
                        .setPrimaryAction(
                            MainSliceProvider.createOpenAppAction(
                                context
                            )
                        )
                )
                .addRange(
                    RangeBuilder()
                        .setTitle(context.getString(R.string.str_today))
                        .setSubtitle(
                            String.format(
                                "%d | %d%%", goal,
                                (stepsToday.toDouble() / goal * 100).toInt()
                            )
                        )
                        .setMax(goal.toInt())
                        .setValue(stepsToday.toInt())
                        .setPrimaryAction(
                            MainSliceProvider.createOpenAppAction(
                                context
                            )
                        )
                )
                .build()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:createSlice:" + e.message)
            null
        }
    }

    /**
     * Runs only on the thread started by loadData, which keeps the database read off the caller's
     * thread.
     */
    private fun computeTodaySteps(context: Context, sliceUri: Uri) {
        val mainRoom = MainRoom.getInstance(context)

        val stepDao = mainRoom.stepDao
        val sCalendar = Calendar.getInstance()
        val eCalendar = Calendar.getInstance()
        val today = eCalendar[Calendar.DAY_OF_YEAR]
        val year = eCalendar[Calendar.YEAR]
        var total = 0L
        // Loads every record and filters in memory rather than querying by date.
        val records = stepDao.allSteps
        for (record in records) {
            sCalendar.timeInMillis = record.date.toLong()
            // Checking the year as well as the day of year keeps the same calendar day from an
            // earlier year out of the total; dates are read as epoch milliseconds in the default
            // time zone.
            if (today == sCalendar[Calendar.DAY_OF_YEAR] && year == sCalendar[Calendar.YEAR]) total += record.step.toLong()
        }
        stepsToday = total
        // Makes the system bind the slice again, so createSlice renders the updated total.
        context.contentResolver.notifyChange(sliceUri, null)
    }

    // Called when the slice is pinned: reads the goal from the preferences and today's steps from the database
    fun loadData(context: Context, sliceUri: Uri) {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The goal is kept as a string preference; a value that is not a number makes toLong
            // throw, and then the step thread is never started.
            goal = prefs.getString(
                context.getString(R.string.str_goal),
                context.getString(R.string.str_max_goal)
            )!!
                .toLong()
            // Starts a new thread on every pin, with no cancellation.
            Thread(Runnable {
                computeTodaySteps(context, sliceUri)
            }).start()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:LoadData:" + e.message)
        }
    }
}
