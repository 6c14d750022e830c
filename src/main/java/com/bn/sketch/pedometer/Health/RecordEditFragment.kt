/*
 * Shows the health entries for one selected day in a child list and lets the user move between
 * days. The activity-scoped HealthViewModel holds the selected day as epoch milliseconds and three
 * flags for sugar, blood and weight. A date observer rewrites the header label and button states,
 * while flag changes and day moves call reloadData. reloadData reads Room off the main thread into
 * a map keyed "h" and "s", and onDataLoaded turns that map into typed rows for the list. The
 * companion helpers take the fragment as an argument, set the date and then reload.
 */
package com.bn.sketch.pedometer.Health

import app.health.ui.RecordAdapter
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bn.sketch.ListFragment
import com.bn.sketch.R
import com.bn.sketch.pedometer.Room.MainRoom
import app.ui2.DatePickerFragment
import app.ui2.InterstitialFragment
import app.ui2.PedometerHelper
import app.ui2.ProgressTask
import app.ui.binding.FragmentImagesTextBinding
import app.data.HealthRecord
import app.data.BloodSugarRecord
import java.util.Calendar
import org.json.JSONArray
import androidx.sqlite.db.SimpleSQLiteQuery

class RecordEditFragment : InterstitialFragment() {
    
    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through ?., so a callback
     * that runs after the view is gone does nothing rather than throwing.
     */
    private var binding: FragmentImagesTextBinding? = null
    /**
     * Obtained with requireActivity() as the owner, so every fragment of the same activity that
     * asks for HealthViewModel gets this same instance and its date and flags.
     */
    private var viewModel: HealthViewModel? = null
    /**
     * Stays null until onViewCreated finds the child by tag. Before that, the list calls in
     * onDataLoaded are skipped by ?..
     */
    private var listFragment: ListFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewBinding = FragmentImagesTextBinding.inflate(layoutInflater, container, false)
        binding = viewBinding

