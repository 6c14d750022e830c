/*
 * Inserts step records into the Room database and checks the values that the compare, average and
 * timeline charts show for them. Each test opens ContentsActivity, either from MainActivity's
 * drawer or directly through openAnalytics, and then switches the tab, spinner or dates. It polls
 * with waitFor until the chart data matches, because the screen loads its data asynchronously. The
 * @Before and @After pair pins the default time zone to UTC and then restores it, and also closes
 * the database. The helpers bars, line, entry, last and ys all read the first data set of a
 * chart's bar or line data.
 */
package com.bn.sketch.pedometer;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import app.data.StepRecord;

import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Room.MainRoomTest;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/** The chart screen: its three charts over known t_step records. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * The application context serves string resources, the default preferences and the database
     * instance.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Holds the caller's default zone so that close can restore it, since other tests in the same
     * JVM would otherwise keep running in UTC.
     */
    private TimeZone zone;

    /** The charts floor their dates to UTC days, so the records are laid out in UTC. */
    @Before
    public void utc() {
        // The zone is saved before it is overridden, because the override replaces the JVM-wide
        // default.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void close() throws Exception {
        // The database is closed first and the zone restored after, so the next test starts with
        // neither left over.
        TestApplication.closeDatabase();
        TimeZone.setDefault(zone);
    }

    @Test
    public void compareStacksEachDayOverTheSameDayOneAndFourWeeksBack() throws Exception {
        // insert takes date, steps, time, distance and intensity; records today, a week back and
        // four weeks back give the three stacks of today's compare bar.
        insert(daysBack(0), 1000, 6000, 800, 30);
        insert(daysBack(7), 500, 1000, 400, 10);
        insert(daysBack(28), 200, 500, 100, 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_graphs));
        // Robolectric only records the intent that the drawer item starts, so the test waits for
        // it and then builds ContentsActivity from it by hand.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        CombinedChart chart = contents.findViewById(R.id.combi_chart);
        // Waiting for more than seven bars keeps last(chart, 7) in range, and the 1000 check waits
        // until today's record has loaded.
        waitFor(() -> bars(chart) != null && bars(chart).getEntryCount() > 7 && last(chart, 0)[0] == 1000);
        assertArrayEquals(new float[]{1000, 500, 200}, last(chart, 0), 0);
        // The bar seven days before today holds only that day's 500, because nothing was inserted
        // 14 or 35 days back.
        assertArrayEquals(new float[]{500, 0, 0}, last(chart, 7), 0);

        // Speed: 800 m in 600 s is 4.8 km/h, 400 m in 100 s 14.4 km/h and 100 m in 50 s 7.2 km/h.
        ((Spinner) contents.findViewById(R.id.spChartNavigation)).setSelection(3);
        // The bar label changes when the metric switches, so it tells when the speed data has
        // replaced the step data.
        waitFor(() -> context.getString(R.string.speed_kmh2).equals(bars(chart).getLabel()));
        // A small tolerance absorbs float rounding in the km/h values.
        assertArrayEquals(new float[]{4.8f, 14.4f, 7.2f}, last(chart, 0), 1e-4f);
    }

    @Test
    public void averageSetsTheDayAgainstItsSevenAndTwentyEightDayAverages() throws Exception {
        insert(daysBack(0), 600, 0, 0, 0);
        insert(daysBack(3), 700, 0, 0, 0);
        insert(daysBack(10), 2800, 0, 0, 0);
        // A null bundle opens the charts without a preset type.
        ContentsActivity contents = openAnalytics(null);
        ((BottomNavigationView) contents.findViewById(R.id.navigation_chart)).setSelectedItemId(R.id.navigation_average);
        // The average tab's chart only exists once its view has been inflated after the tab
        // switch.
        waitFor(() -> contents.findViewById(R.id.analytics_chart) != null);

        // 24 hours: the records' hour (00:30), the day against 1300 / 7 and 4100 / 28.
        CombinedChart chart = contents.findViewById(R.id.analytics_chart);
        // 24 entries means the hourly view, and entry 0 is the hour 00:00, where every daysBack
        // record falls.
        waitFor(() -> bars(chart) != null && bars(chart).getEntryCount() == 24 && entry(chart, 0)[0] == 600);
        // 1300 / 7 is 185.7 and 4100 / 28 is 146.4, so the averages are truncated rather than
        // rounded.
        assertArrayEquals(new float[]{600, 185, 146}, entry(chart, 0), 0);
        assertEquals(context.getString(R.string.today), text(contents, R.id.analytics_date_label));

        // 7 days: the base day is the last bar, with the trailing 7 and 28 day sums averaged.
        ((Spinner) contents.findViewById(R.id.analytics_averages_range)).setSelection(1);
        // Spinner position 1 switches to the 7-day range, which the entry count confirms.
        waitFor(() -> bars(chart).getEntryCount() == 7);
        assertArrayEquals(new float[]{600, 185, 146}, last(chart, 0), 0);
        // Three days back, the trailing 7 days hold only 700, giving 100, and the trailing 28 days
        // add the 2800 from ten days back, giving 3500 / 28 = 125.
        assertArrayEquals(new float[]{700, 100, 125}, last(chart, 3), 0);
    }

    @Test
    public void timelineTotalsEachDayAndSumsUpTheRangeInTheChosenUnit() throws Exception {
        // commit() writes the unit synchronously, so the miles setting is in place before the
        // screen reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.preference_key_unit), context.getString(R.string.preference_value_unit_mi)).commit();
        insert(daysBack(0), 1000, 6000, 800, 30);
        insert(daysBack(1), 400, 2000, 300, 10);
        // The home card's week link opens the charts with type 2 (distance).
        Bundle week = new Bundle();
        // The key is ".type", with the leading dot, inside the bundle that openAnalytics puts
        // under "bundle".
        week.putInt(".type", 2);
        ContentsActivity contents = openAnalytics(week);
        ((BottomNavigationView) contents.findViewById(R.id.navigation_chart)).setSelectedItemId(R.id.navigation_timeline);
        waitFor(() -> contents.findViewById(R.id.Timeline_Chart) != null);

        CombinedChart chart = contents.findViewById(R.id.Timeline_Chart);
        // The last point of the line is today's distance of 800, which shows that today's record
        // is in.
        waitFor(() -> line(chart) != null && line(chart).getEntryCount() > 1
                && line(chart).getEntryForIndex(line(chart).getEntryCount() - 1).getY() == 800);
        assertEquals(context.getString(R.string.analytics_total_distance_mi), line(chart).getLabel());
        int days = line(chart).getEntryCount();
        // The distance values stay as stored, 300 for yesterday; the unit only changes labels and
        // texts.
        assertEquals(300, line(chart).getEntryForIndex(days - 2).getY(), 0);
        // The average label carries the number of days that the line covers.
        assertEquals(context.getString(R.string.analytics_daily_average_format, days), text(contents, R.id.PeriodCount));

        ((Spinner) contents.findViewById(R.id.Analytics_Metric_Spinner)).setSelection(0);
        // Start_Value shows the range's peak, and with steps that peak is today's 1000.
        waitFor(() -> "1000 steps".equals(text(contents, R.id.Start_Value)));
        // The peak's date is the range end, so Start_Date matches the end date button's text.
        assertEquals(text(contents, R.id.End_Date_Spinner), text(contents, R.id.Start_Date));
        // End_Value shows the lowest day, and days with no record count as 0.
        assertEquals("0 steps", text(contents, R.id.End_Value));
        // Total_Value is the integer average over every day of the range; with 7 days, 1400 / 7
        // gives 200.
        assertEquals((1400 / days) + " steps", text(contents, R.id.Total_Value));

        // Speed peaks on the day before: 300 m in 200 s is 5.4 km/h, 3.4 mph.
        ((Spinner) contents.findViewById(R.id.Analytics_Metric_Spinner)).setSelection(3);
        waitFor(() -> "3.4 mph".equals(text(contents, R.id.Start_Value)));
    }

    @Test
    public void timelineBucketsWeeksAcrossTheMonthEndAndMonthsByTheCalendar() throws Exception {
        // The records sit at noon, so time zone rounding cannot push them into a neighbouring day.
        insert(at(2024, Calendar.JANUARY, 31), 100, 0, 0, 0);
        insert(at(2024, Calendar.FEBRUARY, 1), 200, 0, 0, 0);
        insert(at(2024, Calendar.FEBRUARY, 7), 400, 0, 0, 0);
        ContentsActivity contents = openAnalytics(null);
        ((BottomNavigationView) contents.findViewById(R.id.navigation_chart)).setSelectedItemId(R.id.navigation_timeline);
        waitFor(() -> contents.findViewById(R.id.Timeline_Chart) != null);
        CombinedChart chart = contents.findViewById(R.id.Timeline_Chart);

        // Monthly from January 20 (taken as January 1) to February 10, 2024.
        ((Spinner) contents.findViewById(R.id.Period_Spinner)).setSelection(2);
        // The period is set before the dates are picked, and each pick waits for its dialog to
        // close.
        pick(contents, R.id.Start_Date_Spinner, 2024, Calendar.JANUARY, 20);
        pick(contents, R.id.End_Date_Spinner, 2024, Calendar.FEBRUARY, 10);
        // January holds 100, and February holds 200 + 400 = 600.
        waitFor(() -> line(chart) != null && Arrays.equals(new float[]{100, 600}, ys(line(chart))));
        assertEquals("600 steps", text(contents, R.id.Start_Value));
        // The average over two months is 700 / 2 = 350.
        assertEquals("350 steps", text(contents, R.id.Total_Value));

        // Weekly: January 31 and February 1 share their week, the fifth from January 1.
        ((Spinner) contents.findViewById(R.id.Period_Spinner)).setSelection(1);
        // Six weekly buckets: January 31 and February 1 give 300 in the fifth, and February 7
        // gives 400 in the sixth.
        waitFor(() -> Arrays.equals(new float[]{0, 0, 0, 0, 300, 400}, ys(line(chart))));
        assertEquals(context.getString(R.string.analytics_weekly_average_format, 6), text(contents, R.id.PeriodCount));
        // 700 / 6 is 116.7, which is truncated to 116.
        assertEquals("116 steps", text(contents, R.id.Total_Value));
    }

    @Test
    public void timelineBucketsWeeksAcrossTheYearEnd() throws Exception {
        insert(at(2024, Calendar.DECEMBER, 2), 100, 0, 0, 0);
        insert(at(2024, Calendar.DECEMBER, 30), 400, 0, 0, 0);
        ContentsActivity contents = openAnalytics(null);
        ((BottomNavigationView) contents.findViewById(R.id.navigation_chart)).setSelectedItemId(R.id.navigation_timeline);
        waitFor(() -> contents.findViewById(R.id.Timeline_Chart) != null);
        CombinedChart chart = contents.findViewById(R.id.Timeline_Chart);

        // Weekly from Sunday, December 1: December 30 is in the fifth week, which ends in 2025.
        ((Spinner) contents.findViewById(R.id.Period_Spinner)).setSelection(1);
        pick(contents, R.id.Start_Date_Spinner, 2024, Calendar.DECEMBER, 1);
        pick(contents, R.id.End_Date_Spinner, 2024, Calendar.DECEMBER, 31);
        // December 2 falls in the first week and December 30 in the fifth, with three empty weeks
        // between them.
        waitFor(() -> line(chart) != null && Arrays.equals(new float[]{100, 0, 0, 0, 400}, ys(line(chart))));
    }

    /**
     * Opens the charts directly with "type" set to "analytics" and the given bundle, which may be
     * null.
     */
    private ContentsActivity openAnalytics(Bundle bundle) {
        return Robolectric.buildActivity(ContentsActivity.class, new Intent(context, ContentsActivity.class)
                .putExtra("type", "analytics").putExtra("bundle", bundle)).setup().get();
    }

    /** Chooses a date in the picker that the button opens. */
    private static void pick(ContentsActivity contents, int button, int year, int month, int day) {
        // The button opens a DatePickerDialog; the month is a zero-based Calendar constant that
        // passes straight into updateDate.
        contents.findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the next pick from finding this dialog as the
        // latest one.
        waitFor(() -> !dialog.isShowing());
    }

    /**
     * The DAO insert goes through MainRoomTest.offMain, and the lambda returns null only so that
     * it yields a value.
     */
    private void insert(long date, double steps, double time, double distance, double intensity) throws Exception {
        MainRoomTest.offMain(() -> {
            MainRoom.getInstance(context).getStepDao().insert(new StepRecord(steps, time, distance, intensity, (double) date));
            return null;
        });
    }

    /** 00:30 on the day daysBack days ago. */
    private static long daysBack(int daysBack) {
        // Uses the default zone, which is UTC during these tests; seconds and milliseconds keep
        // the current time's values, which still stay inside hour 0.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysBack);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 30);
        return day.getTimeInMillis();
    }

    private static long at(int year, int month, int day) {
        // clear() zeroes every field, including seconds and milliseconds, so the result is exactly
        // noon of that date.
        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(year, month, day, 12, 0);
        return noon.getTimeInMillis();
    }

    private static String text(ContentsActivity contents, int id) {
        return ((TextView) contents.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until the chart has data with a bar part, which lets waitFor conditions call it
     * safely before loading ends.
     */
    private static BarDataSet bars(CombinedChart chart) {
        CombinedData data = chart.getData();
        return data == null || data.getBarData() == null ? null : (BarDataSet) data.getBarData().getDataSets().get(0);
    }

    private static LineDataSet line(CombinedChart chart) {
        CombinedData data = chart.getData();
        return data == null || data.getLineData() == null ? null : data.getLineData().getDataSets().get(0);
    }

    /**
     * The stacked Y values of one bar, in stack order.
     */
    private static float[] entry(CombinedChart chart, int index) {
        return ((BarEntry) bars(chart).getEntryForIndex(index)).getYVals();
    }

    /** The stacks of the bar daysBeforeLast bars before the last. */
    private static float[] last(CombinedChart chart, int daysBeforeLast) {
        // With 10 bars and daysBeforeLast 7, this reads index 10 - 1 - 7 = 2.
        return entry(chart, bars(chart).getEntryCount() - 1 - daysBeforeLast);
    }

    /**
     * Copies the line's Y values in entry order, so a whole series can be compared with
     * Arrays.equals.
     */
    private static float[] ys(LineDataSet set) {
        float[] ys = new float[set.getEntryCount()];
        for (int i = 0; i < ys.length; i++) ys[i] = set.getEntryForIndex(i).getY();
        return ys;
    }
}
