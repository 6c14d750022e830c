/*
 * Robolectric tests drive the Health tab of MainActivity and the health-record screen of
 * ContentsActivity, then read the Room tables t_health and t_blood_sugar directly to check what
 * the screens saved or showed. Each test either types into the tab's list rows or seeds rows
 * through offMain, then polls with waitFor until the database, the list or the chart reaches the
 * expected state. Before each test the default time zone is forced to UTC, and afterwards the
 * saved zone is restored and the shared database closed. This keeps the midnights from dayStart
 * and the keys from sugarKey on the same days the screens use.
 */
package com.bn.sketch.pedometer.Health

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.data.BloodSugarRecord
import app.data.HealthRecord
import app.ui2.ConfirmDialogFragment
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.Nudge.waitFor
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.bn.sketch.pedometer.Room.MainRoomTest.offMain
import com.bn.sketch.pedometer.TestApplication
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HealthTest {
    /**
     * A getter, so every use calls MainRoom.getInstance again rather than keeping the instance
     * from its first call.
     */
    private val db get() = MainRoom.getInstance(ApplicationProvider.getApplicationContext())
    /**
     * Read when the test instance is built, before utc() changes the default, so close() can put
     * the runner's own zone back.
     */
    private val zone = TimeZone.getDefault()

    // The screens count days from UTC midnights; in UTC they are the calendar's days too.
    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun close() {
        TimeZone.setDefault(zone)
        TestApplication.closeDatabase()
    }

    /**
     * Runs MainActivity through setup, switches the bottom navigation to the health tab and polls
     * until textinput_2 exists, which shows the tab's list rows have been laid out.
     */
    private fun healthTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_bottom).selectedItemId = R.id.navigation_health
        waitFor { main.findViewById<View>(R.id.textinput_2) != null }
        return main
    }

    /** The Health list's row that holds the view [id]. */
    private fun row(activity: AppCompatActivity, id: Int): View {
        // The id must lie inside an item of a RecyclerView; the loop climbs until the current
        // view's parent is the list, so the view it stops on is the whole row.
        var view = activity.findViewById<View>(id)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun type(row: View, id: Int, text: String) = row.findViewById<EditText>(id).setText(text)

    /** The confirm sheet shown after a save. */
    private fun confirm(activity: AppCompatActivity): ConfirmDialogFragment {
        // A lambda, so each call queries the fragment manager afresh; single() then needs exactly
        // one ConfirmDialogFragment, which is why each save is dismissed before the next.
        val sheets = { activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>() }
        waitFor { sheets().any { it.dialog?.isShowing == true } }
        return sheets().single()
    }

    private fun dismiss(activity: AppCompatActivity) {
        confirm(activity).dismiss()
        // Idling lets the dismissal's fragment removal run, so a later confirm() does not find the
        // old sheet as well.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Reads every row of the table through offMain; callers poll these lists inside waitFor until
     * a save has landed.
     */
    private fun health() = offMain { db.healthDao.query(SimpleSQLiteQuery("SELECT * FROM t_health")) }
    private fun sugar() = offMain { db.bloodSugarDao.query(SimpleSQLiteQuery("SELECT * FROM t_blood_sugar")) }

    /**
     * Local midnight daysAgo days back; with the default zone set to UTC this is a UTC midnight,
     * e.g. dayStart(0) taken at 15:20 gives today at 00:00:00.000.
     */
    private fun dayStart(daysAgo: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -daysAgo)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Year times 1000 plus day of year: day 32 of year Y gives Y*1000 + 32. Day of year never
     * exceeds 366, so keys of different years cannot collide and sort in day order.
     */
    private fun sugarKey(day: Calendar) = day[Calendar.YEAR] * 1000 + day[Calendar.DAY_OF_YEAR]

    /**
     * Opens the record screen as the "health.record" content, with the listed type in a nested
     * bundle; these tests pass 0 and 2, and the confirm sheet starts it with 1.
     */
    private fun records(type: Int): ContentsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ContentsActivity::class.java)
            .putExtra("type", "health.record").putExtra("bundle", Bundle().apply { putInt("health.type", type) })
        return Robolectric.buildActivity(ContentsActivity::class.java, intent).setup().get()
    }

    private fun list(activity: AppCompatActivity) = activity.findViewById<RecyclerView>(R.id.list_view)

    @Test
    fun weightBloodPressureAndSugarEntriesSaveToTheirTables() {
        val main = healthTab()
        val weight = row(main, R.id.content_health)
        type(weight, R.id.content_health, "72.5")
        // The send button saves the weight; the poll waits until the table holds exactly one row
        // with 72.5.
        weight.findViewById<View>(R.id.send).performClick()
        waitFor { health().singleOrNull()?.weight == 72.5 }
        // Dismissed now because confirm() later requires a single sheet.
        dismiss(main)

        // Blood pressure goes into the same hour's row, which keeps the weight.
        val pressure = row(main, R.id.textinput_2)
        type(pressure, R.id.textinput_0, "120")
        type(pressure, R.id.textinput_1, "80")
        type(pressure, R.id.textinput_2, "64")
        // Pressing Done on the last field saves the row just as the send button does.
        pressure.findViewById<EditText>(R.id.textinput_2).onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { health().single().systolic == 120 }
        health().single().let {
            assertEquals(listOf(72.5, 120, 80, 64), listOf(it.weight, it.systolic, it.diastolic, it.heart))
        }
        dismiss(main)

        // A before-breakfast reading starts the day's entry; an after-breakfast one fills it in.
        val bloodSugar = row(main, R.id.content)
        type(bloodSugar, R.id.content, "105")
        bloodSugar.findViewById<View>(R.id.send).performClick()
        waitFor { sugar().isNotEmpty() }
        dismiss(main)
        // Spinner position 1 picks the after-breakfast slot, which the content stores under the
        // key "a1".
        bloodSugar.findViewById<Spinner>(R.id.choice_spinner).setSelection(1)
        type(bloodSugar, R.id.content, "140")
        bloodSugar.findViewById<EditText>(R.id.content).onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { sugar().single().content.contains("a1") }
        dismiss(main)
        // The day's content is a JSON array of entries; both readings must sit in one entry, and
        // the row's date must be today's sugarKey.
        val entries = JSONArray(sugar().single().content)
        assertEquals(1, entries.length())
        assertEquals(105, entries.getJSONObject(0).getInt("b"))
        assertEquals(140, entries.getJSONObject(0).getInt("a1"))
        assertEquals(sugarKey(dayStart(0)), sugar().single().date)
    }

    @Test
    fun emptyOrNonNumericEntriesAreLeftOutOfTheRecords() {
        // The current time floored to the hour, e.g. 10:47:13 becomes 10:00:00; the tab's saves
        // land in the row with this date, seeded here with 70.0 and 120/80/60.
        val hour = (System.currentTimeMillis() / 3600000L * 3600000L).toDouble()
        offMain {
            db.healthDao.insert(HealthRecord(hour, 70.0, 120, 80, 60, 0.0))
            // A second row a minute past midnight keeps a weight of 68.0 and a pressure of 110/70
            // that the records screen should still list.
            db.healthDao.insert(HealthRecord(dayStart(0).timeInMillis + 60000.0, 68.0, 110, 70, 0, 0.0))
        }
        val main = healthTab()
        val weight = row(main, R.id.content_health)
        // A non-numeric weight is stored as 0.0 in the hour's row, as the poll below checks.
        type(weight, R.id.content_health, "heavy")
        weight.findViewById<View>(R.id.send).performClick()
        waitFor { health().any { it.date == hour && it.weight == 0.0 } }
        val sheet = confirm(main)
        val pressure = row(main, R.id.textinput_2)
        // Only the diastolic field gets text, and it is non-numeric; the hour row's systolic then
        // becomes 0.
        type(pressure, R.id.textinput_1, "high")
        pressure.findViewById<View>(R.id.send).performClick()
        waitFor { health().any { it.date == hour && it.systolic == 0 } }

        // The sheet's record button opens the records of the row that saved: the weights; then
        // the blood pressures too. Only the other row's values show.
        sheet.dialog!!.findViewById<View>(R.id.positive).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(1, started.getBundleExtra("bundle")!!.getInt("health.type"))
        val records = Robolectric.buildActivity(ContentsActivity::class.java, started).setup().get()
        // The hour row's weight is now 0, so only the midnight row's 68.0 is listed.
        waitFor { list(records).childCount == 1 }
        assertEquals("68.0", list(records).getChildAt(0).findViewById<EditText>(R.id.textinput_0).text.toString())
        // The first check box adds blood pressures; the hour row's systolic is 0 and is left out,
        // so the new child shows 110 from the midnight row.
        records.findViewById<View>(R.id.first_check_box).performClick()
        waitFor { list(records).childCount == 2 }
        assertEquals("110", list(records).getChildAt(0).findViewById<EditText>(R.id.textinput_0).text.toString())
    }

    @Test
    fun theRecordScreenListsADayAndEditsASugarReading() {
        val now = System.currentTimeMillis()
        offMain {
            // Today's sugar row holds one entry timed now with a before-breakfast value of 100.
            db.bloodSugarDao.insert(BloodSugarRecord(sugarKey(dayStart(0)), "[{\"t\":$now,\"b\":100}]"))
            db.healthDao.insert(HealthRecord(dayStart(0).timeInMillis + 60000.0, 68.0, 0, 0, 0, 0.0))
        }
        // Type 2 lists blood sugar, and the seeded weight row is not shown until the third check
        // box adds it.
        val records = records(2)
        waitFor { list(records).childCount == 1 }
        val reading = list(records).getChildAt(0)
        assertEquals(true, reading.findViewById<TextView>(R.id.inner_index).text.startsWith("Blood sugar"))
        assertEquals("100", reading.findViewById<EditText>(R.id.textinput_0).text.toString())
        val afterBreakfast = reading.findViewById<EditText>(R.id.textinput_1)
        // Editing the after-breakfast field and pressing Done writes "a1" into the same stored
        // entry.
        afterBreakfast.setText("150")
        afterBreakfast.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { sugar().single().content.contains("a1") }
        assertEquals(150, JSONArray(sugar().single().content).getJSONObject(0).getInt("a1"))

        records.findViewById<View>(R.id.third_check_box).performClick()
        waitFor { list(records).childCount == 2 }
        // The day before holds nothing; today's button comes back to the day's records.
        records.findViewById<View>(R.id.second_image_view).performClick()
        waitFor { list(records).childCount == 0 }
        assertEquals("Yesterday", records.findViewById<TextView>(R.id.text_view).text.toString())
        records.findViewById<View>(R.id.first_image_view).performClick()
        waitFor { list(records).childCount == 2 }
        assertEquals("Today", records.findViewById<TextView>(R.id.text_view).text.toString())
    }

    @Test
    fun theTimelineChartsEachTypeByDay() {
        // One hour in milliseconds as a Double, so the sums below give the Double dates
        // HealthRecord takes.
        val hour = 3600000.0
        offMain {
            // The two rows yesterday average to (130+110)/2 = 120 systolic, (85+75)/2 = 80
            // diastolic and (70+60)/2 = 65 heart rate; the 0.0 weight is left out, so the weight
            // stays 71.
            db.healthDao.insert(HealthRecord(dayStart(1).timeInMillis + hour, 71.0, 130, 85, 70, 0.0))
            db.healthDao.insert(HealthRecord(dayStart(1).timeInMillis + 2 * hour, 0.0, 110, 75, 60, 0.0))
            db.healthDao.insert(HealthRecord(dayStart(0).timeInMillis + hour, 70.0, 0, 0, 0, 0.0))
            val t = dayStart(2).timeInMillis + 3600000L
            // Two entries two days back: the before values 90 and 110 average to 100, and the only
            // "a2" value, 150, is charted as "After dinner".
            db.bloodSugarDao.insert(BloodSugarRecord(sugarKey(dayStart(2)), "[{\"t\":$t,\"b\":90},{\"t\":$t,\"b\":110,\"a2\":150}]"))
        }
        val records = records(0)
        // The two check boxes add the other types, so the timeline waits for seven line data sets;
        // six of them are checked below.
        records.findViewById<View>(R.id.second_check_box).performClick()
        records.findViewById<View>(R.id.third_check_box).performClick()
        records.findViewById<BottomNavigationView>(R.id.navigation_view).selectedItemId = R.id.navi_health_timeline
        waitFor { records.findViewById<CombinedChart>(R.id.chart)?.data?.lineData?.dataSets?.size == 7 }

        // Three days, oldest first; a day's values are averaged, and days without one are 0.
        val sets = records.findViewById<CombinedChart>(R.id.chart).data.lineData.dataSets.associateBy { it.label }
        // Entry indexes 0, 1 and 2 are two days ago, yesterday and today.
        fun values(label: String) = (0 until 3).map { sets.getValue(label).getEntryForIndex(it).y }
        assertEquals(listOf(100f, 0f, 0f), values("Before meal"))
        assertEquals(listOf(150f, 0f, 0f), values("After dinner"))
        assertEquals(listOf(0f, 120f, 0f), values("Systolic"))
        assertEquals(listOf(0f, 80f, 0f), values("Diastolic"))
        assertEquals(listOf(0f, 65f, 0f), values("Heart rate"))
        assertEquals(listOf(0f, 71f, 70f), values("Weight"))
    }
}
