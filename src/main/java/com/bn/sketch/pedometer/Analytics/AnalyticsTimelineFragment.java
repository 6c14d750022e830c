/*
 * Charts step records over a chosen date range, grouped into daily, weekly or monthly buckets, and
 * shows each metric's largest, smallest and average bucket. The period spinner and both date
 * buttons call loadTimelineData. It queries the t_step table through Room and pushes the list into
 * the ViewModel's LiveData. The observer registered in onCreateView then sums each record into its
 * bucket, turns the totals into per-period averages, finds the extremes, builds five line data
 * sets and calls updateChart. The metric spinner only calls updateChart, which shows the chosen
 * data set and refreshes the summary texts from what the observer stored. startTime and endTime
 * are shared by the query, the bucketing, the axis labels and the summary dates, so all of them
 * count from the same start instant.
 */
package com.bn.sketch.pedometer.Analytics;

import androidx.sqlite.db.SimpleSQLiteQuery;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.data.StepRecord;
import app.ui2.DatePickerFragment;
import app.ui2.IconListAdapter;
import app.ui2.PedometerHelper;
import app.ui2.ProgressTask;
import app.ui2.SpinnerItem;

import com.bn.sketch.pedometer.R;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * State set by the LiveData observer (periodCount, the averages, the extreme arrays and
 * chartDataSets) is read later by updateChart and updateSummaryTexts. Until one query result has
 * arrived, those two show zeros and an empty chart.
 */
public class AnalyticsTimelineFragment extends Fragment
{
    /**
     * Scoped to this fragment by ViewModelProvider(this); its timeline LiveData carries the raw
     * query result from loadTimelineData to the observer.
     */
    private AnalyticsViewModel viewModel;
    /**
     * Last metric picked in the metric spinner, used as the initial selection when
     * AnalyticsFragment supplies no type. updateChart reads the spinner itself, not this field.
     */
    private int metricPosition;
    /**
     * Last period picked (0 daily, 1 weekly, 2 monthly); decides how date button labels are
     * formatted and how a chosen start date is snapped. Other code reads periodSpinner directly,
     * so the two agree only once the spinner listener has run.
     */
    private int periodPosition;
    private AppCompatSpinner metricSpinner;
    private AppCompatSpinner periodSpinner;
    /**
     * One picker shared by both date buttons; each button sets its own allowed range right before
     * showing it, so the other button's range never carries over.
     */
    private DatePickerFragment datePicker;
    /**
     * Start of the range in epoch milliseconds; every bucket index, axis label and summary date is
     * counted forward from this instant.
     */
    private long startTime;
    /**
     * End of the range in epoch milliseconds. The query uses only its calendar date and includes
     * that whole day.
     */
    private long endTime;

    private MaterialButton startButton;
    private MaterialButton endButton;
    private MaterialTextView startDateText;
    private MaterialTextView startValueText;
    private MaterialTextView endDateText;
    private MaterialTextView endValueText;
    private MaterialTextView periodCountText;
    private MaterialTextView totalValueText;
    private CombinedChart chart;

    /**
     * Distance unit read from shared preferences in onViewCreated and compared with the km and mi
     * strings to choose labels, formatters and the miles conversion. A value matching neither
     * leaves the distance and speed data sets unbuilt.
     */
    private String unitPreference;
    /**
     * Number of buckets in the current range, set by the observer; it sizes the per-bucket arrays,
     * divides the totals and is shown in the summary.
     */
    private int periodCount;
    /**
     * These four hold running sums while the observer loops and per-period averages once it
     * divides them by periodCount.
     */
    private long totalSteps = 0L;
    private double totalCalories = 0.0;
    private double totalDistance = 0.0;
    private long totalDuration = 0L;
    /**
     * Each extremes array pairs with the indices array after it, which records the bucket where
     * that value occurred; updateSummaryTexts turns such an index back into a date with
     * shiftByPeriod.
     */
    private long[] stepExtremes = new long[2];
    private int[] stepExtremeIndices = new int[2];
    private double[] calorieExtremes = new double[2];
    private int[] calorieExtremeIndices = new int[2];
    private double[] distanceExtremes = new double[2];
    private int[] distanceExtremeIndices = new int[2];
    /**
     * Duration extremes stay in tenths of a second here; conversion to seconds happens only when
     * they are displayed.
     */
    private long[] durationExtremes = new long[2];
    private int[] durationExtremeIndices = new int[2];
    /**
     * Speed extremes are computed per bucket as distance times 0.001 per hour and are converted to
     * miles only at display time.
     */
    private float[] speedExtremes = new float[2];
    private int[] speedExtremeIndices = new int[2];
    /**
     * One data set per metric, indexed like the metric spinner: 0 steps, 1 duration, 2 distance, 3
     * speed, 4 burn. A slot stays null until setupDataSet fills it.
     */
    private LineDataSet[] chartDataSets = new LineDataSet[5];

    /**
     * Turns an x value, which is a bucket index, into the label of the day that many days after
     * startTime, shown without the year; x = 3 names the day three days after the start.
     */
    private class DayValueFormatter extends ValueFormatter
    {
        /**
         * Reused for every label, so each call resets it to startTime before adding the offset;
         * without the reset, offsets would pile up across labels.
         */
        @NonNull
        private Calendar calendar = Calendar.getInstance();

        /**
         * Captured once when the formatter is created, from the fragment's context at that moment.
         */
        @Nullable
        private Context context = getContext();

