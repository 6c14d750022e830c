/*
 * Robolectric tests fire NudgeReceiver at chosen local hours and check which notifications it
 * posts. Notifications are read back through Robolectric's shadow notification manager by id;
 * these tests use 8 for the progress nudge, 9 for the mind check and 10 for the weekly nudge.
 * fireAt fakes the hour by moving the default time zone rather than the clock, so teardown
 * restores the saved locale and zone and closes the database. The top-level waitFor at the end of
 * the file is shared by the other Kotlin tests.
 */
package com.bn.sketch.pedometer.Nudge

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.data.StepRecord
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.bn.sketch.pedometer.Room.MainRoomTest.offMain
import com.bn.sketch.pedometer.TestApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class NudgeTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = context.getSystemService(NotificationManager::class.java)
    /**
     * The shadow lets the tests read posted notifications by id.
     */
    private val notifications = shadowOf(manager)
    private val locale = Locale.getDefault()
    private val zone = TimeZone.getDefault()

    @After
    fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(zone)
        TestApplication.closeDatabase()
    }

    @Test
    fun progressNudgeShowsTheDaysStepsAndOpensItsScreen() {
        insertSteps(0, 1234.0)
        // At 6 o'clock the progress nudge is posted for today's 1234 steps; the text's 8766 is
        // what is left of 10000 (1234 + 8766 = 10000).
        fireAt(6)
        val nudge = waitForNotification(8)
        assertEquals(context.getString(R.string.text25, 1234L), nudge.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(context.getString(R.string.text26, 8766L), nudge.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The nudge's full-screen intent opens NudgeActivity, whose title repeats the 8766 steps
        // left.
        val screen = Robolectric.buildActivity(NudgeActivity::class.java, opened(nudge)).setup().get()
        val text = screen.findViewById<TextView>(R.id.title)
        waitFor { text.text.toString() == context.getString(R.string.activity_nudge_especially_you, 8766L) }
    }

    @Test
    fun receiverPicksTheNudgeByHour() {
        Locale.setDefault(Locale.KOREAN)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Sets the goal flag and posts a progress nudge, so the midnight run has something to
        // clear.
        AINudge.savePref(prefs, "goal", true)
        AINudge.setNotification(context, 100L, true)

        // Midnight clears the goal flag and withdraws the day's progress nudge.
        fireAt(0)
        waitFor { notifications.getNotification(8) == null }
        assertFalse(AINudge.getPref(prefs, "goal", true) as Boolean)

        // Other hours post it silently, with no full-screen screen.
        fireAt(3)
        assertNull(waitForNotification(8).fullScreenIntent)
        // Cleared so the next waitForNotification sees only what the next hour posts.
        manager.cancelAll()

        // On a Korean device 21 o'clock asks for the mind check.
        fireAt(21)
        val mind = waitForNotification(9)
        assertEquals(context.getString(R.string.text539), mind.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(MindActivity::class.java.name, opened(mind).component!!.className)

        // 9 o'clock gives the weekly nudge only on Mondays with the remote switch on; with the
        // switch at its default (off) it is the loud progress nudge.
        manager.cancelAll()
        // Both the mind check (Korean locale) and the weekly nudge are absent here; 9 o'clock
        // gives the progress nudge that opens NudgeActivity.
        fireAt(9)
        assertEquals(NudgeActivity::class.java.name, opened(waitForNotification(8)).component!!.className)
        assertNull(notifications.getNotification(10))
    }

    @Test
    fun weeklyNudgeShowsTheWeeksShareOfTheGoal() {
        // Yesterday's 35000 steps are stored and also passed directly; the expected share in the
        // text and on the screen is 50.
        AINudge.savePref(PreferenceManager.getDefaultSharedPreferences(context), "group.t", 3)
        insertSteps(1, 35000.0)
        AINudge.setTemporaryNotification(context, 35000L)
        val weekly = notifications.getNotification(10)
        assertEquals(context.getString(R.string.text566, 50), weekly.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val screen = Robolectric.buildActivity(TemporaryActivity::class.java, opened(weekly)).setup().get()
        val text = screen.findViewById<TextView>(R.id.title)
        waitFor { text.text.toString() == context.getString(R.string.eat_7days, 50) }
    }

    @Test
    fun mindNudgeOpenLandsOnTheMindTab() {
        Locale.setDefault(Locale.KOREAN)
        // The mind notification is posted directly rather than through the receiver.
        AINudge.setMindNotification(context)
        val screen = Robolectric.buildActivity(MindActivity::class.java, opened(notifications.getNotification(9))).setup().get()
        assertEquals(context.getString(R.string.text543), screen.findViewById<TextView>(R.id.title).text.toString())
        screen.findViewById<TextView>(R.id.button).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // The intent MindActivity starts must make MainActivity open on the mind tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(R.id.navigation_mind, main.findViewById<BottomNavigationView>(R.id.nav_bottom).selectedItemId)
    }

    /**
     * Reads the Intent held by the shadow of the notification's full-screen PendingIntent.
     */
    private fun opened(notification: Notification): Intent = shadowOf(notification.fullScreenIntent).savedIntent

    /** Sends the nudge alarm with the clock's zone moved so that the local hour is [hour]. */
    private fun fireAt(hour: Int) {
        // If a UTC hour is within 5 seconds of ending, waits 6 seconds so the hour cannot roll
        // over between computing the offset and the receiver reading the clock.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        if (utc[Calendar.MINUTE] == 59 && utc[Calendar.SECOND] >= 55) Thread.sleep(6000)
        // The offset that makes local time read hour, folded into -11..12: with UTC at 15 and hour
        // 6, (6-15+24)%24 = 15, folded to -9, so the zone is "GMT-09:00".
        var offset = (hour - Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY] + 24) % 24
        if (offset > 12) offset -= 24
        // %+03d always prints a sign and two digits, e.g. 3 becomes "+03" and -9 becomes "-09".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        context.sendBroadcast(Intent(context, NudgeReceiver::class.java))
        // Idling the main looper runs the receiver before the caller checks notifications.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun insertSteps(daysBack: Int, steps: Double) {
        // Now minus whole 24-hour days, not a midnight, so the record keeps the current time of
        // day.
        val time = System.currentTimeMillis() - daysBack * 24L * 3600 * 1000
        offMain { MainRoom.getInstance(context).stepDao.insert(StepRecord(steps, 600.0, steps * 0.7, 3.0, time.toDouble())) }
    }

    private fun waitForNotification(id: Int): Notification {
        waitFor { notifications.getNotification(id) != null }
        return notifications.getNotification(id)
    }
}

/**
 * Checks the condition first, then idles the main looper and sleeps 20 ms, for at most 1000 rounds
 * (about 20 seconds); the final assertTrue fails the test if it never held.
 */
fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 1000) {
        if (condition()) return
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    assertTrue(condition())
}
