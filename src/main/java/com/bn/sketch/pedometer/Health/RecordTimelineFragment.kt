/*
 * Shows blood sugar, blood pressure, heart rate and weight records as a combined line chart,
 * averaged into day, week or month buckets across a chosen date range. The period spinner and the
 * two date buttons change the period and the range, then loadData runs one database query for each
 * enabled group. Query results go into the activity-scoped HealthViewModel's LiveData, and its
 * observers bucket and average the readings, rebuild the stored LineDataSet fields and call
 * updateChart. updateChart combines only the groups whose check flags are true, so turning a flag
 * off just redraws from the stored sets. startMillis, endMillis and the selected period are shared
 * state, read by the queries, the bucketing and the axis label formatters.
 */
package com.bn.sketch.pedometer.Health

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.data.BloodSugarRecord
import app.data.HealthRecord
import app.ui.binding.ChartSpinnerBinding
import app.ui2.DatePickerFragment
import app.ui2.IconListAdapter
import app.ui2.PedometerHelper
import app.ui2.ProgressTask
import app.ui2.SpinnerItem
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.EntryXComparator
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import org.json.JSONArray
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * The fragment's view is a ChartSpinnerBinding holding a period spinner, two date buttons and a
 * chart. The selected range and the built datasets live in fields, so they survive view recreation
 * while the fragment instance lives.
 */
class RecordTimelineFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through a safe call, so
     * binding updates that run after the view is gone change nothing.
     */
    private var binding: ChartSpinnerBinding? = null
    private var healthViewModel: HealthViewModel? = null
    /**
     * A single picker instance serves both date buttons. Each click sets its date range before
     * showing it, so the start limit and the end limit do not carry over from one button to the
     * other.
     */
    private var datePicker: DatePickerFragment? = null
    /**
     * The chart range in epoch milliseconds. The start is snapped to a week or month start when it
     * is picked under those periods. The end keeps whatever time of day the picker or the clock
     * supplied.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0
    /**
     * Holds 0 and is never reassigned in this class. It is compared against as the spinner
     * position of the day period, alongside periodWeek and periodMonth.
     */
    private var periodDay = 0
    /**
     * The number of x-axis buckets. Each timeline observer rewrites it before sizing its arrays.
     * Both observers write this same field, so it holds the value from whichever observer ran
     * last.
     */
    private var bucketCount = 0
    /**
     * The built datasets are kept between loads, so updateChart can add or drop a group when a
     * check flag changes without querying again. Each stays null until its observer first runs.
     */
    private var sugarSet1: LineDataSet? = null
    private var sugarSet2: LineDataSet? = null
    private var sugarSet3: LineDataSet? = null
    private var systolicSet: LineDataSet? = null
    private var diastolicSet: LineDataSet? = null
    private var heartSet: LineDataSet? = null
    private var weightSet: LineDataSet? = null
    /**
     * The spinner position of the current period, set in onItemSelected. The date pick handlers
     * and updateDateLabels branch on it.
     */
    private var selectedPeriod = 0

    /**
     * Positions 1 and 2 match the order in which the week and month items are added to the spinner
     * list in onViewCreated.
     */
    private val periodWeek = 1
    private val periodMonth = 2

    /**
     * Opens the picker for the start date, capped so the start stays at least two days before the
     * current end.
     */
    private fun onStartDateClick(view: View) {
        try {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(endMillis)
            cal.add(Calendar.DAY_OF_YEAR, -2) // 這裡做了限制 結束日期和開始日期不能選一樣還有間隔3天
            val maxDate = cal.getTimeInMillis()
            // Rounds the cap down to a multiple of 86,400,000 ms, which is midnight UTC of that
            // instant. For example, 1,000,000,000,000 becomes 11574 * 86,400,000 =
            // 999,993,600,000.
            val maxValue = maxDate / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
            datePicker?.setDateRange(0, maxValue)
            // cal is reused and reset to the current start, so the picker opens on the date that
            // is already chosen. MONTH is passed through zero-based.
            cal.setTimeInMillis(startMillis)
            datePicker?.showPicker(
                parentFragmentManager,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            ) { selected -> onStartDatePicked(selected) }
        } catch (ex: Exception) {
            // If anything fails, the error is only logged. The picker is not shown and the range
            // stays as it was.
            PedometerHelper.logError(toString() + ":setOnClickListener:" + ex.message)
        }
    }

    /**
     * Stores a new start, snapped to the first day of its week or month under those periods,
     * refreshes the start label and reloads.
     */
    private fun onStartDatePicked(selected: Long) {
        // Under the day period the picked instant is kept as it is.
        if (selectedPeriod == periodDay) {
            startMillis = selected
            binding?.secondButton?.text = DateUtils.formatDateTime(
                requireContext(), startMillis,
                (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
            )
        } else if (selectedPeriod == periodWeek) {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(selected)
            // Steps back to the locale's first day of the week. With weeks starting Sunday (1), a
            // Wednesday (4) gives (4 - 1 + 7) % 7 = 3 days back. With weeks starting Monday (2), a
            // Sunday (1) gives (1 - 2 + 7) % 7 = 6 days back to the Monday before it.
            cal.add(Calendar.DAY_OF_YEAR, -((cal[Calendar.DAY_OF_WEEK] - cal.firstDayOfWeek + 7) % 7))
            startMillis = cal.getTimeInMillis()
            binding?.secondButton?.text = DateUtils.formatDateTime(
                requireContext(), startMillis,
                (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
            )
        } else if (selectedPeriod == periodMonth) {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(selected)
            // Only the day field changes, so the picked time of day is kept. For example, picking
            // the 17th gives the 1st of the same month.
            cal[Calendar.DAY_OF_MONTH] = 1
            startMillis = cal.getTimeInMillis()
            // Month labels leave out the day, since the start is always the 1st here.
            binding?.secondButton?.text = DateUtils.formatDateTime(
                requireContext(), startMillis,
                (DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_YEAR)
            )
        }
        // Reloads every enabled group for the new range. The chart redraws later, when the results
        // reach the LiveData observers.
        loadData()
    }

    /**
     * Opens the picker for the end date, with a floor two days after the current start.
     */
    private fun onEndDateClick(view: View) {
        try {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(startMillis)
            cal.add(Calendar.DAY_OF_YEAR, 2) // 這裡做了限制 結束日期和開始日期不能選一樣還有間隔3天
            val minDate = cal.getTimeInMillis()
            // The same floor to a whole multiple of one day as in onStartDateClick, but here the
            // value is passed as the lower limit.
            val minValue = minDate / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
            datePicker?.setDateRange(minValue, 0)
            // The picker opens on the current end date.
            cal.setTimeInMillis(endMillis)
            datePicker?.showPicker(
                parentFragmentManager,
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            ) { selected -> onEndDatePicked(selected) }
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":setOnClickListener:" + ex.message)
        }
    }

    /**
     * The end is stored exactly as picked, with no week or month snapping. Both queries use only
     * its calendar date, so the time of day does not change which rows load.
     */
    private fun onEndDatePicked(selected: Long) {
        endMillis = selected
        if (selectedPeriod == periodDay) {
            binding?.firstButton?.text = DateUtils.formatDateTime(
                requireContext(), endMillis,
                (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
            )
        } else if (selectedPeriod == periodWeek) {
            // The day and week periods share the full-date format. Only the month period drops the
            // day.
            binding?.firstButton?.text = DateUtils.formatDateTime(
                requireContext(), endMillis,
                (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
            )
        } else if (selectedPeriod == periodMonth) {
            binding?.firstButton?.text = DateUtils.formatDateTime(
                requireContext(), endMillis,
                (DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_YEAR)
            )
        }
        loadData()
    }

    @Synchronized
    private fun updateChart() {
        try {
            val data = CombinedData()
            val lineData = LineData()
            // A group is added only when its flag is exactly true. A null flag counts as off.
            if (healthViewModel?.checkSugar?.value == true) {
                lineData.addDataSet(sugarSet1)
                lineData.addDataSet(sugarSet2)
                lineData.addDataSet(sugarSet3)
            }
            if (healthViewModel?.checkBlood?.value == true) {
                lineData.addDataSet(systolicSet)
                lineData.addDataSet(diastolicSet)
                lineData.addDataSet(heartSet)
            }
            if (healthViewModel?.checkWeight?.value == true) {
                lineData.addDataSet(weightSet)
            }
            // The CombinedData holds only line data. No other chart type is set.
            data.setData(lineData)
            // notifyDataSetChanged makes the chart recompute its data bounds from the new data
            // before the axis settings below are applied.
            binding?.chart?.setData(data)
            binding?.chart?.notifyDataSetChanged()
            binding?.chart?.axisRight?.setValueFormatter(PedometerHelper.PlainOneDecimalFormatter())
            val xAxis = binding?.chart?.xAxis
            // Half a bucket of padding on each side keeps the first and last points off the axis
            // edges. For example, buckets 0 to 2 give an axis from -0.5 to 2.5.
            xAxis?.axisMinimum = data.xMin - 0.5f
            xAxis?.axisMaximum = data.xMax + 0.5f
            // Reads the spinner position directly rather than selectedPeriod. The two match
            // because onItemSelected copies the position into selectedPeriod.
            val period = binding?.spinner?.selectedItemPosition
            if (period == periodDay) {
                xAxis?.valueFormatter = DayValueFormatter()
            } else if (period == periodWeek) {
                xAxis?.valueFormatter = WeekValueFormatter()
            } else if (period == periodMonth) {
                xAxis?.valueFormatter = MonthValueFormatter()
            }
            // Triggers the redraw with the new data and the new label formatter.
            binding?.chart?.invalidate()
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":" + ex.message)
        }
    }

    // 從 start 所在週到 end 所在週相差幾週，跨年也能算
    private fun weeksBetween(start: Calendar, end: Calendar): Int {
        // Both dates move to noon on the first day of their week, so the day difference is a whole
        // number of weeks whatever the week numbering does around the new year. The result is
        // negative when end is in an earlier week.
        val weekStarts = listOf(start, end).map {
            (it.clone() as Calendar).apply {
                // Noon keeps the day-count division below away from midnight, so a 23-hour or
                // 25-hour day at a daylight-saving change still rounds to whole days.
                this[Calendar.HOUR_OF_DAY] = 12
                // The same first-day-of-week offset used in onStartDatePicked.
                add(Calendar.DAY_OF_YEAR, -((this[Calendar.DAY_OF_WEEK] - firstDayOfWeek + 7) % 7))
            }
        }
        // Math.round gives whole days, and integer division by 7 gives weeks. Example with weeks
        // starting Sunday: a start on Wednesday and an end on the Monday twelve days later map to
        // the Sunday before the start and the Sunday 14 days after that, so the result is 14 / 7 =
        // 2.
        return (Math.round((weekStarts[1].timeInMillis - weekStarts[0].timeInMillis) / 86400000.0) / 7).toInt()
    }

    /**
     * Starts one query for each enabled group. Blood pressure, heart rate and weight all come from
     * the same t_health query, so that query runs once if either of those flags is on. Data for a
     * disabled group stays stored but is not drawn.
     */
    private fun loadData() {
        try {
            if (healthViewModel?.checkSugar?.value == true) {
                queryBloodSugarRecords()
            }
            if (healthViewModel?.checkBlood?.value == true || healthViewModel?.checkWeight?.value == true) {
                queryHealthRecords()
            }
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":LoadDB:" + ex.message)
        }
    }

    /**
     * Loads the t_health rows inside the range on a ProgressTask and publishes them to
     * timelineHealth, whose observer then buckets them.
     */
    private fun queryHealthRecords() {
        try {
            ProgressTask(requireContext(), false,
                object : ProgressTask.Worker2 {
                    // A null result, which doInBackground returns on failure, leaves
                    // timelineHealth unchanged, so the chart keeps its previous health data.
                    override fun onResult(`object`: Any?) {
                        if (`object` != null) {
                            try {
                                healthViewModel?.timelineHealth?.setValue(`object` as List<HealthRecord?>)
                            } catch (ex: Exception) {
                                PedometerHelper.logError(this.toString() + ":NormalAsyncTaskOnFinish:" + ex.message)
                            }
                        }
                    }

                    override fun doInBackground(vararg params: Any?): Any? {
                        try {
                            val cal = Calendar.getInstance()
                            cal.setTimeInMillis(startMillis)
                            // Formats the local calendar date as year-month-day with Locale.US, so
                            // the digits SQLite parses are always ASCII. MONTH is zero-based,
                            // hence the + 1: 5 March 2024 gives 2024-03-05.
                            val startDate = String.format(
                                Locale.US, "%d-%02d-%02d",
                                cal[Calendar.YEAR],
                                cal[Calendar.MONTH] + 1,
                                cal[Calendar.DAY_OF_MONTH]
                            )
                            // date() and strftime('%s') read the string as a UTC date, so the
                            // bound is UTC midnight of the local date, multiplied by 1000 to
                            // compare with the millisecond date column.
                            var sql: String =
                                "SELECT * from t_health where date >= 1000 * strftime('%s', date('$startDate'))"
                            cal.setTimeInMillis(endMillis)
                            val endDate = String.format(
                                Locale.US, "%d-%02d-%02d",
                                cal[Calendar.YEAR],
                                cal[Calendar.MONTH] + 1,
                                cal[Calendar.DAY_OF_MONTH]
                            )
                            // '+1 day' together with a strict less-than makes the whole end date
                            // inclusive. For example, an end of 2024-03-07 admits rows before
                            // 2024-03-08 00:00 UTC.
                            sql =
                                sql + " and date < 1000 * strftime('%s', date('$endDate', '+1 day'))"
                            // The SQL is passed as a raw SimpleSQLiteQuery string with no bound
                            // arguments. It is built only from numbers formatted above.
                            return MainRoom.getInstance(requireContext()).healthDao.query(
                                SimpleSQLiteQuery(
                                    sql
                                )
                            )
                        } catch (ex: Exception) {
                            PedometerHelper.logError(this.toString() + ":" + ex.message)
                        }
                        // Reached only after an exception. null tells onResult to publish nothing.
                        return null
                    }
                })
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":LoadDB:" + ex.message)
        }
    }

    /**
     * The same flow as queryHealthRecords, but for t_blood_sugar and timelineSugar, and with a
     * different date encoding.
     */
    private fun queryBloodSugarRecords() {
        try {
            ProgressTask(requireContext(), false,
                object : ProgressTask.Worker2 {
                    override fun onResult(`object`: Any?) {
                        if (`object` != null) {
                            try {
                                healthViewModel?.timelineSugar?.setValue(
                                    `object` as List<BloodSugarRecord?>
                                )
                            } catch (ex: Exception) {
                                PedometerHelper.logError(this.toString() + ":NormalAsyncTaskOnFinish:" + ex.message)
                            }
                        }
                    }

                    override fun doInBackground(vararg params: Any?): Any? {
                        try {
                            val cal = Calendar.getInstance()
                            cal.setTimeInMillis(startMillis)
                            // t_blood_sugar dates are compared as year * 1000 + day of year. The
                            // day of year never exceeds 366, so ordering by this number is
                            // chronological. For example, 1 February 2024 gives 2024032.
                            val startDate = 1000 * cal[Calendar.YEAR] +
                                    cal[Calendar.DAY_OF_YEAR]
                            var sql: String =
                                "SELECT * from t_blood_sugar where date >= $startDate"
                            cal.setTimeInMillis(endMillis)
                            // Adding a day before encoding makes the end date inclusive, and the
                            // rollover carries across year end. For example, 31 December 2024
                            // becomes 2025001, which is above every 2024 value.
                            cal.add(Calendar.DAY_OF_YEAR, 1)
                            val endDate = 1000 * cal[Calendar.YEAR] +
                                    cal[Calendar.DAY_OF_YEAR]
                            sql = "$sql and date < $endDate"
                            return MainRoom.getInstance(requireContext()).bloodSugarDao.query(
                                SimpleSQLiteQuery(
                                    sql
                                )
                            )
                        } catch (ex: Exception) {
                            PedometerHelper.logError(this.toString() + ":" + ex.message)
                        }
                        return null
                    }
                })
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":" + ex.message)
        }
    }

    /**
     * Refreshes both button labels from startMillis and endMillis for the current period.
     * secondButton shows the start and firstButton shows the end.
     */
    private fun updateDateLabels() {
        try {
            if (selectedPeriod == periodDay) {
                binding?.secondButton?.text = DateUtils.formatDateTime(
                    requireContext(), startMillis,
                    (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
                )
                binding?.firstButton?.text = DateUtils.formatDateTime(
                    requireContext(), endMillis,
                    (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
                )
            } else if (selectedPeriod == periodWeek) {
                binding?.secondButton?.text = DateUtils.formatDateTime(
                    requireContext(), startMillis,
                    (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
                )
                binding?.firstButton?.text = DateUtils.formatDateTime(
                    requireContext(), endMillis,
                    (DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
                )
            } else if (selectedPeriod == periodMonth) {
                binding?.secondButton?.text = DateUtils.formatDateTime(
                    requireContext(), startMillis,
                    (DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_YEAR)
                )
                binding?.firstButton?.text = DateUtils.formatDateTime(
                    requireContext(), endMillis,
                    (DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_YEAR)
                )
            }
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":SetButtonPeriod:" + ex.message)
        }
    }

    /**
     * Builds weightSet from entries whose buckets are already averaged. label becomes the
     * dataset's legend text.
     */
    private fun buildWeightSet(weightEntries: MutableList<Entry?>?, label: String?) {
        // MPAndroidChart expects line entries sorted by x. The entries are built in ascending
        // index order, and this sort guarantees that order.
        Collections.sort(
            weightEntries,
            EntryXComparator()
        )
        weightSet = LineDataSet(weightEntries, label)
        // Color lookup needs an attached context. If requireContext throws, the failure is logged
        // and the set keeps its default colors, while the styling below still applies.
        try {
            weightSet!!.setColor(ContextCompat.getColor(requireContext(), R.color.orange))
            weightSet!!.setCircleColor(ContextCompat.getColor(requireContext(), R.color.orange))
            weightSet!!.setCircleHoleColor(ContextCompat.getColor(requireContext(), R.color.orange))
        } catch (ex: Exception) {
            PedometerHelper.logError(toString() + ":SetLineDataSet:" + ex.message)
        }
        // Same hole, line width and text size as the sugar and blood sets. Only the color and the
        // value formatter differ.
        weightSet!!.setDrawCircleHole(true)
        weightSet!!.setLineWidth(0.2f)
        weightSet!!.setValueTextSize(12f)
        weightSet!!.setValueFormatter(PedometerHelper.ZeroBlankOneDecimalFormatter())
    }

    /**
     * Inflates the view, registers the ViewModel observers that drive loading and drawing, and
     * sets the default range.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflatedBinding = ChartSpinnerBinding.inflate(layoutInflater, container, false)
        binding = inflatedBinding
        try {
            // Scoped to the activity, so the ViewModel outlives this fragment's view and is shared
            // by fragments of the same activity.
            healthViewModel = ViewModelProvider(requireActivity()).get(HealthViewModel::class.java)
            // Turning the sugar group on needs fresh data, so it reloads. Turning it off only
            // redraws, because updateChart skips disabled groups. A null value makes it!! throw,
            // and the catch logs it.
            healthViewModel?.checkSugar?.observe(viewLifecycleOwner, Observer { it: Boolean? ->   // OnValueChanged
                try {
                    if (it!!) {
                        loadData()
                    } else {
                        updateChart()
                    }
                } catch (ex: Exception) {
                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                }
            })
            // The same reload-or-redraw rule, for the blood pressure and heart rate group.
            healthViewModel?.checkBlood?.observe(viewLifecycleOwner, Observer { it: Boolean? ->   // OnValueChanged
                try {
                    if (it!!) {
                        loadData()
                    } else {
                        updateChart()
                    }
                } catch (ex: Exception) {
                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                }
            })
            // The same reload-or-redraw rule, for the weight group.
            healthViewModel?.checkWeight?.observe(viewLifecycleOwner, Observer { it: Boolean? ->   // OnValueChanged
                try {
                    if (it!!) {
                        loadData()
                    } else {
                        updateChart()
                    }
                } catch (ex: Exception) {
                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                }
            })
            // Buckets each blood sugar reading by the current period, averages each bucket,
            // rebuilds the three sugar datasets and redraws.
            healthViewModel?.timelineSugar?.observe(viewLifecycleOwner, Observer { it: List<BloodSugarRecord?>? ->
                val startCal = Calendar.getInstance()
                startCal.setTimeInMillis(startMillis)
                val endCal = Calendar.getInstance()
                endCal.setTimeInMillis(endMillis)
                val period = binding?.spinner?.selectedItemPosition
                if (period == periodDay) {
                    // The + 1 counts both ends. A day difference of 2 gives buckets 0, 1 and 2.
                    bucketCount = PedometerHelper.daysBetween(startMillis, endMillis).toInt() + 1
                } else if (period == periodWeek) {
                    // Counts the start's week through the end's week inclusive. A range inside one
                    // week gives a single bucket.
                    bucketCount = weeksBetween(startCal, endCal) + 1
                } else if (period == periodMonth) {
                    // MONTH is zero-based. From November 2023 (10) to February 2024 (1): 1 * 12 +
                    // 1 + 1 - 10 = 4 buckets, for November, December, January and February.
                    bucketCount =
                        (((endCal[Calendar.YEAR] - startCal[Calendar.YEAR]) * 12)
                                + 1 + endCal[Calendar.MONTH]) - startCal[Calendar.MONTH]
                }
                val sugar1Sums: IntArray?
                val sugar2Sums: IntArray?
                val sugar3Sums: IntArray?
                val sugar1Counts: IntArray?
                val sugar2Counts: IntArray?
                val sugar3Counts: IntArray?
                sugar1Sums = IntArray(bucketCount)
                // Each reading type gets its own sum and count per bucket, because a reading may
                // carry some values but not others.
                sugar2Sums = IntArray(bucketCount)
                sugar3Sums = IntArray(bucketCount)
                sugar1Counts = IntArray(bucketCount)
                sugar2Counts = IntArray(bucketCount)
                sugar3Counts = IntArray(bucketCount)
                if (period == periodDay) {
                    // Each record's content is a JSON array of readings. A record whose content
                    // fails to parse is logged by the catch below, and the loop moves on to the
                    // next record.
                    for (r in it!!) {
                        try {
                            val data = JSONArray(r!!.content)
                            for (i in 0..<data.length()) {
                                val jsonObj = data.getJSONObject(i)

                                var date: Long = 0
                                try {
                                    // The cast works only when the parsed number is a Long.
                                    // Otherwise, or when "t" is missing, date stays 0 and the next
                                    // check skips the reading.
                                    date = jsonObj["t"] as Long
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                // Readings without a positive timestamp are dropped before any
                                // value is read.
                                if (date <= 0) continue
                                val dayIndex = PedometerHelper.daysBetween(
                                    startMillis, date
                                ).toInt()
                                var sugar1 = 0
                                try {
                                    // A missing value or one that is not an Int is logged and
                                    // stays 0, so it adds nothing to the sum and is not counted.
                                    sugar1 = jsonObj["b"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                var sugar2 = 0
                                try {
                                    sugar2 = jsonObj["a1"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                var sugar3 = 0
                                try {
                                    sugar3 = jsonObj["a2"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                // Readings that map outside the range's buckets are dropped
                                // instead of indexing past the arrays.
                                if (dayIndex >= 0 && dayIndex < bucketCount) {
                                    // Only positive readings are counted, so zeros do not pull the
                                    // average down. For example, 100, 0 and 120 in one bucket
                                    // average to 220 / 2 = 110.
                                    if (sugar1 > 0) {
                                        sugar1Counts[dayIndex]++
                                    }
                                    sugar1Sums[dayIndex] += sugar1
                                    if (sugar2 > 0) {
                                        sugar2Counts[dayIndex]++
                                    }
                                    sugar2Sums[dayIndex] += sugar2
                                    if (sugar3 > 0) {
                                        sugar3Counts[dayIndex]++
                                    }
                                    sugar3Sums[dayIndex] += sugar3
                                }
                            }
                        } catch (ex: Exception) {
                            PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                        }
                    }
                } else if (period == periodWeek) {
                    for (r in it!!) {
                        try {
                            val data = JSONArray(r!!.content)
                            for (i in 0..<data.length()) {
                                val jsonObj = data.getJSONObject(i)

                                var date: Long = 0
                                try {
                                    date = jsonObj["t"] as Long
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                if (date <= 0) continue
                                // endCal is reused as scratch for each reading. That is only
                                // possible because bucketCount was already computed from the real
                                // end.
                                endCal.setTimeInMillis(date)
                                // Whole weeks between the start's week and the reading's week. A
                                // reading in the start's own week gets index 0, and one in an
                                // earlier week gets a negative index that the range check drops.
                                val weekIndex = weeksBetween(startCal, endCal)
                                var sugar1 = 0
                                try {
                                    sugar1 = jsonObj["b"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                var sugar2 = 0
                                try {
                                    sugar2 = jsonObj["a1"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                var sugar3 = 0
                                try {
                                    sugar3 = jsonObj["a2"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                if (weekIndex >= 0 && weekIndex < bucketCount) {
                                    if (sugar1 > 0) {
                                        sugar1Counts[weekIndex]++
                                    }
                                    sugar1Sums[weekIndex] += sugar1
                                    if (sugar2 > 0) {
                                        sugar2Counts[weekIndex]++
                                    }
                                    sugar2Sums[weekIndex] += sugar2
                                    if (sugar3 > 0) {
                                        sugar3Counts[weekIndex]++
                                    }
                                    sugar3Sums[weekIndex] += sugar3
                                }
                            }
                        } catch (ex: Exception) {
                            PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                        }
                    }
                } else if (period == periodMonth) {
                    for (r in it!!) {
                        try {
                            val data = JSONArray(r!!.content)
                            for (i in 0..<data.length()) {
                                val jsonObj = data.getJSONObject(i)

                                var date: Long = 0
                                try {
                                    date = jsonObj["t"] as Long
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                if (date <= 0) continue
                                endCal.setTimeInMillis(date)
                                // Months since the start month. A start in November 2023 and a
                                // reading in January 2024 give 1 * 12 + 0 - 10 = 2.
                                val monthIndex: Int = (((endCal[Calendar.YEAR] - startCal[Calendar.YEAR])
                                        * 12) + endCal[Calendar.MONTH]) - startCal[Calendar.MONTH]
                                var sugar1 = 0
                                try {
                                    sugar1 = jsonObj["b"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                var sugar2 = 0
                                try {
                                    sugar2 = jsonObj["a1"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                var sugar3 = 0
                                try {
                                    sugar3 = jsonObj["a2"] as Int
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                                }
                                if (monthIndex >= 0 && monthIndex < bucketCount) {
                                    if (sugar1 > 0) {
                                        sugar1Counts[monthIndex]++
                                    }
                                    sugar1Sums[monthIndex] += sugar1
                                    if (sugar2 > 0) {
                                        sugar2Counts[monthIndex]++
                                    }
                                    sugar2Sums[monthIndex] += sugar2
                                    if (sugar3 > 0) {
                                        sugar3Counts[monthIndex]++
                                    }
                                    sugar3Sums[monthIndex] += sugar3
                                }
                            }
                        } catch (ex: Exception) {
                            PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
                        }
                    }
                }
                val sugar1Entries: MutableList<Entry?> = ArrayList<Entry?>()
                val sugar2Entries: MutableList<Entry?> = ArrayList<Entry?>()
                val sugar3Entries: MutableList<Entry?> = ArrayList<Entry?>()
                // Adds one entry per bucket, so empty buckets show up as points at 0 rather than
                // gaps in the line.
                for (i in 0..<bucketCount) {
                    if (sugar1Counts[i] > 0) {
                        // Integer division truncates: 101 and 102 average to 203 / 2 = 101. A
                        // bucket with no positive readings keeps a sum of 0.
                        sugar1Sums[i] /= sugar1Counts[i]
                    }
                    sugar1Entries.add(
                        Entry(
                            i.toFloat(),
                            sugar1Sums[i].toFloat()
                        )
                    )
                    if (sugar2Counts[i] > 0) {
                        sugar2Sums[i] /= sugar2Counts[i]
                    }
                    sugar2Entries.add(
                        Entry(
                            i.toFloat(),
                            sugar2Sums[i].toFloat()
                        )
                    )
                    if (sugar3Counts[i] > 0) {
                        sugar3Sums[i] /= sugar3Counts[i]
                    }
                    sugar3Entries.add(
                        Entry(
                            i.toFloat(),
                            sugar3Sums[i].toFloat()
                        )
                    )
                }
                Collections.sort(
                    sugar1Entries,
                    EntryXComparator()
                )
                // Rebuilt from scratch on each result and stored in the field, where updateChart
                // picks it up.
                sugarSet1 =
                    LineDataSet(sugar1Entries, getString(R.string.before_meal_blood_sugar))
                sugarSet1!!.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartblue
                    )
                )
                sugarSet1!!.setCircleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartblue
                    )
                )
                sugarSet1!!.setCircleHoleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartblue
                    )
                )
                // The three sugar sets share hole, line width, text size and formatter. Only their
                // color and label differ.
                sugarSet1!!.setDrawCircleHole(true)
                sugarSet1!!.setLineWidth(0.2f)
                sugarSet1!!.setValueTextSize(12f)
                sugarSet1!!.setValueFormatter(PedometerHelper.ZeroBlankCountFormatter())
                Collections.sort(
                    sugar2Entries,
                    EntryXComparator()
                )
                sugarSet2 =
                    LineDataSet(sugar2Entries, getString(R.string.first_hour_blood_sugar))
                sugarSet2!!.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartturquoise
                    )
                )
                sugarSet2!!.setCircleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartturquoise
                    )
                )
                sugarSet2!!.setCircleHoleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartturquoise
                    )
                )
                sugarSet2!!.setDrawCircleHole(true)
                sugarSet2!!.setLineWidth(0.2f)
                sugarSet2!!.setValueTextSize(12f)
                sugarSet2!!.setValueFormatter(PedometerHelper.ZeroBlankCountFormatter())
                Collections.sort(
                    sugar3Entries,
                    EntryXComparator()
                )
                sugarSet3 =
                    LineDataSet(sugar3Entries, getString(R.string.second_hour_blood_sugar))
                sugarSet3!!.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartpink
                    )
                )
                sugarSet3!!.setCircleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartpink
                    )
                )
                sugarSet3!!.setCircleHoleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.chartpink
                    )
                )
                sugarSet3!!.setDrawCircleHole(true)
                sugarSet3!!.setLineWidth(0.2f)
                sugarSet3!!.setValueTextSize(12f)
                sugarSet3!!.setValueFormatter(PedometerHelper.ZeroBlankCountFormatter())
                // Redraws with the new sugar sets plus whichever other stored sets are enabled.
                updateChart()
            })
            // The same bucketing as the sugar observer, but each health row holds one reading set
            // with a millisecond date, instead of a JSON array.
            healthViewModel?.timelineHealth?.observe(viewLifecycleOwner, Observer { it: List<HealthRecord?>? ->
                val startCal = Calendar.getInstance()
                startCal.setTimeInMillis(startMillis)
                val endCal = Calendar.getInstance()
                endCal.setTimeInMillis(endMillis)
                val period = binding?.spinner?.selectedItemPosition
                if (period == periodDay) {
                    bucketCount = PedometerHelper.daysBetween(startMillis, endMillis).toInt() + 1
                } else if (period == periodWeek) {
                    bucketCount = weeksBetween(startCal, endCal) + 1
                } else if (period == periodMonth) {
                    // 從 startCal 移到 endCal 的「每個月」都當作一個區間，所以總共是差幾個月
                    bucketCount =
                        (((endCal[Calendar.YEAR] - startCal[Calendar.YEAR]) * 12)
                                + 1 + endCal[Calendar.MONTH]) - startCal[Calendar.MONTH]
                }
                // Weight uses float sums and counts so the averages keep their decimals. For
                // example, 70.5 and 71.0 give 70.75, whereas the blood values use integer
                // averages.
                val weightSums: FloatArray
                val weightCounts: FloatArray
                val systolicSums: IntArray?
                val diastolicSums: IntArray?
                val heartSums: IntArray?
                val systolicCounts: IntArray?
                val diastolicCounts: IntArray?
                val heartCounts: IntArray?
                weightSums = FloatArray(bucketCount)
                weightCounts = FloatArray(bucketCount)
                systolicSums = IntArray(bucketCount)
                diastolicSums = IntArray(bucketCount)
                heartSums = IntArray(bucketCount)
                systolicCounts = IntArray(bucketCount)
                diastolicCounts = IntArray(bucketCount)
                heartCounts = IntArray(bucketCount)
                if (period == periodDay) {
                    for (h in it!!) {
                        // h.date is used as epoch milliseconds, the same unit the t_health query
                        // compares against.
                        val dayIndex = PedometerHelper.daysBetween(
                            startMillis, h!!.date.toLong()
                        ).toInt()
                        val weight = h.weight!!.toFloat()
                        if (dayIndex >= 0 && dayIndex < bucketCount) {
                            // Only positive weights are counted, so a row with a zero weight does
                            // not lower the bucket's average.
                            if (weight > 0) {
                                weightCounts[dayIndex]++
                            }
                            weightSums[dayIndex] += weight
                        }
                        // A null reading becomes 0, which adds nothing to the sum and is not
                        // counted.
                        val systolic = if (h.systolic != null) h.systolic!!.toInt() else 0
                        val diastolic = if (h.diastolic != null) h.diastolic!!.toInt() else 0
                        val heart = if (h.heart != null) h.heart!!.toInt() else 0
                        if (dayIndex >= 0 && dayIndex < bucketCount) {
                            if (systolic > 0) {
                                systolicCounts[dayIndex]++
                            }
                            systolicSums[dayIndex] += systolic
                            if (diastolic > 0) {
                                diastolicCounts[dayIndex]++
                            }
                            diastolicSums[dayIndex] += diastolic
                            if (heart > 0) {
                                heartCounts[dayIndex]++
                            }
                            heartSums[dayIndex] += heart
                        }
                    }
                } else if (period == periodWeek) {
                    for (h in it!!) {
                        // endCal is again used as scratch for each row, after bucketCount no
                        // longer needs it.
                        endCal.setTimeInMillis(h!!.date.toLong())
                        val weekIndex = weeksBetween(startCal, endCal)
                        val weight = h.weight!!.toFloat()
                        if (weekIndex >= 0 && weekIndex < bucketCount) {
                            if (weight > 0) {
                                weightCounts[weekIndex]++
                            }
                            weightSums[weekIndex] += weight
                        }
                        val systolic = if (h.systolic != null) h.systolic!!.toInt() else 0
                        val diastolic = if (h.diastolic != null) h.diastolic!!.toInt() else 0
                        val heart = if (h.heart != null) h.heart!!.toInt() else 0
                        if (weekIndex >= 0 && weekIndex < bucketCount) {
                            if (systolic > 0) {
                                systolicCounts[weekIndex]++
                            }
                            systolicSums[weekIndex] += systolic
                            if (diastolic > 0) {
                                diastolicCounts[weekIndex]++
                            }
                            diastolicSums[weekIndex] += diastolic
                            if (heart > 0) {
                                heartCounts[weekIndex]++
                            }
                            heartSums[weekIndex] += heart
                        }
                    }
                } else if (period == periodMonth) {
                    for (h in it!!) {
                        endCal.setTimeInMillis(h!!.date.toLong())
                        // The same month offset as in the sugar observer. A reading in the start
                        // month gets index 0.
                        val monthIndex: Int = (((endCal[Calendar.YEAR] - startCal[Calendar.YEAR])
                                * 12) + endCal[Calendar.MONTH]) - startCal[Calendar.MONTH]
                        val weight = h.weight!!.toFloat()
                        if (monthIndex >= 0 && monthIndex < bucketCount) {
                            if (weight > 0) {
                                weightCounts[monthIndex]++
                            }
                            weightSums[monthIndex] += weight
                        }
                        val systolic = if (h.systolic != null) h.systolic!!.toInt() else 0
                        val diastolic = if (h.diastolic != null) h.diastolic!!.toInt() else 0
                        val heart = if (h.heart != null) h.heart!!.toInt() else 0
                        if (monthIndex >= 0 && monthIndex < bucketCount) {
                            if (systolic > 0) {
                                systolicCounts[monthIndex]++
                            }
                            systolicSums[monthIndex] += systolic
                            if (diastolic > 0) {
                                diastolicCounts[monthIndex]++
                            }
                            diastolicSums[monthIndex] += diastolic
                            if (heart > 0) {
                                heartCounts[monthIndex]++
                            }
                            heartSums[monthIndex] += heart
                        }
                    }
                }
                val weightEntries: MutableList<Entry?> = ArrayList<Entry?>()
                for (i in 0..<bucketCount) {
                    // Float division keeps decimals. Empty buckets stay at 0.
                    if (weightCounts[i] > 0) {
                        weightSums[i] /= weightCounts[i]
                    }
                    weightEntries.add(
                        Entry(
                            i.toFloat(),
                            weightSums[i]
                        )
                    )
                }
                // The weight set is built by the helper method. The three blood sets are built
                // inline below.
                buildWeightSet(weightEntries, getString(R.string.text_health_weight))
                val systolicEntries: MutableList<Entry?> = ArrayList<Entry?>()
                val diastolicEntries: MutableList<Entry?> = ArrayList<Entry?>()
                val heartEntries: MutableList<Entry?> = ArrayList<Entry?>()
                for (i in 0..<bucketCount) {
                    // Integer division, as for the sugar values: 118 and 121 average to 239 / 2 =
                    // 119.
                    if (systolicCounts[i] > 0) {
                        systolicSums[i] /= systolicCounts[i]
                    }
                    systolicEntries.add(
                        Entry(
                            i.toFloat(),
                            systolicSums[i].toFloat()
                        )
                    )
                    if (diastolicCounts[i] > 0) {
                        diastolicSums[i] /= diastolicCounts[i]
                    }
                    diastolicEntries.add(
                        Entry(
                            i.toFloat(),
                            diastolicSums[i].toFloat()
                        )
                    )
                    if (heartCounts[i] > 0) {
                        heartSums[i] /= heartCounts[i]
                    }
                    heartEntries.add(
                        Entry(
                            i.toFloat(),
                            heartSums[i].toFloat()
                        )
                    )
                }
                Collections.sort(
                    systolicEntries,
                    EntryXComparator()
                )
                // Systolic, diastolic and heart rate sets differ only in label and color. They
                // share the width, text size and formatter.
                systolicSet = LineDataSet(systolicEntries, getString(R.string.systolic))
                systolicSet!!.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                )
                systolicSet!!.setCircleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                )
                systolicSet!!.setCircleHoleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                )
                systolicSet!!.setDrawCircleHole(true)
                systolicSet!!.setLineWidth(0.2f)
                systolicSet!!.setValueTextSize(12f)
                systolicSet!!.setValueFormatter(PedometerHelper.ZeroBlankIntFormatter())
                Collections.sort(
                    diastolicEntries,
                    EntryXComparator()
                )
                diastolicSet = LineDataSet(diastolicEntries, getString(R.string.diastolic))
                diastolicSet!!.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.blue
                    )
                )
                diastolicSet!!.setCircleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.blue
                    )
                )
                diastolicSet!!.setCircleHoleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.blue
                    )
                )
                diastolicSet!!.setDrawCircleHole(true)
                diastolicSet!!.setLineWidth(0.2f)
                diastolicSet!!.setValueTextSize(12f)
                diastolicSet!!.setValueFormatter(PedometerHelper.ZeroBlankIntFormatter())
                Collections.sort(
                    heartEntries,
                    EntryXComparator()
                )
                heartSet = LineDataSet(heartEntries, getString(R.string.heart_rate))
                heartSet!!.setColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.turquoise
                    )
                )
                heartSet!!.setCircleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.turquoise
                    )
                )
                heartSet!!.setCircleHoleColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.turquoise
                    )
                )
                heartSet!!.setDrawCircleHole(true)
                heartSet!!.setLineWidth(0.2f)
                heartSet!!.setValueTextSize(12f)
                heartSet!!.setValueFormatter(PedometerHelper.ZeroBlankIntFormatter())
                // Redraws with the new health sets plus the stored sugar sets if that group is
                // enabled.
                updateChart()
            })
        } catch (ex: Exception) {
            // A failure while registering observers is logged. The default range below is still
            // set and the view is still returned.
            PedometerHelper.logError(inflatedBinding.toString() + ":onCreateView:" + ex.message)
        }
        // These defaults are set after the observers are registered. That is still early enough,
        // because LiveData only delivers once the view lifecycle is started. The default range is
        // today and the two days before, so start and end are two days apart, as the
        // pickers require.
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        cal.add(Calendar.DAY_OF_YEAR, -2)
        // The start is rounded down to a multiple of 86,400,000 ms, which is UTC midnight.
        // Example: 1,700,000,000,000 becomes 19675 * 86,400,000 = 1,699,920,000,000. The end is
        // now, so it stays on today's local date.
        startMillis = cal.getTimeInMillis() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24)
        endMillis = System.currentTimeMillis()
        return binding?.root
    }

    /**
     * The observers were registered with viewLifecycleOwner, so they are removed together with the
     * view. Clearing binding drops this fragment's reference to the old view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Fills the period spinner, hooks up the date buttons and sets the fixed chart options. After
     * that, the spinner listener and the flag observers drive loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val periodList: ArrayList<SpinnerItem?> = ArrayList<SpinnerItem?>()
            // Order matters: positions 0, 1 and 2 are the values that periodDay, periodWeek and
            // periodMonth compare against.
            periodList.add(SpinnerItem(getString(R.string.period_day), -1))
            periodList.add(SpinnerItem(getString(R.string.period_week), -1))
            periodList.add(SpinnerItem(getString(R.string.period_month), -1))
            binding?.spinner?.setAdapter(
                IconListAdapter(
                    requireContext(),
                    R.layout.spinner_row,
                    R.id.text_view,
                    periodList
                )
            )
            binding?.spinner?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Copied first, because updateDateLabels branches on selectedPeriod. Changing
                    // the period does not re-snap startMillis; only a later start pick under the
                    // new period snaps it.
                    selectedPeriod = position
                    updateDateLabels()
                    loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
            // Created before any click handler can run. The handlers reach it through safe calls.
            datePicker = DatePickerFragment()
            // secondButton edits the start and firstButton edits the end, matching how
            // updateDateLabels fills their labels.
            binding?.secondButton?.setOnClickListener { view -> onStartDateClick(view) }
            binding?.firstButton?.setOnClickListener { view -> onEndDateClick(view) }
            binding?.chart?.getDescription()?.setEnabled(false)
            // Only the right axis shows values, and it starts at 0.
            binding?.chart?.getAxisLeft()?.setEnabled(false)
            binding?.chart?.setHighlightPerTapEnabled(false)
            binding?.chart?.setHighlightPerDragEnabled(false)
            binding?.chart?.setDoubleTapToZoomEnabled(false)
            binding?.chart?.getAxisRight()?.setAxisMinimum(0f)
            val xAxis = binding?.chart?.xAxis
            xAxis?.position = XAxis.XAxisPosition.BOTTOM
            // Granularity 1 keeps x labels on whole bucket indexes, which the formatters below
            // turn back into dates.
            xAxis?.granularity = 1f
            // Restores the stored period. If the view is recreated, selectedPeriod still holds the
            // last choice.
            binding?.spinner?.setSelection(selectedPeriod)
            updateDateLabels()
        } catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + ex.message)
        }
    }

    /**
     * Turns a bucket index back into a date: startMillis plus that many days, shown without the
     * year. For example, index 2 with a start of 5 March gives 7 March.
     */
    private inner class DayValueFormatter : ValueFormatter() {
        /**
         * One Calendar per formatter, reset from startMillis on every call, so the labels follow
         * the current start without the formatter being rebuilt.
         */
        private val cal = Calendar.getInstance()

        override fun getFormattedValue(value: Float): String? {
            try {
                cal.setTimeInMillis(startMillis)
                cal.add(Calendar.DAY_OF_YEAR, value.toInt())
                return DateUtils.formatDateTime(
                    requireContext(), cal.getTimeInMillis(),
                    DateUtils.FORMAT_NO_YEAR
                )
            } catch (ex: Exception) {
                PedometerHelper.logError(this.toString() + ":getFormattedValue:" + ex.message)
            }
            // An empty label is returned when the context is gone or formatting fails.
            return ""
        }
    }

    /**
     * The label for index n is startMillis moved forward n weeks. When startMillis was snapped by
     * a week-period pick, that is the first day of bucket n's week.
     */
    private inner class WeekValueFormatter : ValueFormatter() {
        private val cal = Calendar.getInstance()

        override fun getFormattedValue(value: Float): String? {
            try {
                cal.setTimeInMillis(startMillis)
                cal.add(Calendar.WEEK_OF_YEAR, value.toInt())
                return DateUtils.formatDateTime(
                    requireContext(), cal.getTimeInMillis(),
                    DateUtils.FORMAT_NO_YEAR
                )
            } catch (ex: Exception) {
                PedometerHelper.logError(this.toString() + ":getFormattedValue:" + ex.message)
            }
            return ""
        }
    }

    /**
     * The label for index n is the month n months after startMillis, shown without the day. For
     * example, index 2 counted from November 2023 shows January 2024.
     */
    private inner class MonthValueFormatter : ValueFormatter() {
        private val cal = Calendar.getInstance()

        override fun getFormattedValue(value: Float): String? {
            try {
                cal.setTimeInMillis(startMillis)
                cal.add(Calendar.MONTH, value.toInt())
                return DateUtils.formatDateTime(
                    requireContext(), cal.getTimeInMillis(),
                    DateUtils.FORMAT_NO_MONTH_DAY
                )
            } catch (ex: Exception) {
                PedometerHelper.logError(this.toString() + ":getFormattedValue:" + ex.message)
            }
            return ""
        }
    }
}