        @NonNull
        @Override
        public String getFormattedValue(float value)
        {
            // startTime is read at format time, so labels always count from the current range
            // start rather than the one in effect when this formatter was built.
            calendar.setTimeInMillis(startTime);
            // The cast truncates the float index toward zero before it is used as a day count.
            calendar.add(Calendar.DAY_OF_YEAR, (int) value);

            return DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                    DateUtils.FORMAT_NO_YEAR);
        }
    }

    /**
     * Same scheme as the day formatter but steps in whole weeks, so x = 2 labels the date exactly
     * two weeks after startTime, shown as month and day.
     */
    private class WeekValueFormatter extends ValueFormatter
    {
        @NonNull
        private Calendar calendar = Calendar.getInstance();

        @Nullable
        private Context context = getContext();

        @NonNull
        @Override
        public String getFormattedValue(float value)
        {
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.WEEK_OF_YEAR, (int) value);

            return DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                    DateUtils.FORMAT_NO_YEAR);
        }
    }

    /**
     * Steps in whole months from startTime and drops the day of month from the label, so x = 2
     * names the second month after the start month.
     */
    private class MonthValueFormatter extends ValueFormatter
    {
        @NonNull
        private Calendar calendar = Calendar.getInstance();

        @Nullable
        private Context context = getContext();

        @NonNull
        @Override
        public String getFormattedValue(float value)
        {
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, (int) value);

            return DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
                    DateUtils.FORMAT_NO_MONTH_DAY);
        }
    }

    /**
     * Inflates the layout, registers the observer that turns query results into chart data, and
     * resets the range to its default. The observer depends on fields that onViewCreated assigns;
     * LiveData delivers only once the view lifecycle has started, which comes after onViewCreated
     * has set periodSpinner and unitPreference.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_analytics_timeline, container, false);

        try
        {
            // Because the ViewModel outlives a recreated view of the same fragment, a list it
            // already holds can be delivered again to this new observer.
            viewModel = new ViewModelProvider(this).get(AnalyticsViewModel.class);
            // Each delivery rebuilds everything from scratch: bucket count, sums, averages,
            // extremes and all data sets, then redraws through updateChart.
            viewModel.getRoomTimeline().observe(getViewLifecycleOwner(),
                    new Observer<List>()
                    {
                        @Override
                        public void onChanged(List data)
                        {
                            // These mirror the range. In the weekly and monthly loops, endCal is
                            // later reused as scratch space for each record's date.
                            Calendar startCal = Calendar.getInstance();
                            startCal.setTimeInMillis(startTime);
                            Calendar endCal = Calendar.getInstance();
                            endCal.setTimeInMillis(endTime);

                            // The count includes both end buckets, hence each + 1. For months, a
                            // start in month index 10 and an end in month index 1 of the next year
                            // give 12 + 1 + 1 - 10 = 4 buckets. A position outside 0 to 2 leaves
                            // periodCount at its previous value.
                            switch(periodSpinner.getSelectedItemPosition())
                            {
                                case 0:
                                    periodCount = PedometerHelper.daysBetween(startTime, endTime) + 1;
                                    break;
                                case 1:
                                    periodCount = weeksBetween(startCal, endCal) + 1;
                                    break;
                                case 2:
                                    periodCount = (endCal.get(Calendar.YEAR) -
                                            startCal.get(Calendar.YEAR)) * 12 + 1 +
                                            endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH);
                                    break;
                            }

                            // New arrays start at zero, so buckets with no records chart as zero
                            // and can become the minimum.
                            long[] stepData = new long[periodCount];
                            double[] calorieData = new double[periodCount];
                            double[] distanceData = new double[periodCount];
                            long[] durationData = new long[periodCount];
                            long steps;
                            double intensity;
                            double distance;
                            long time;
                            Double tmp;
                            int period;
                            // The totals are fields that still hold the previous delivery's
                            // averages, so they must be zeroed before summing again.
                            totalSteps = 0L;
                            totalCalories = 0.0;
                            totalDistance = 0.0;
                            totalDuration = 0L;

                            // The three loops differ only in how the bucket index is found.
                            // Records with a null date are skipped, and null step, intensity,
                            // distance or time values count as zero.
                            switch(periodSpinner.getSelectedItemPosition())
                            {
                                case 0:
                                    for(Object object : data)
                                    {
                                        StepRecord item = (StepRecord) object;

                                        tmp = item.getDate();

                                        if(tmp != null)
                                        {
                                            // Day buckets come from PedometerHelper.daysBetween
                                            // measured from startTime.
                                            period = PedometerHelper.daysBetween(startTime, tmp.longValue());
                                            tmp = item.getStep();

                                            if(tmp != null)
                                            {
                                                steps = tmp.longValue();
                                            }
                                            else
                                            {
                                                steps = 0L;
                                            }

                                            tmp = item.getIntensity();

                                            if(tmp != null)
                                            {
                                                intensity = tmp.doubleValue();
                                            }
                                            else
                                            {
                                                intensity = 0.0;
                                            }

                                            tmp = item.getDistance();

                                            if(tmp != null)
                                            {
                                                distance = tmp.doubleValue();
                                            }
                                            else
                                            {
                                                distance = 0.0;
                                            }

                                            tmp = item.getTime();

                                            if(tmp != null)
                                            {
                                                time = tmp.longValue();
                                            }
                                            else
                                            {
                                                time = 0L;
                                            }

                                            // Records outside 0 to periodCount - 1 are dropped
                                            // from both the buckets and the totals, so the
                                            // averages cover exactly what the chart shows.
                                            if(period >= 0 && period < periodCount)
                                            {
                                                stepData[period] += steps;
                                                totalSteps += steps;
                                                calorieData[period] += intensity;
                                                totalCalories += intensity;
                                                distanceData[period] += distance;
                                                totalDistance += distance;
                                                durationData[period] += time;
                                                totalDuration += time;
                                            }
                                        }
                                    }
                                    break;
                                case 1:
                                    for(Object object : data)
                                    {
                                        StepRecord item = (StepRecord) object;

                                        tmp = item.getDate();

                                        if(tmp != null)
                                        {
                                            // endCal is no longer needed for the range once
                                            // periodCount is known, so it holds this record's
                                            // date; weeksBetween works on clones and leaves it
                                            // unchanged.
                                            endCal.setTimeInMillis(tmp.longValue());
                                            period = weeksBetween(startCal, endCal);
                                            tmp = item.getStep();

                                            if(tmp != null)
                                            {
                                                steps = tmp.longValue();
                                            }
                                            else
                                            {
                                                steps = 0L;
                                            }

                                            tmp = item.getIntensity();

                                            if(tmp != null)
                                            {
                                                intensity = tmp.doubleValue();
                                            }
                                            else
                                            {
                                                intensity = 0.0;
                                            }

                                            tmp = item.getDistance();

                                            if(tmp != null)
                                            {
                                                distance = tmp.doubleValue();
                                            }
                                            else
                                            {
                                                distance = 0.0;
                                            }

                                            tmp = item.getTime();

                                            if(tmp != null)
                                            {
                                                time = tmp.longValue();
                                            }
                                            else
                                            {
                                                time = 0L;
                                            }

                                            // A record in a week before the start week gets a
                                            // negative index from weeksBetween and fails this
                                            // check.
                                            if(period >= 0 && period < periodCount)
                                            {
                                                stepData[period] += steps;
                                                totalSteps += steps;
                                                calorieData[period] += intensity;
                                                totalCalories += intensity;
                                                distanceData[period] += distance;
                                                totalDistance += distance;
                                                durationData[period] += time;
                                                totalDuration += time;
                                            }
                                        }
                                    }
                                    break;
                                case 2:
                                    for(Object object : data)
                                    {
                                        StepRecord item = (StepRecord) object;

                                        tmp = item.getDate();

                                        if(tmp != null)
                                        {
                                            endCal.setTimeInMillis(tmp.longValue());
                                            // The bucket is the month-index difference without the
                                            // + 1 used for the count: a record in month index 1 of
                                            // the year after a start in month index 10 lands in
                                            // bucket 12 + 1 - 10 = 3, the fourth one.
                                            period = (endCal.get(Calendar.YEAR) -
                                                    startCal.get(Calendar.YEAR)) * 12 +
                                                    endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH);
                                            tmp = item.getStep();

                                            if(tmp != null)
                                            {
                                                steps = tmp.longValue();
                                            }
                                            else
                                            {
                                                steps = 0L;
                                            }

                                            tmp = item.getIntensity();

                                            if(tmp != null)
                                            {
                                                intensity = tmp.doubleValue();
                                            }
                                            else
                                            {
                                                intensity = 0.0;
                                            }

                                            tmp = item.getDistance();

                                            if(tmp != null)
                                            {
                                                distance = tmp.doubleValue();
                                            }
                                            else
                                            {
                                                distance = 0.0;
                                            }

                                            tmp = item.getTime();

                                            if(tmp != null)
                                            {
                                                time = tmp.longValue();
                                            }
                                            else
                                            {
                                                time = 0L;
                                            }

                                            if(period >= 0 && period < periodCount)
                                            {
                                                stepData[period] += steps;
                                                totalSteps += steps;
                                                calorieData[period] += intensity;
                                                totalCalories += intensity;
                                                distanceData[period] += distance;
                                                totalDistance += distance;
                                                durationData[period] += time;
                                                totalDuration += time;
                                            }
                                        }
                                    }
                                    break;
                            }

                            // Totals become averages per period
                            totalSteps /= (long) periodCount;
                            // The long divisions above and below truncate: 1000 steps over 3
                            // periods average to 333, and durations truncate the same way in
                            // tenths of a second.
                            totalCalories /= (double) periodCount;
                            totalDistance /= (double) periodCount;
                            totalDuration /= (long) periodCount;
                            // Five entry lists, one per metric slot, in the same order as
                            // chartDataSets.
                            ArrayList<Entry>[] chartData = new ArrayList[5];

                            for(int i=0; i<5; ++i)
                            {
                                chartData[i] = new ArrayList<>();
                            }

                            // Fresh arrays rather than clearing the old ones. Each maximum and its
                            // index start at zero, so when every bucket is zero the maximum stays
                            // at bucket 0.
                            stepExtremes = new long[2];
                            stepExtremeIndices = new int[2];
                            calorieExtremes = new double[2];
                            calorieExtremeIndices = new int[2];
                            distanceExtremes = new double[2];
                            distanceExtremeIndices = new int[2];
                            durationExtremes = new long[2];
                            durationExtremeIndices = new int[2];
                            speedExtremes = new float[2];
                            speedExtremeIndices = new int[2];
                            double duration;
                            float speed;

                            // Index 0 of each extremes array holds the maximum, index 1 the minimum
                            for(int i=0; i<periodCount; ++i)
                            {
                                // Entry x is the bucket index, not a timestamp; the axis
                                // formatters turn it back into a date counted from startTime.
                                chartData[0].add(new Entry((float) i, stepData[i]));
                                chartData[4].add(new Entry((float) i, (float) calorieData[i]));
                                chartData[2].add(new Entry((float) i, (float) distanceData[i]));
                                // Durations are stored in tenths of a second
                                duration = durationData[i] * 0.1;
                                chartData[1].add(new Entry((float) i, (float) duration));

                                // Speed is distance times 0.001 over hours of duration: 5000
                                // distance in 18000 tenths (1800 s) gives 3600 * (5 / 1800) = 10.
                                // A bucket with no duration gets speed 0 instead of a division by
                                // zero.
                                if(duration > 0.0)
                                {
                                    speed = (float)(3600.0 * ((double) distanceData[i] * 0.001 / duration));
                                }
                                else
                                {
                                    speed = 0.F;
                                }

                                chartData[3].add(new Entry((float) i, speed));

                                // Strict comparisons keep the earliest bucket on ties, for maxima
                                // here and minima below.
                                if(stepExtremes[0] < stepData[i])
                                {
                                    stepExtremes[0] = stepData[i];
                                    stepExtremeIndices[0] = i;
                                }

                                if(calorieExtremes[0] < calorieData[i])
                                {
                                    calorieExtremes[0] = calorieData[i];
                                    calorieExtremeIndices[0] = i;
                                }

                                if(distanceExtremes[0] < distanceData[i])
                                {
                                    distanceExtremes[0] = distanceData[i];
                                    distanceExtremeIndices[0] = i;
                                }

                                if(durationExtremes[0] < durationData[i])
                                {
                                    durationExtremes[0] = durationData[i];
                                    durationExtremeIndices[0] = i;
                                }

                                if(speedExtremes[0] < speed)
                                {
                                    speedExtremes[0] = speed;
                                    speedExtremeIndices[0] = i;
                                }

                                // i == 0 seeds each minimum with the first bucket; starting from
                                // the zeroed array, no value could ever replace the zero.
                                if(i == 0 || stepExtremes[1] > stepData[i])
                                {
                                    stepExtremes[1] = stepData[i];
                                    stepExtremeIndices[1] = i;
                                }

                                if(i == 0 || calorieExtremes[1] > calorieData[i])
                                {
                                    calorieExtremes[1] = calorieData[i];
                                    calorieExtremeIndices[1] = i;
                                }

                                if(i == 0 || distanceExtremes[1] > distanceData[i])
                                {
                                    distanceExtremes[1] = distanceData[i];
                                    distanceExtremeIndices[1] = i;
                                }

                                if(i == 0 || durationExtremes[1] > durationData[i])
                                {
                                    durationExtremes[1] = durationData[i];
                                    durationExtremeIndices[1] = i;
                                }

                                if(i == 0 || speedExtremes[1] > speed)
                                {
                                    speedExtremes[1] = speed;
                                    speedExtremeIndices[1] = i;
                                }
                            }

                            // Steps, burn and duration labels do not depend on the unit; distance
                            // and speed labels are chosen below.
                            setupDataSet(0, chartData[0], getString(R.string.analytics_total_steps));
                            setupDataSet(4, chartData[4], getString(R.string.analytics_total_burn));
                            setupDataSet(1, chartData[1], getString(R.string.analytics_total_duration));

                            // With a unit matching neither string, slots 2 and 3 keep whatever
                            // data sets they held before, null on first use, and those metrics
                            // chart empty.
                            if(unitPreference.equals(getString(R.string.preference_distance_unit_km)))
                            {
                                setupDataSet(2, chartData[2], getString(R.string.analytics_total_distance_km));
                                setupDataSet(3, chartData[3], getString(R.string.analytics_avg_speed_km));
                            }
                            else if(unitPreference.equals(getString(R.string.preference_distance_unit_mi)))
                            {
                                setupDataSet(2, chartData[2], getString(R.string.analytics_total_distance_mi));
                                setupDataSet(3, chartData[3], getString(R.string.analytics_avg_speed_mi));
                            }

                            updateChart();
                        }
                    }
            );
        }
        catch(Exception e)
        {
            // Only a failure while registering the observer lands here; exceptions thrown later
            // inside onChanged are not caught by this block.
            PedometerHelper.logError(toString() + ":onCreateView:" + e.getMessage());
        }

        // Runs on every view creation, so any range picked before the view was destroyed is
        // replaced by this default.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.MONTH, -1);
        // Flooring to a multiple of 86,400,000 ms snaps to 00:00 UTC, not local midnight; for
        // example, 90,000,000 becomes 86,400,000. The default range runs from one month back
        // through today, so the end is now.
        startTime = cal.getTimeInMillis() / 86400000L * 86400000L;
        endTime = System.currentTimeMillis();

        return view;
    }

    /**
     * Wires up the unit preference, both spinners, the date buttons and the chart, then selects
     * the initial metric and period. The spinners report their initial selection after layout, and
     * those callbacks trigger the first updateChart and the first loadTimelineData.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        try
        {
            // Falls back to the km string when the key is missing, and the catch below also falls
            // back to km if reading throws.
            unitPreference = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
                    getString(R.string.preference_distance_unit_key),
                    getString(R.string.preference_distance_unit_km));
        }
        catch(Exception e)
        {
            unitPreference = getString(R.string.preference_distance_unit_km);
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }

        metricSpinner = view.findViewById(R.id.Analytics_Metric_Spinner);
        // Item order must stay aligned with the chartDataSets slots and with the metric switches
        // in updateSummaryTexts and createYAxisFormatter.
        ArrayList<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem(getString(R.string.analytics_metric_steps), R.drawable.activity_walking));
        items.add(new SpinnerItem(getString(R.string.analytics_metric_duration), R.drawable.timelapse));
        items.add(new SpinnerItem(getString(R.string.analytics_metric_distance), R.drawable.distance));
        items.add(new SpinnerItem(getString(R.string.analytics_metric_speed), R.drawable.speed));
        items.add(new SpinnerItem(getString(R.string.analytics_metric_burn), R.drawable.burn));
        metricSpinner.setAdapter(new IconListAdapter(getContext(), R.layout.icon_list_view_dark,
                R.id.Icon_Item_Text, items));
        metricSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // A metric change only redraws from data already built; no query runs.
                metricPosition = i;
                updateChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        periodSpinner = view.findViewById(R.id.Period_Spinner);
        ArrayList<SpinnerItem> periodItems = new ArrayList<>();
        // Order gives 0 daily, 1 weekly, 2 monthly, which every period switch in this class
        // assumes; these items pass -1 as the icon argument.
        periodItems.add(new SpinnerItem(getString(R.string.shared_daily), -1));
        periodItems.add(new SpinnerItem(getString(R.string.shared_weekly), -1));
        periodItems.add(new SpinnerItem(getString(R.string.shared_monthly), -1));
        periodSpinner.setAdapter(new IconListAdapter(getContext(), R.layout.icon_list_view_dark,
                R.id.Icon_Item_Text, periodItems));
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // A new period changes how buckets are formed, so the button labels are
                // reformatted and the data is queried again; the observer then buckets it by the
                // new period.
                periodPosition = i;
                updateDateLabels();
                loadTimelineData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });

        datePicker = new DatePickerFragment();

        startButton = view.findViewById(R.id.Start_Date_Spinner);
        startButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if(datePicker != null)
                            {
                                // The upper bound is two days before endTime, floored to a UTC day
                                // boundary like the default start, so the picked start stays ahead
                                // of the end. The picker opens on startTime's local date.
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(endTime);
                                cal.add(Calendar.DAY_OF_YEAR, -2);
                                datePicker.setDateRange(0L, cal.getTimeInMillis() / 86400000L * 86400000L);
                                cal.setTimeInMillis(startTime);
                                datePicker.showPicker(getParentFragmentManager(), cal.get(Calendar.YEAR),
                                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                                        new DatePickerFragment.OnDateChosenListener()
                                        {
                                            @Override
                                            public void onDateChosen(long time)
                                            {
                                                Calendar cal;

                                                // Snaps the picked start to its period. Daily keeps
                                                // the picked time. Monthly sets day 1 and keeps the
                                                // time of day. Weekly sets week-of-month to 1,
                                                // keeping the weekday but moving into the month's
                                                // first week.
                                                switch(periodPosition)
                                                {
                                                    case 0:
                                                        startTime = time;
                                                        startButton.setText(DateUtils.formatDateTime(getContext(), startTime,
                                                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                                                        break;
                                                    case 1:
                                                        cal = Calendar.getInstance();
                                                        cal.setTimeInMillis(time);
                                                        cal.set(Calendar.WEEK_OF_MONTH, 1);
                                                        startTime = cal.getTimeInMillis();
                                                        startButton.setText(DateUtils.formatDateTime(getContext(), startTime,
                                                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                                                        break;
                                                    case 2:
                                                        cal = Calendar.getInstance();
                                                        cal.setTimeInMillis(time);
                                                        cal.set(Calendar.DATE, 1);
                                                        startTime = cal.getTimeInMillis();
                                                        startButton.setText(DateUtils.formatDateTime(getContext(), startTime,
                                                                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                                                        break;
                                                }

                                                // Reloads with the new start; the label was already
                                                // set above, so updateDateLabels is not needed.
                                                loadTimelineData();
                                            }
                                        }
                                );
                            }
                        }
                        catch(Exception e)
                        {
                            PedometerHelper.logError(toString() + ":" + e.getMessage());
                        }
                    }
                }
        );

        endButton = view.findViewById(R.id.End_Date_Spinner);
        endButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            if(datePicker != null)
                            {
                                // The lower bound is two days after startTime, floored to a UTC
                                // day boundary, so the picked end stays after the start. The
                                // picker opens on endTime's local date.
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(startTime);
                                cal.add(Calendar.DAY_OF_YEAR, 2);
                                datePicker.setDateRange(cal.getTimeInMillis() / 86400000L * 86400000L,
                                        0L);
                                cal.setTimeInMillis(endTime);
                                datePicker.showPicker(getParentFragmentManager(), cal.get(Calendar.YEAR),
                                        cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
                                        new DatePickerFragment.OnDateChosenListener()
                                        {
                                            @Override
                                            public void onDateChosen(long time)
                                            {
                                                // The end is stored exactly as picked for every
                                                // period, unlike the start; only the label format
                                                // varies.
                                                endTime = time;

                                                switch(periodPosition)
                                                {
                                                    case 0:
                                                        endButton.setText(DateUtils.formatDateTime(getContext(), endTime,
                                                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                                                        break;
                                                    case 1:
                                                        endButton.setText(DateUtils.formatDateTime(getContext(), endTime,
                                                                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                                                        break;
                                                    case 2:
                                                        endButton.setText(DateUtils.formatDateTime(getContext(), endTime,
                                                                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                                                        break;
                                                }

                                                loadTimelineData();
                                            }
                                        }
                                );
                            }
                        }
                        catch(Exception e)
                        {
                            PedometerHelper.logError(toString() + ":" + e.getMessage());
                        }
                    }
                }
        );

        startDateText = view.findViewById(R.id.Start_Date);
        startValueText = view.findViewById(R.id.Start_Value);
        endDateText = view.findViewById(R.id.End_Date);
        endValueText = view.findViewById(R.id.End_Value);
        periodCountText = view.findViewById(R.id.PeriodCount);
        totalValueText = view.findViewById(R.id.Total_Value);

        chart = view.findViewById(R.id.Timeline_Chart);
        // The left axis is hidden and values are read off the right axis, which is pinned to start
        // at zero.
        chart.getDescription().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        // Tap and drag highlighting and double-tap zoom are switched off, so touches do not select
        // points or zoom.
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getAxisRight().setAxisMinimum(0.F);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels on whole bucket indices instead of fractional ones between
        // buckets.
        xAxis.setGranularity(1.F);

        // A non-negative type from AnalyticsFragment takes precedence over the remembered
        // metricPosition.
        if(AnalyticsFragment.getSelectedType() >= 0)
        {
            metricSpinner.setSelection(AnalyticsFragment.getSelectedType());
        }
        else
        {
            metricSpinner.setSelection(metricPosition);
        }

        // Labels are set right away; the data load follows from the period spinner's selection
        // callback.
        periodSpinner.setSelection(periodPosition);
        updateDateLabels();
    }

    // Number of weeks from the week of startCal to the week of endCal, across year boundaries
    private int weeksBetween(@NonNull Calendar startCal, @NonNull Calendar endCal)
    {
        // Clones keep the caller's calendars unchanged; the weekly loop in the observer relies on
        // this for endCal.
        Calendar[] cals = {(Calendar) startCal.clone(), (Calendar) endCal.clone()};

        // Both dates move to noon on the first day of their week, so the day difference is a
        // whole number of weeks whatever the week numbering does around the new year.
        for(Calendar cal : cals)
        {
            // Noon, together with rounding the day count in the return, absorbs daylight-saving
            // shifts: two week starts seven days apart may differ by 167 or 169 hours, which still
            // rounds to 7 days, one week.
            cal.set(Calendar.HOUR_OF_DAY, 12);
            // The offset back to the week start is (DAY_OF_WEEK - firstDayOfWeek + 7) % 7. With
            // weeks starting on Sunday (1), a Wednesday (4) moves back 3 days; with weeks starting
            // on Monday (2), a Sunday (1) moves back 6.
            cal.add(Calendar.DAY_OF_YEAR,
                    -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
        }

        // The result is negative when endCal is in an earlier week; callers drop such records by
        // range-checking it.
        return (int)(Math.round((cals[1].getTimeInMillis() - cals[0].getTimeInMillis())
                / 86400000.0) / 7L);
    }

    /**
     * Queries the records for the current range and hands them to the ViewModel's LiveData, which
     * triggers the observer registered in onCreateView. startTime and endTime are read when
     * doInBackground runs, not when this method is called.
     */
    private void loadTimelineData()
    {
        new ProgressTask(getContext(), false, new ProgressTask.Worker2()
        {
            @Override
            public void onResult(Object data)
            {
                // A null result from a failed query leaves the LiveData, and so the chart and
                // summary, unchanged.
                if(data != null)
                {
                    try
                    {
                        // setValue delivers to an active observer synchronously, so the observer's
                        // rebuild runs inside this call.
                        viewModel.getRoomTimeline().setValue((List)data);
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":NormalAsyncTaskOnFinish:" + e.getMessage());
                    }
                }
            }

            @Override
            public Object doInBackground(Object... objects)
            {
                try
                {
                    // SQLite's date() takes the local year, month and day written here as a UTC
                    // calendar date, and strftime('%s') gives its midnight in seconds, multiplied
                    // by 1000 to compare with millisecond s_date values. Locale.US keeps the
                    // digits in a form SQLite parses.
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTimeInMillis(startTime);
                    String query = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" +
                            String.format(Locale.US, "%d-%02d-%02d", startCal.get(Calendar.YEAR),
                                    startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DATE)) + "'))";
                    // The end bound is midnight UTC of the day after endTime's local date and is
                    // exclusive, so every record on the end date itself is included.
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTimeInMillis(endTime);
                    query += " and s_date < 1000 * strftime('%s', date('" +
                            String.format(Locale.US, "%d-%02d-%02d", endCal.get(Calendar.YEAR),
                                    endCal.get(Calendar.MONTH) + 1, endCal.get(Calendar.DATE)) + "', '+1 day'))";
                    return MainRoom.getInstance(getContext()).getStepDao().query(new SimpleSQLiteQuery(query));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                return null;
            }
        });
    }

    /**
     * Daily and weekly show the full date with the year; monthly shows only month and year.
     * Positions outside 0 to 2 leave both buttons as they were.
     */
    private void updateDateLabels()
    {
        switch(periodPosition)
        {
            case 0:
                startButton.setText(DateUtils.formatDateTime(getContext(), startTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                endButton.setText(DateUtils.formatDateTime(getContext(), endTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                break;
            case 1:
                startButton.setText(DateUtils.formatDateTime(getContext(), startTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                endButton.setText(DateUtils.formatDateTime(getContext(), endTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                break;
            case 2:
                startButton.setText(DateUtils.formatDateTime(getContext(), startTime,
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                endButton.setText(DateUtils.formatDateTime(getContext(), endTime,
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                break;
        }
    }

    /**
     * Moves the calendar forward by amount periods of the spinner's current kind, turning a bucket
     * index back into that bucket's start: weekly with amount 3 adds three weeks. Other positions
     * leave the calendar unchanged.
     */
    private void shiftByPeriod(@NonNull Calendar calendar, int amount)
    {
        switch(periodSpinner.getSelectedItemPosition())
        {
            case 0:
                calendar.add(Calendar.DAY_OF_YEAR, amount);
                break;
            case 1:
                calendar.add(Calendar.WEEK_OF_YEAR, amount);
                break;
            case 2:
                calendar.add(Calendar.MONTH, amount);
                break;
        }
    }

    /**
     * Builds and styles the data set for one metric slot, sorting entries by x first, the order
     * the chart library expects for line data.
     */
    private void setupDataSet(int index, @NonNull List entries, String label)
    {
        Collections.sort(entries, new EntryXComparator());
        chartDataSets[index] = new LineDataSet(entries, label);
        chartDataSets[index].setColor(ContextCompat.getColor(getContext(), R.color.blue_normal));
        chartDataSets[index].setDrawCircles(false);
        chartDataSets[index].setDrawValues(false);
    }

    /**
     * Summary texts are refreshed before the chart null check, so they update even without a
     * chart. The metric comes from the spinner's current position, and an empty slot gives an
     * empty chart.
     */
    private void updateChart()
    {
        try
        {
            int metricIndex = metricSpinner.getSelectedItemPosition();
            updateSummaryTexts(metricIndex);

            if(chart == null)
            {
                return;
            }

            Object o;
            CombinedData combinedData = new CombinedData();

            if((o = chartDataSets[metricIndex]) != null)
            {
                combinedData.setData(new LineData((LineDataSet) o));
            }

            chart.setData(combinedData);
            chart.notifyDataSetChanged();
            // The y-axis formatter changes with the metric so durations, distances and speeds are
            // labelled in their own units.
            chart.getAxisRight().setValueFormatter(createYAxisFormatter(metricIndex));
            XAxis xAxis = chart.getXAxis();
            // Half a unit of padding on each side keeps the first and last points off the chart
            // edges: 31 daily buckets span -0.5 to 30.5.
            xAxis.setAxisMinimum(combinedData.getXMin() - .5F);
            xAxis.setAxisMaximum(combinedData.getXMax() + .5F);

            // The x formatter must match the period used to build the buckets, otherwise labels
            // would count from startTime in the wrong unit.
            switch(periodSpinner.getSelectedItemPosition())
            {
                case 0:
                    xAxis.setValueFormatter(new DayValueFormatter());
                    break;
                case 1:
                    xAxis.setValueFormatter(new WeekValueFormatter());
                    break;
                case 2:
                    xAxis.setValueFormatter(new MonthValueFormatter());
                    break;
            }

            chart.invalidate();
        }
        catch(Exception e)
        {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    /**
     * Shows the chosen metric's maximum in the start fields, its minimum in the end fields and its
     * per-period average in the total field, with the bucket date of each extreme and the bucket
     * count.
     */
    private void updateSummaryTexts(int metricIndex)
    {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);
        Calendar endCal = Calendar.getInstance();
        // Both calendars begin at startTime; each is shifted by its extreme's bucket index below,
        // so endCal ends at the minimum's bucket, not at endTime.
        endCal.setTimeInMillis(startTime);

        switch(metricIndex)
        {
            case 0:
                // Each text is set in its own try block, so one failed format leaves the others
                // updated.
                try
                {
                    shiftByPeriod(startCal, stepExtremeIndices[0]);
                    startValueText.setText(getString(R.string.total_steps_format,
                            stepExtremes[0]));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                try
                {
                    shiftByPeriod(endCal, stepExtremeIndices[1]);
                    endValueText.setText(getString(R.string.total_steps_format,
                            stepExtremes[1]));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                try
                {
                    totalValueText.setText(getString(R.string.total_steps_format,
                            totalSteps));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                break;
            case 1:
                try
                {
                    shiftByPeriod(startCal, durationExtremeIndices[0]);
                    // Durations are in tenths of a second: 36005 tenths becomes 3600.5 s, rounds
                    // to 3601 and is shown as 1:00:01.
                    startValueText.setText(DateUtils.formatElapsedTime(Math.round(durationExtremes[0] * .1)));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                try
                {
                    shiftByPeriod(endCal, durationExtremeIndices[1]);
                    endValueText.setText(DateUtils.formatElapsedTime(Math.round(durationExtremes[1] * .1)));

                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                try
                {
                    totalValueText.setText(DateUtils.formatElapsedTime(Math.round(totalDuration * .1)));

                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                break;
            case 2:
                // For a unit matching neither string, no branch runs and the three value texts
                // keep their old content, while the dates and count below still update.
                if(unitPreference.equals(getString(R.string.preference_distance_unit_km)))
                {
                    try
                    {
                        shiftByPeriod(startCal, distanceExtremeIndices[0]);
                        startValueText.setText(PedometerHelper.formatDistanceKm(distanceExtremes[0]));
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }

                    try
                    {
                        shiftByPeriod(endCal, distanceExtremeIndices[1]);
                        endValueText.setText(PedometerHelper.formatDistanceKm(distanceExtremes[1]));
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }

                    try
                    {
                        totalValueText.setText(PedometerHelper.formatDistanceKm(totalDistance));
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }
                }
                else if(unitPreference.equals(getString(R.string.preference_distance_unit_mi)))
                {
                    try
                    {
                        shiftByPeriod(startCal, distanceExtremeIndices[0]);
                        startValueText.setText(PedometerHelper.formatDistanceMi(distanceExtremes[0]));
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }

                    try
                    {
                        shiftByPeriod(endCal, distanceExtremeIndices[1]);
                        endValueText.setText(PedometerHelper.formatDistanceMi(distanceExtremes[1]));
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }

                    try
                    {
                        totalValueText.setText(PedometerHelper.formatDistanceMi(totalDistance));
                    }
                    catch(Exception e)
                    {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }
                }

                break;
            case 3:
                try
                {
                    // Both shifts happen before any formatting, so the date texts below are right
                    // even if a format call throws.
                    shiftByPeriod(startCal, speedExtremeIndices[0]);
                    shiftByPeriod(endCal, speedExtremeIndices[1]);
                    double speed;

                    if(unitPreference.equals(getString(R.string.preference_distance_unit_km)))
                    {
                        startValueText.setText(getString(R.string.analytics_avg_speed_format_km,
                                speedExtremes[0]));
                        endValueText.setText(getString(R.string.analytics_avg_speed_format_km,
                                speedExtremes[1]));

                        // The average speed uses the averaged distance and duration; both were
                        // divided by the same periodCount, so their ratio matches the whole
                        // range's ratio apart from truncating the duration. 5000 over 18000 tenths
                        // gives 10.
                        if(totalDuration > 0L)
                        {
                            speed = ((double) totalDistance * .001 / ((double) totalDuration * .1)) * 3600.0;
                            totalValueText.setText(getString(R.string.analytics_avg_speed_format_km, speed));
                        }
                        else
                        {
                            // Zero duration shows 0 rather than dividing by zero.
                            totalValueText.setText(getString(R.string.analytics_avg_speed_format_km, 0.F));
                        }
                    }
                    else if(unitPreference.equals(getString(R.string.preference_distance_unit_mi)))
                    {
                        // Stored speeds are multiplied by 0.621371 for miles, so 10 is shown as
                        // about 6.21.
                        startValueText.setText(getString(R.string.analytics_avg_speed_format_mi,
                                speedExtremes[0] * 0.621371F));
                        endValueText.setText(getString(R.string.analytics_avg_speed_format_mi,
                                speedExtremes[1] * 0.621371F));

                        if(totalDuration > 0L)
                        {
                            // Converts the distance with the same miles factor before the speed
                            // formula; zero duration is handled in the else branch below.
                            speed = (((double) totalDistance * 0.6213709712028503 * .001 / ((double) totalDuration * .1)) * 3600.0);
                            totalValueText.setText(getString(R.string.analytics_avg_speed_format_mi, speed));
                        }
                        else
                        {
                            totalValueText.setText(getString(R.string.analytics_avg_speed_format_mi, 0.F));
                        }
                    }
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                break;
            case 4:
                try
                {
                    shiftByPeriod(startCal, calorieExtremeIndices[0]);
                    startValueText.setText(getString(R.string.total_calories_format,
                            calorieExtremes[0]));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                try
                {
                    shiftByPeriod(endCal, calorieExtremeIndices[1]);
                    endValueText.setText(getString(R.string.total_calories_format,
                            calorieExtremes[1]));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                try
                {
                    // The average here is the summed intensity values divided by periodCount,
                    // shown with the calories format.
                    totalValueText.setText(getString(R.string.total_calories_format,
                            totalCalories));
                }
                catch(Exception e)
                {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                break;
        }

        // Extreme dates are formatted to match the period, and the count uses that period's own
        // average format with periodCount.
        switch(periodSpinner.getSelectedItemPosition())
        {
            case 0:
                startDateText.setText(DateUtils.formatDateTime(getContext(), startCal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                endDateText.setText(DateUtils.formatDateTime(getContext(), endCal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                periodCountText.setText(getString(R.string.analytics_daily_average_format,
                        periodCount));
                break;
            case 1:
                startDateText.setText(DateUtils.formatDateTime(getContext(), startCal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                endDateText.setText(DateUtils.formatDateTime(getContext(), endCal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                periodCountText.setText(getString(R.string.analytics_weekly_average_format,
                        periodCount));
                break;
            case 2:
                startDateText.setText(DateUtils.formatDateTime(getContext(), startCal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                endDateText.setText(DateUtils.formatDateTime(getContext(), endCal.getTimeInMillis(),
                        DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                periodCountText.setText(getString(R.string.analytics_monthly_average_format,
                        periodCount));
                break;
        }
    }

    /**
     * Chooses the right-axis label formatter for a metric. Distance with an unknown unit falls
     * back to the elapsed-time formatter, and speed with an unknown unit, like any index outside 0
     * to 4, returns null.
     */
    @Nullable
    private ValueFormatter createYAxisFormatter(int metricIndex)
    {
        switch(metricIndex)
        {
            case 1:
                return new PedometerHelper.ElapsedTimeFormatter();
            case 2:
                if(unitPreference.equals(getString(R.string.preference_distance_unit_km)))
                {
                    return new PedometerHelper.KilometersFormatter();
                }
                else if(unitPreference.equals(getString(R.string.preference_distance_unit_mi)))
                {
                    return new PedometerHelper.MilesFromMetersFormatter();
                }

                return new PedometerHelper.ElapsedTimeFormatter();
            case 3:
                if(unitPreference.equals(getString(R.string.preference_distance_unit_km)))
                {
                    return new PedometerHelper.OneDecimalFormatter();
                }
                else if(unitPreference.equals(getString(R.string.preference_distance_unit_mi)))
                {
                    return new PedometerHelper.MilesFormatter();
                }

                break;
            case 4:
                return new PedometerHelper.WholeNumberFormatter();
            case 0:
                return new PedometerHelper.RoundedIntFormatter();
        }

        return null;
    }
}
