/*
 * Fills a chart list item with seven days of three stacked scores and wires three sliders to
 * today's scores. setData starts a ProgressTask whose doInBackground reads t_mind rows keyed from
 * six days ago onward. Its onResult builds bars at x 0 to 6, each defaulting to 5, 4, 5 and
 * overwritten by a row's JSON content. Today's row also copies its values into the MindFragment's
 * defaultValues, which seed the SeekBars; the slider listeners write changes back into that array.
 * Failures at each step are logged through PedometerHelper.logError and swallowed.
 */
package ui.chart

import android.text.format.DateUtils
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat

import app.data.MindRecord
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.PedometerHelper
import app.ui2.ProgressTask

import androidx.sqlite.db.SimpleSQLiteQuery

import com.bn.sketch.pedometer.Nudge.MindFragment
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.EntryXComparator

import java.util.Calendar
import java.util.Collections

import org.json.JSONArray

/**
 * listener is internal so the SliderListener classes can reach the MindFragment's defaultValues
 * through it.
 */
class MindChartHolder(itemView: View, internal val listener: InterstitialFragment) :
    MapViewHolder(itemView, listener) {

    override fun setData(map: HashMap<*, *>) {
        super.setData(map)
        try {
            // onResult returns early on null, which is what doInBackground returns after a logged
            // query failure.
            ProgressTask(listener.requireContext(), true, object : ProgressTask.Worker2 {

                override fun doInBackground(vararg params: Any?): Any? {
                    try {
                        // Day key is year * 1000 + day of year. The key of six days ago keeps
                        // today and the six days before it: day 45 of year Y gives Y*1000 + 39.
                        val date = dayKey(6)

                        // The day key is an Int, so it goes straight into the SQL text.
                        return MainRoom.getInstance(listener.requireContext()).mindDao
                            .query(SimpleSQLiteQuery("SELECT * from t_mind where date >= $date"))
                    } catch (ex: Exception) {
                        PedometerHelper.logError("$this:NormalAsyncTaskRun:${ex.message}")
                    }
                    return null
                }

                override fun onResult(result: Any?) {
                    if (result == null) return
                    try {
                        val items = ArrayList<BarEntry>()
                        // Placeholder bars at x 0 to 6 with stacks 5, 4, 5, so a day without a row
                        // still draws a bar.
                        for (i in 0 until 7) {
                            items.add(
                                BarEntry(
                                    i.toFloat(),
                                    floatArrayOf(5f, 4f, 5f)
                                )
                            )
                        }
                        if ((result as List<*>).isNotEmpty()) {
                            val calendar = Calendar.getInstance()
                            // Today's key is computed once and compared with each row's date to
                            // find today's row.
                            val date = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
                            // Each row goes to the slot of its day: today at x 6, yesterday at 5,
                            // and so on.
                            for (e in result) {
                                val record = e as MindRecord
                                // A row from two days ago matches dayKey(2), giving index 4; a row
                                // matching none of the seven keys makes first throw, and the outer
                                // catch then skips the chart and sliders.
                                val index = 6 - (0..6).first { dayKey(it) == record.date }
                                // The bar starts from 5, 4, 5, so an index missing from content
                                // keeps its placeholder.
                                val defaults = JSONArray()
                                defaults.put(5)
                                defaults.put(4)
                                defaults.put(5)
                                val values = JSONArray(record.content)
                                // Only today's row updates the fragment's defaultValues, which
                                // later seed the sliders.
                                if (date == record.date) {
                                    // Each index has its own try, so content with only two values
                                    // still copies the first two.
                                    try {
                                        (listener as MindFragment).defaultValues.put(0, values[0])
                                    } catch (ex: Exception) {
                                        PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                                    }
                                    try {
                                        (listener as MindFragment).defaultValues.put(1, values[1])
                                    } catch (ex: Exception) {
                                        PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                                    }
                                    try {
                                        (listener as MindFragment).defaultValues.put(2, values[2])
                                    } catch (ex: Exception) {
                                        PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                                    }
                                }
                                try {
                                    defaults.put(0, values[0])
                                } catch (ex: Exception) {
                                    PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                                }
                                try {
                                    defaults.put(1, values[1])
                                } catch (ex: Exception) {
                                    PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                                }
                                try {
                                    defaults.put(2, values[2])
                                } catch (ex: Exception) {
                                    PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                                }
                                // The Int casts need whole-number values in content; any other
                                // type throws into the outer catch.
                                items[index] = BarEntry(
                                    index.toFloat(),
                                    floatArrayOf(
                                        (defaults[0] as Int).toFloat(),
                                        (defaults[1] as Int).toFloat(),
                                        (defaults[2] as Int).toFloat()
                                    )
                                )
                            }
                        }
                        val chart = itemView.findViewById<CombinedChart>(R.id.chart1)
                        chart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
                        chart.description.isEnabled = false
                        chart.setDrawBorders(false)
                        chart.setTouchEnabled(false)
                        // Both value axes are hidden and touch is off, so the chart only displays
                        // bars.
                        chart.axisLeft.isEnabled = false
                        chart.axisRight.isEnabled = false
                        val xAxis = chart.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        // A granularity of 1 puts one label at each whole x, which DateFormatter
                        // maps to a day.
                        xAxis.granularity = 1f
                        xAxis.setValueFormatter(DateFormatter())

                        // Orders the entries by x, as the chart library expects in a data set.
                        Collections.sort(items, EntryXComparator())
                        val combinedData = CombinedData()
                        val dataSet = BarDataSet(items, listener.getString(R.string.activitysmindfulandmindless))
                        dataSet.setDrawIcons(false)
                        dataSet.setDrawValues(false)
                        // The three colors apply to the stack positions in order, matching the
                        // three stack labels below.
                        dataSet.setColors(
                            ContextCompat.getColor(listener.requireContext(), R.color.colorGREEN),
                            ContextCompat.getColor(listener.requireContext(), R.color.colorRED),
                            ContextCompat.getColor(listener.requireContext(), R.color.colorYELLOW)
                        )
                        dataSet.setStackLabels(
                            arrayOf(
                                listener.getString(R.string.mindfulness),
                                listener.getString(R.string.mindlessbreaks),
                                listener.getString(R.string.mindlesseating)
                            )
                        )
                        combinedData.setData(BarData(dataSet as IBarDataSet))
                        chart.data = combinedData
                        chart.notifyDataSetChanged()
                        // Half a unit of padding on each side keeps the end bars whole: x 0 to 6
                        // becomes an axis from -0.5 to 6.5.
                        xAxis.axisMinimum = combinedData.xMin - 0.5f
                        xAxis.axisMaximum = combinedData.xMax + 0.5f
                        chart.invalidate()
                        val mindfulness = itemView.findViewById<SeekBar>(R.id.mindmindfulness)
                        mindfulness.progress = (listener as MindFragment).defaultValues[0] as Int
                        // Each listener is attached after its progress is set, so seeding the
                        // slider writes nothing back.
                        mindfulness.setOnSeekBarChangeListener(SliderListener0(this@MindChartHolder))
                        val mindless = itemView.findViewById<SeekBar>(R.id.mindmindlessbreaks)
                        mindless.progress = (listener as MindFragment).defaultValues[1] as Int
                        mindless.setOnSeekBarChangeListener(SliderListener1(this@MindChartHolder))
                        val mindeat = itemView.findViewById<View>(R.id.mindmindlesseating) as SeekBar
                        mindeat.progress = (listener as MindFragment).defaultValues[2] as Int
                        mindeat.setOnSeekBarChangeListener(SliderListener2(this@MindChartHolder))
                    } catch (ex: Exception) {
                        PedometerHelper.logError("$this:NormalAsyncTaskOnFinish:${ex.message}")
                    }
                }
            })
        } catch (ex: Exception) {
            // This catch covers only creating and starting the task; failures inside it are caught
            // in its own methods.
            PedometerHelper.logError("$this:SetItem:${ex.message}")
        }
    }

    /**
     * Calendar.add crosses year boundaries: six days before day 3 of year Y is day 362 of year Y-1
     * in a non-leap year, giving (Y-1)*1000 + 362, which is still below Y*1000 + 3, so the >=
     * query holds.
     */
    private fun dayKey(daysAgo: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
    }

    /**
     * Inner, so it can reach listener for strings and context.
     */
    inner class DateFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            var formatted = ""
            try {
                // x 6 is today and x 5 yesterday; any other x is offset by x - 6 days, e.g. x 2 is
                // four days ago, shown as an abbreviated weekday.
                if (6f == value) {
                    formatted = listener.getString(R.string.today)
                } else if (5f == value) {
                    formatted = listener.getString(R.string.yesterday)
                } else {
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, value.toInt() - 6)
                    formatted = DateUtils.formatDateTime(
                        listener.requireContext(),
                        calendar.timeInMillis,
                        DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
                    )
                }
            } catch (ex: Exception) {
                PedometerHelper.logError("$this:getFormattedValue:${ex.message}")
            }
            // Returns an empty label if formatting threw.
            return formatted
        }
    }
}
