/*
 * Hosts a child list fragment tagged mind_list and fills it with items chosen from an integer step
 * preference. It also saves default values into today's mind record whenever the fragment pauses.
 * onViewCreated builds the list once, and onSharedPreferenceChanged rebuilds it when the step
 * preference becomes 2; the listener is registered in onResume and removed in onDestroyView.
 * onPause writes defaultValues into today's t_mind row on a background coroutine, keyed by the
 * same year * 1000 + day-of-year number that MindStepSaver uses.
 */
package com.bn.sketch.pedometer.Nudge

import app.pedometer.ui.ItemAdapter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import app.data.MindRecord
import app.ui.binding.FragmentMindBinding
import app.ui2.InterstitialFragment
import app.ui2.PedometerHelper
import com.bn.sketch.ListFragment
import com.bn.sketch.pedometer.Room.MainRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.Calendar

class MindFragment : InterstitialFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onPause() {
        super.onPause()
        try {
            // The new scope on Dispatchers.Default is not tied to the fragment lifecycle, so the
            // write can continue after the fragment leaves the screen. requireContext is called
            // inside the coroutine, so any exception it throws is caught by the inner handler.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val mindDao = MainRoom.getInstance(requireContext()).mindDao
                    val calendar = Calendar.getInstance()
                    // For day 45 the key is the year times 1000 plus 45, which gives each day of
                    // each year its own key.
                    val date = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
                    val mindList = mindDao.query(SimpleSQLiteQuery("SELECT * from t_mind where date == $date"))
                    if (mindList.size > 0) {
                        // Only slots 0 to 2 are overwritten, so a value that MindStepSaver placed
                        // at index 3 survives. JSONArray.put(index, value) pads the array with
                        // nulls if the stored array is shorter than three.
                        val jsonArray = JSONArray(mindList[0].content)
                        jsonArray.put(0, defaultValues.get(0))
                        jsonArray.put(1, defaultValues.get(1))
                        jsonArray.put(2, defaultValues.get(2))
                        mindDao.insert(MindRecord(date, jsonArray.toString()))
                    } else {
                        // With no row for today, the record starts as [5, 4, 5] with no fourth
                        // entry.
                        mindDao.insert(MindRecord(date, defaultValues.toString()))
                    }
                } catch (e2: Exception) {
                    PedometerHelper.logError("$this:launch:${e2.message}")
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onPause:${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onResume:${e.message}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this)
            binding = null
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onDestroyView:${e.message}")
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        try {
            PedometerHelper.logError("$this:onSharedPreferenceChanged:${sharedPreferences?.getString(phqPrefKey, "")}")
            PedometerHelper.logError("$this:onSharedPreferenceChanged:${sharedPreferences?.getInt(stepPrefKey, 0)}")
            // The list is rebuilt only when the step preference changes to exactly 2; other keys
            // and values are only logged.
            if (key == stepPrefKey && sharedPreferences?.getInt(key, 0) == 2) {
                // Clearing first makes the result match what onViewCreated builds for step 2:
                // typeFirst followed by typeSecond.
                listFragment?.clearItems()
                with(ItemAdapter.COMPANION) {
                    listFragment?.addItem(hashMapOf(this.key to typeFirst), true)
                    listFragment?.addItem(hashMapOf(this.key to typeSecond), true)
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onSharedPreferenceChanged:${e.message}")
        }
    }

    private var listFragment:ListFragment? = null

    /**
     * These three defaults are written into slots 0 to 2 of today's record on every pause.
     */
    val defaultValues = JSONArray().apply {
        put(5)
        put(4)
        put(5)
    }

    private var binding: FragmentMindBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMindBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // The cast throws if no child fragment has the tag mind_list, and the catch below then
            // skips filling the list.
            listFragment = childFragmentManager.findFragmentByTag("mind_list") as ListFragment

            listFragment?.setAdapter(ItemAdapter(this))
            listFragment?.clearItems()

            with(ItemAdapter.COMPANION) {
                // Step 0 or 1 adds typeThird and step 2 adds typeFirst. Any other value adds
                // neither, leaving only typeSecond.
                when (PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt(stepPrefKey, 0)) {
                    0, 1 -> {
                        listFragment?.addItem(hashMapOf(this.key to typeThird), true)
                    }
                    2 -> {
                        listFragment?.addItem(hashMapOf(this.key to typeFirst), true)
                    }
                }
                listFragment?.addItem(hashMapOf(this.key to typeSecond), true)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onViewCreated:${e.message}")
        }
    }

    companion object {

        private const val stepPrefKey = "preference.mind.step"

        fun getStepPrefKey() = stepPrefKey

        private const val phqPrefKey = "preference.mind.phq"

        fun getPhqPrefKey() = phqPrefKey
    }
}