        try {
            viewModel = ViewModelProvider(requireActivity()).get(HealthViewModel::class.java)
            // setOnClickListener in onViewCreated makes each view clickable again. The isClickable
            // settings below still hold because LiveData delivers to viewLifecycleOwner only once
            // it has started, which is after onViewCreated.
            viewModel?.date?.observe(viewLifecycleOwner, Observer { newValue ->
                try {
                    val date1 = Calendar.getInstance().apply { timeInMillis = newValue }
                    val date2 = Calendar.getInstance()

                    // The year is tested first. A previous day in the prior year, such as the last
                    // day of last year viewed on the first day of this year, fails this test and
                    // gets a formatted date instead of the yesterday label.
                    if (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)) {
                        if (date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR)) {
                            // On today the next-day and today buttons are disabled and only the
                            // previous-day button stays active.
                            binding?.thirdImageView?.isClickable = false
                            binding?.firstImageView?.isClickable = false
                            binding?.textView?.text = getString(R.string.string_today)
                        } else if (date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR) - 1) {
                            binding?.thirdImageView?.isClickable = true
                            binding?.firstImageView?.isClickable = true
                            binding?.textView?.text = getString(R.string.string_yesterday)
                        } else {
                            binding?.thirdImageView?.isClickable = true
                            binding?.firstImageView?.isClickable = true
                            binding?.textView?.text = DateUtils.formatDateTime(
                                requireContext(), newValue, DateUtils.FORMAT_SHOW_DATE
                            )
                        }
                    } else {
                        binding?.thirdImageView?.isClickable = true
                        binding?.firstImageView?.isClickable = true
                        binding?.textView?.text = DateUtils.formatDateTime(
                            requireContext(), newValue, DateUtils.FORMAT_SHOW_DATE
                        )
                    }
                } catch (e: Exception) {
                    PedometerHelper.logError("$viewBinding:onCreateView:${e.message}")
                }
            })

            // The emitted value is ignored. reloadData reads all three flags afresh, so turning
            // any flag on or off rebuilds the whole list. This also runs on first delivery if the
            // flag already has a value.
            viewModel?.checkSugar?.observe(viewLifecycleOwner, Observer { newValue ->
                try {
                    refreshRecords(this)
                } catch (e: Exception) {
                    PedometerHelper.logError("$viewBinding:onCreateView:${e.message}")
                }
            })

            viewModel?.checkBlood?.observe(viewLifecycleOwner, Observer { newValue ->
                try {
                    refreshRecords(this)
                } catch (e: Exception) {
                    PedometerHelper.logError("$viewBinding:onCreateView:${e.message}")
                }
            })

            viewModel?.checkWeight?.observe(viewLifecycleOwner, Observer { newValue ->
                try {
                    refreshRecords(this)
                } catch (e: Exception) {
                    PedometerHelper.logError("$viewBinding:onCreateView:${e.message}")
                }
            })
        } catch (e1: Exception) {
            PedometerHelper.logError("$viewBinding:onCreateView:${e1.message}")
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Day moves reload directly. The date observer only updates the label and buttons.
            binding?.secondImageView?.setOnClickListener { goPreviousDay(this, it) }
            binding?.thirdImageView?.setOnClickListener { goNextDay(this, it) }
            binding?.firstImageView?.setOnClickListener { goToday(this, it) }

            binding?.textView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        val picker = DatePickerFragment()
                        // The cast throws if no date is set yet, and the catch below logs it.
                        val cal = Calendar.getInstance().apply { timeInMillis = viewModel?.date?.value as Long }
                        // Integer division truncates to a multiple of 86400000, which is midnight
                        // UTC and not local midnight. For example, 90,000,000 becomes 86,400,000.
                        picker.setDateRange(0, System.currentTimeMillis() / 86400000 * 86400000)
                        // Calendar.MONTH is zero-based and is passed to the picker unchanged.
                        picker.showPicker(parentFragmentManager, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)) { newDate ->
                            setDateFromPicker(this@RecordEditFragment, newDate)
                        }
                    } catch (e: Exception) {
                        PedometerHelper.logError("${toString()}:${e.message}")
                    }
                }
            })

            // Start on today, at local midnight.
            viewModel?.date?.value = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

            // The as cast throws if no child carries this tag. The adapter and reloadData are then
            // skipped and only a log entry remains.
            listFragment = childFragmentManager.findFragmentByTag("health_edit_list") as ListFragment
            listFragment?.setAdapter(RecordAdapter(this))

            reloadData()
        } catch (e1: Exception) {
            PedometerHelper.logError("${toString()}:${e1.message}")
        }
    }

    private fun reloadData() {
        try {
            val asyncTaskRun1 = object : ProgressTask.Worker2 {
                override fun doInBackground(vararg params: Any?): Any? {
                    try {
                        val hm = HashMap<String, Any?>()
                        val db = MainRoom.getInstance(requireContext())

                        run {
                            try {
                                // The health table is queried only when the blood or weight flag
                                // is true. A null flag counts as false, which leaves "h" absent
                                // from the map.
                                if (!(viewModel?.checkBlood?.value as Boolean? != null && viewModel?.checkBlood?.value as Boolean? == true ||
                                            viewModel?.checkWeight?.value as Boolean? != null && viewModel?.checkWeight?.value as Boolean? == true)
                                ) return@run
                                // The selected time is normalised to local midnight because
                                // goToday stores the current time, not midnight.
                                val calBegin = Calendar.getInstance().apply { timeInMillis = viewModel?.date?.value as Long; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
                                val query = "SELECT * from t_health where date >= ${calBegin.timeInMillis}"
                                calBegin.add(Calendar.DAY_OF_YEAR, 1)
                                // The range is half-open, from midnight up to but not including
                                // the next midnight. A record stamped exactly at the next midnight
                                // belongs to the following day.
                                hm["h"] = db.healthDao.query(SimpleSQLiteQuery("$query and date < ${calBegin.timeInMillis}"))
                            } catch (e: Exception) {
                                PedometerHelper.logError("${toString()}:NormalAsyncTaskRun2:${e.message}")
                            }
                        }

                        try {
                            if (viewModel?.checkSugar?.value as Boolean? != null && viewModel?.checkSugar?.value as Boolean? == true) {
                                val calBegin = Calendar.getInstance().apply { timeInMillis = viewModel?.date?.value as Long }
                                // Sugar rows are keyed by day, not time: year times 1000 plus day
                                // of year. Day 33 of year Y matches date Y*1000+33.
                                hm["s"] = db.bloodSugarDao.query(SimpleSQLiteQuery("SELECT * from t_blood_sugar where date = ${calBegin.get(Calendar.YEAR) * 1000 + calBegin.get(Calendar.DAY_OF_YEAR)}"))
                            }
                        } catch (e: Exception) {
                            PedometerHelper.logError("${toString()}:NormalAsyncTaskRun2:${e.message}")
                        }

                        // Each query has its own try block, so a failing sugar query still returns
                        // the health rows, and the reverse.
                        return hm
                    } catch (e: Exception) {
                        PedometerHelper.logError("${toString()}:NormalAsyncTaskRun2:${e.message}")
                    }
                    return null
                }

                override fun onResult(result: Any?) {
                    // The result is null only when the outer try fails. In that case the list is
                    // left as it was.
                    if (result != null) {
                        handleLoadedData(this@RecordEditFragment, result as HashMap<String, Any?>)
                    }
                }
            }

            ProgressTask(requireContext(), true, asyncTaskRun1)
        } catch (e1: Exception) {
            PedometerHelper.logError("${toString()}:LoadDB:${e1.message}")
        }
    }

    @Synchronized
    private fun onDataLoaded(hm: HashMap<String, Any?>) {
        listFragment?.clearItems()
        try {
            val heathRecords = hm["h"]
            if (heathRecords != null) {
                // A single health record can add two rows: a blood row (type 1) and a weight row
                // (type 2).
                for (record in heathRecords as List<HealthRecord>) {
                    run {
                        if (viewModel?.checkBlood?.value as Boolean? == null || viewModel?.checkBlood?.value as Boolean? != true) return@run
                        // A blood row needs at least one positive reading among systolic,
                        // diastolic and heart. Records holding only weight add no blood row.
                        if (record.systolic <= 0 && record.diastolic <= 0 && record.heart <= 0) return@run
                        listFragment?.addItem(hashMapOf("type" to 1, "data" to record), true)
                    }
                    if (viewModel?.checkWeight?.value as Boolean? == null || viewModel?.checkWeight?.value as Boolean? != true) continue
                    if (record.weight <= 0.0) continue
                    listFragment?.addItem(hashMapOf("type" to 2, "data" to record), true)
                }
            }
        } catch (e1: Exception) {
            PedometerHelper.logError("${toString()}:NormalAsyncTaskOnFinish1:${e1.message}")
        }

        try {
            val logRecords = hm["s"]
            if (logRecords != null) {
                // Only the first sugar record is read, and its content is parsed as a JSON array.
                // An empty result throws here and is logged, and the health rows already added
                // stay.
                val jsonArray = JSONArray((logRecords as List<BloodSugarRecord>)[0].content)
                for (i2 in 0..<jsonArray.length()) {
                    // Every sugar row shares the same JSONArray and is told apart by its index.
                    listFragment?.addItem(hashMapOf("type" to 0, "data" to jsonArray, "index" to i2), true)
                }
            }
        } catch (e1: Exception) {
            PedometerHelper.logError("${toString()}:NormalAsyncTaskOnFinish2:${e1.message}")
        }
    }

    companion object {
        private fun goPreviousDay(fragment: RecordEditFragment, v: View) {
            try {
                val calSelected = Calendar.getInstance().apply { timeInMillis = fragment.viewModel?.date?.value as Long }
                // The time of day is kept, and Calendar rolls over month and year boundaries.
                calSelected.add(Calendar.DAY_OF_YEAR, -1)
                fragment.viewModel?.date?.value = calSelected.timeInMillis
                fragment.reloadData()
            } catch (e: Exception) {
                PedometerHelper.logError("${fragment.toString()}:${e.message}")
            }
        }

        private fun goNextDay(fragment: RecordEditFragment, v: View) {
            try {
                // Next-day only moves once the local midnight after the selected day has been
                // reached, that is while the selected day is before today. If the selected date is
                // today, nothing happens.
                val cal2 = System.currentTimeMillis()
                // This is local midnight after the selected day. For a selected day of today, that
                // is tomorrow's midnight, so the move is refused.
                val cal3 = Calendar.getInstance().apply { timeInMillis = fragment.viewModel?.date?.value as Long; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0); add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis
                if (cal2 >= cal3) {
                    val calSelected = Calendar.getInstance().apply { timeInMillis = fragment.viewModel?.date?.value as Long }
                    calSelected.add(Calendar.DAY_OF_YEAR, 1)
                    fragment.viewModel?.date?.value = calSelected.timeInMillis
                    fragment.reloadData()
                }
            } catch (e: Exception) {
                PedometerHelper.logError("${fragment.toString()}:${e.message}")
            }
        }

        private fun goToday(fragment: RecordEditFragment, v: View) {
            try {
                // This stores the current time, not midnight. The queries and the label depend
                // only on the day, so they still match.
                fragment.viewModel?.date?.value = System.currentTimeMillis()
                fragment.reloadData()
            } catch (e: Exception) {
                PedometerHelper.logError("${fragment.toString()}:${e.message}")
            }
        }

        /**
         * This is a plain forwarder to reloadData, used by the flag observers and the picker
         * callback.
         */
        fun refreshRecords(fragment: RecordEditFragment) {
            fragment.reloadData()
        }

        /**
         * This forwards to the synchronized onDataLoaded and is called from the task's onResult.
         */
        fun handleLoadedData(fragment: RecordEditFragment, hm: HashMap<String, Any?>) {
            fragment.onDataLoaded(hm)
        }

        private fun setDateFromPicker(fragment: RecordEditFragment, newDate: Long) {
            // The date observer updates the label, and the reload fetches that day's rows.
            fragment.viewModel?.date?.value = newDate
            refreshRecords(fragment)
        }
    }
}
