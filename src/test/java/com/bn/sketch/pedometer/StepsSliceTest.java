/*
 * Checks that the steps slice, bound through MainSliceProvider after a pin, reports today's summed
 * steps against the stored goal. The test stores a goal preference, inserts step records off the
 * main thread through MainRoom's DAO, pins the slice URI and waits until the provider notifies the
 * content resolver. Only then does it bind the slice and read the row's subtitle and the range.
 */
package com.bn.sketch.pedometer;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import androidx.preference.PreferenceManager;
import androidx.slice.Slice;
import androidx.slice.builders.ListBuilder;
import androidx.test.core.app.ApplicationProvider;

import app.data.StepRecord;

import com.bn.sketch.Slice.MainSliceProvider;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Room.MainRoomTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The steps slice, bound through its provider as a slice host binds it. */
@RunWith(RobolectricTestRunner.class)
public class StepsSliceTest {
    @After
    public void close() throws Exception {
        TestApplication.closeDatabase();
    }

    @Test
    public void theSliceShowsTodaysStepsAgainstTheGoal() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The goal is stored as a string under the key from R.string.str_goal, and the slice's
        // range is expected to read it back as the number 8000.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.str_goal), "8000").apply();
        MainRoomTest.offMain(() -> {
            // Today's two records, at hour 0 and hour 1, sum to 3000 + 1000 = 4000; yesterday's
            // 500 and last year's 700 must stay out of that total.
            insertSteps(context, Calendar.DAY_OF_YEAR, 0, 0, 3000.0);
            insertSteps(context, Calendar.DAY_OF_YEAR, 0, 1, 1000.0);
            insertSteps(context, Calendar.DAY_OF_YEAR, -1, 0, 500.0);
            // The same day a year ago is not today.
            insertSteps(context, Calendar.YEAR, -1, 0, 700.0);
            return null;
        });

        MainSliceProvider provider = Robolectric.setupContentProvider(MainSliceProvider.class, context.getPackageName());
        Uri uri = Uri.parse("content://" + context.getPackageName() + "/steps");
        // Waiting for a notified URI after the pin lets the bind below read loaded totals.
        provider.onSlicePinned(uri);
        waitFor(() -> shadowOf(context.getContentResolver()).getNotifiedUris().size() > 0);
        Slice slice = provider.onBindSlice(uri);

        // Item 0 is a row whose subtitle is today's total; item 1 is a range with the goal as its
        // max and today's total as its value.
        assertEquals("4000", ((ListBuilder.RowBuilder) slice.getItems().get(0)).getSubtitle().toString());
        ListBuilder.RangeBuilder range = (ListBuilder.RangeBuilder) slice.getItems().get(1);
        assertEquals(8000, range.getMax());
        assertEquals(4000, range.getValue());
    }

    /** One record at hour:30 of today moved by amount in field. */
    private static void insertSteps(Context context, int field, int amount, int hour, double steps) {
        // The time is now shifted by amount in field, then set to minute 30 of the given hour, so
        // hours 0 and 1 stay on the shifted date whatever the current time.
        Calendar day = Calendar.getInstance();
        day.add(field, amount);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 30);
        MainRoom.getInstance(context).getStepDao().insert(
                new StepRecord(steps, 600.0, steps * 0.7, 3.0, (double) day.getTimeInMillis()));
    }
}
