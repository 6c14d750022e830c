/*
 * One Robolectric test seeds step records for today and yesterday, launches MainActivity and
 * checks the home pager's day total. It then moves the pager back one page and checks yesterday's
 * total and date label. The file also provides a Java waitFor that polls a condition while running
 * the main looper, and teardown closes the shared database after each test.
 */
package com.bn.sketch.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.data.StepRecord;

import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Room.MainRoomTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void close() throws Exception {
        TestApplication.closeDatabase();
    }

    @Test
    public void homeTabShowsTheDayTotalAndPagesBack() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // offMain takes a lambda that returns a value, hence the return of null.
        MainRoomTest.offMain(() -> {
            insertSteps(context, 0, 1500.0);
            insertSteps(context, 1, 700.0);
            return null;
        });

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // PageStep holds a Long, so the expected value is boxed as a Long; an Integer 1500 would
        // never equal it.
        waitFor(() -> Long.valueOf(1500).equals(activity.viewModel.PageStep.getValue()));

        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Passing false jumps straight to the previous day's page without a smooth scroll.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        waitFor(() -> Long.valueOf(700).equals(activity.viewModel.PageStep.getValue()));
        assertEquals(activity.getString(R.string.main_yesterday),
                ((TextView) activity.findViewById(R.id.dateText)).getText().toString());
    }

    /** One hour's record, daysBack days ago at 00:30, so it stays on that day. */
    private static void insertSteps(Context context, int daysBack, double steps) {
        // Only the hour and minute are set; seconds and milliseconds keep the current time's
        // values, which still falls within 00:30 to 00:31.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysBack);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 30);
        MainRoom.getInstance(context).getStepDao().insert(
                new StepRecord(steps, 600.0, steps * 0.7, 3.0, (double) day.getTimeInMillis()));
    }

    /**
     * Checks the condition, and while it is false idles the main looper and sleeps 20 ms, for at
     * most 1000 rounds (about 20 seconds); the final assertion fails the test if it never held.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; later sleeps then throw at once, so the remaining
                // rounds run without pausing.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
