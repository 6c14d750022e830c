/*
 * A Robolectric test answers the mind tab's nine questions in MainActivity by picking answer2 each
 * time and checks the answers stored in default shared preferences. It then checks that a changed
 * slider is written to t_mind when the tab is left, and that the chart places each day's row in
 * its own slot. Teardown closes the shared database.
 */
package com.bn.sketch.pedometer.Nudge

import android.content.Context
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.preference.PreferenceManager
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.data.MindRecord
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.bn.sketch.pedometer.Room.MainRoomTest.offMain
import com.bn.sketch.pedometer.TestApplication
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarDataSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MindTabTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun close() {
        TestApplication.closeDatabase()
    }

    @Test
    fun answeringTheQuestionnaireSavesTheDayAndTheChartShowsIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_bottom)
        tabs.selectedItemId = R.id.navigation_mind
        for (question in 1..9) {
            // Each answer brings the next question, so the loop waits for a fresh answer2 before
            // clicking it; answer2 is stored as 1.
            waitFor { main.findViewById<RadioButton>(R.id.answer2) != null }
            main.findViewById<RadioButton>(R.id.answer2).performClick()
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        assertEquals("[1,1,1,1,1,1,1,1,1]", prefs.getString(MindFragment.getPhqPrefKey(), ""))

        // The questionnaire gives way to the chart; today's sliders are kept when the tab pauses.
        waitFor { main.findViewById<CombinedChart>(R.id.chart1)?.data != null }
        // Only the mindfulness slider is moved; the saved content shows the other two sliders at 4
        // and 5.
        main.findViewById<SeekBar>(R.id.mindmindfulness).progress = 8
        // Leaving the tab pauses it, which is when today's row is written.
        tabs.selectedItemId = R.id.navigation_home
        val calendar = Calendar.getInstance()
        // Same year-times-1000 plus day-of-year key that the t_mind rows use as their date.
        val today = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
        val mindDao = MainRoom.getInstance(context).mindDao
        waitFor { offMain { mindDao.query(SimpleSQLiteQuery("SELECT * FROM t_mind WHERE date = ?", arrayOf(today))) }.isNotEmpty() }
        assertEquals("[8,4,5]", offMain { mindDao.query(SimpleSQLiteQuery("SELECT * FROM t_mind")) }.single().content)

        // Each day's row stands at its own slot, today's last.
        offMain { mindDao.insert(MindRecord(today - 2, "[1,2,3]")) }
        tabs.selectedItemId = R.id.navigation_mind
        // Returning to the tab reloads it; waiting for the slider to read 8 again shows the chart
        // has been rebuilt.
        waitFor { main.findViewById<SeekBar>(R.id.mindmindfulness)?.progress == 8 }
        val bars = main.findViewById<CombinedChart>(R.id.chart1).data.barData.dataSets[0] as BarDataSet
        // Today's stacked bar is at index 6 and the row dated today minus 2 at index 4.
        assertArrayEquals(floatArrayOf(8f, 4f, 5f), bars.getEntryForIndex(6).yVals, 0f)
        assertArrayEquals(floatArrayOf(1f, 2f, 3f), bars.getEntryForIndex(4).yVals, 0f)
    }
}
