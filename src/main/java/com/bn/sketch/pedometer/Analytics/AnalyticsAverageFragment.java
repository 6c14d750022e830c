/*
 * Shows a stacked bar chart of pedometer records around a chosen base day, for one of five
 * measures (steps, active minutes, distance, speed, intensity) over a 24-hour, 7-day or 28-day
 * range. Picking a range or a date calls loadRoomData, which queries the step table through a
 * ProgressTask and puts the list into the view model. The observer on that list runs
 * buildChartData, which rebuilds all five data sets at once, then updateChart draws the one the
 * type spinner selects. Each bar stacks three values: the plain value for that hour or day, a
 * 7-day average and a 28-day average. The view model's date is the shared base day read by the
 * query, the binning, the date labels and the navigation buttons.
 */
package com.bn.sketch.pedometer.Analytics;

import app.data.StepRecord;

import androidx.sqlite.db.SimpleSQLiteQuery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.bn.sketch.pedometer.R;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ui2.IconListAdapter;
import app.ui2.SpinnerItem;
import app.ui2.ProgressTask;
import app.ui2.PedometerHelper;
import app.ui2.DatePickerFragment;

public class AnalyticsAverageFragment extends Fragment {
    /**
     * Last type spinner position, kept on the fragment instance so a rebuilt view can restore it
     * when the parent fragment reports no type.
     */
    private int typeIndex;
    /**
     * Last range spinner position, put back into the range spinner in onViewCreated.
     */
    private int rangeIndex;
    private AnalyticsViewModel viewModel;
    private AppCompatSpinner typeSpinner;
    private AppCompatSpinner rangeSpinner;
    private MaterialTextView dateLabel;
    private CombinedChart chart;
    private SharedPreferences preferences;
    /**
     * Read once in onViewCreated and used to pick the labels and formatters for distance and
     * speed, so a changed unit shows only after the view is created again.
     */
    private String unitSetting;
    /**
     * One data set per type spinner position: 0 steps, 1 active minutes, 2 distance, 3 speed, 4
     * intensity. Slots stay null until the first buildChartData, and updateChart draws nothing
     * while the selected slot is null.
     */
    private BarDataSet[] dataSets = new BarDataSet[5];

    /**
     * Turns an x index into the date of that bar, counted back from the view model's base date so
     * the last bar is the base day. On the 7-day range x=6 gives the base date and x=0 six days
     * earlier; on the 28-day range the offset is x minus 27. Any other range adds nothing and
     * every label shows the base date.
     */
    private class DateFormatter extends ValueFormatter {
        /**
         * Reused on every call; each call first resets it to the base date, so earlier offsets do
         * not pile up.
         */
        private Calendar calendar = Calendar.getInstance();
        /**
         * Captured when the formatter is built in updateChart, while the fragment is attached.
         */
        private Context context = getContext();

        @Override
        public String getFormattedValue(float value) {
            calendar.setTimeInMillis(viewModel.getDate().getValue());
            switch (rangeSpinner.getSelectedItemPosition()) {
                case 1:
                    calendar.add(Calendar.DAY_OF_YEAR, (int) value - 6);
                    break;
                case 2:
                    calendar.add(Calendar.DAY_OF_YEAR, (int) value - 27);
                    break;
            }
            // FORMAT_NO_YEAR keeps the label to day and month.
            return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), DateUtils.FORMAT_NO_YEAR);
        }
    }

    /**
     * Labels the 24-hour axis by filling the analytics_days string with the whole part of x, so
     * 13.0 passes 13.
     */
    private class CountFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            return getString(R.string.analytics_days, (int) value);
        }
    }

    /**
     * Gives the legend label for a data set index, in the same order as dataSets. Distance and
     * speed depend on unitSetting; speed with a unit other than km or mi, and any index outside 0
     * to 4, get null.
     */
    private String getLabel(int position) {
        switch (position) {
            case 0:
                return getString(R.string.label_step_count);

            case 1:
                return getString(R.string.label_active_minutes);

            case 2:
                if (unitSetting.equals(getString(R.string.unit_km))) {
                    return getString(R.string.distance_metres);
                } else if (unitSetting.equals(getString(R.string.unit_mi))) {
                    return getString(R.string.distance_miles);
                }
                return getString(R.string.label_active_minutes);

            case 3:
                if (unitSetting.equals(getString(R.string.unit_km))) {
                    return getString(R.string.speed_kmh);
                } else if (unitSetting.equals(getString(R.string.unit_mi))) {
                    return getString(R.string.speed_mph);
                }
                break;

            case 4:
                return getString(R.string.label_intensity);
        }
        return null;
    }

    /**
     * Picks the formatter for the numbers drawn on the bars, using the same index order and unit
     * choices as getLabel.
     */
    private ValueFormatter createValueFormatter(int position) {
        switch (position) {
            case 0:
                return new PedometerHelper.ZeroBlankWholeNumberFormatter();

            case 1:
                return new PedometerHelper.ZeroBlankElapsedTimeFormatter();

            case 2:
                if (unitSetting.equals(getString(R.string.unit_km))) {
                    return new PedometerHelper.ZeroBlankKilometersFormatter();
                } else if (unitSetting.equals(getString(R.string.unit_mi))) {
                    return new PedometerHelper.ZeroBlankMilesFromMetersFormatter();
                }
                return new PedometerHelper.ZeroBlankElapsedTimeFormatter();

            case 3:
                if (unitSetting.equals(getString(R.string.unit_km))) {
                    return new PedometerHelper.ZeroBlankDecimalFormatter();
                } else if (unitSetting.equals(getString(R.string.unit_mi))) {
                    return new PedometerHelper.ZeroBlankMilesFormatter();
                }
                break;

            case 4:
                return new PedometerHelper.OneDecimalFormatter();
        }
        return null;
    }

    /**
     * Picks the x label style by range position: counts for 24 hours, dates for 7 and 28 days,
     * null for any other position.
     */
    private ValueFormatter createXAxisFormatter(int position) {
        switch (position) {
            case 0:
                return new AnalyticsAverageFragment.CountFormatter();

            case 1:
            case 2:
                return new AnalyticsAverageFragment.DateFormatter();
        }
        return null;
    }

    /**
     * Formatter for the right axis, the only y axis shown; follows the same type and unit choices
     * as createValueFormatter.
     */
    private ValueFormatter createRightAxisFormatter(int position) {
        switch (position) {
            case 0:
                return new PedometerHelper.RoundedIntFormatter();

            case 1:
                return new PedometerHelper.ElapsedTimeFormatter();

            case 2:
                if (unitSetting.equals(getString(R.string.unit_km))) {
                    return new PedometerHelper.KilometersFormatter();
                } else if (unitSetting.equals(getString(R.string.unit_mi))) {
                    return new PedometerHelper.MilesFromMetersFormatter();
                }
                return new PedometerHelper.ElapsedTimeFormatter();

            case 3:
                if (unitSetting.equals(getString(R.string.unit_km))) {
                    return new PedometerHelper.OneDecimalFormatter();
                } else if (unitSetting.equals(getString(R.string.unit_mi))) {
                    return new PedometerHelper.MilesFormatter();
                }
                break;

            case 4:
                return new PedometerHelper.WholeNumberFormatter();
        }
        return null;
    }

    /**
     * Redraws from the cached data set for the current type, so switching type needs no new query.
     * Both positions are read fresh from the spinners rather than from typeIndex and rangeIndex.
     */
    private void updateChart() {
        try {
            int typePosition = typeSpinner.getSelectedItemPosition();
            int rangePosition = rangeSpinner.getSelectedItemPosition();
            if (chart != null && dataSets[typePosition] != null) {
                CombinedData combinedData = new CombinedData();
                // Only bar data goes into the combined container, so one data set is the whole
                // chart.
                combinedData.setData(new BarData(dataSets[typePosition]));
                chart.setData(combinedData);
                // Makes the chart recompute its bounds from the new data before the axis limits
                // are set and it is drawn.
                chart.notifyDataSetChanged();
                XAxis xAxis = chart.getXAxis();
                xAxis.setValueFormatter(createXAxisFormatter(rangePosition));
                // Pads the x range by one unit on each side so the first and last bars are not cut
                // at the edge; for 7 days x runs 0 to 6, so the axis spans -1 to 7.
                xAxis.setAxisMinimum(combinedData.getXMin() - 1.0f);
                xAxis.setAxisMaximum(combinedData.getXMax() + 1.0f);
                // The right axis formatter depends on the type, so it is replaced on each update
                // along with the data.
                chart.getAxisRight().setValueFormatter(createRightAxisFormatter(typePosition));
                chart.invalidate();
            }
        } catch (Exception e) {
            // Failures while redrawing are logged and not rethrown.
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Bins the records into three rows per measure and turns them into stacked entries for all
     * five data sets. Row 0 holds the plain values of the shown range; rows 1 and 2 collect values
     * for the 7-day and 28-day averages, which are divided by 7 and 28 when the entries are made.
     * Records dated after the base day fall in no window and are ignored.
     */
    private void buildChartData(List<StepRecord> stepRecords) {
        try {
            // Get baseline date
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(viewModel.getDate().getValue());
            int baseYear = calendar.get(Calendar.YEAR);

            // Initialise data arrays
            long[][] steps;
            double[][] intensity;
            double[][] distance;
            double[][] minutes;
            int dayCount;
            // Rows have 24 hour slots for the 24-hour range; for 7 and 28 days they have 35 and 56
            // daily slots, the shown days plus room for 28-day sums reaching back from the
            // earliest shown day. dayCount is the number of bars.
            switch (rangeSpinner.getSelectedItemPosition()) {
                case 1:
                    steps = new long[3][35];
                    intensity = new double[3][35];
                    distance = new double[3][35];
                    minutes = new double[3][35];
                    dayCount = 7;
                    break;

                case 2:
                    steps = new long[3][56];
                    intensity = new double[3][56];
                    distance = new double[3][56];
                    minutes = new double[3][56];
                    dayCount = 28;
                    break;

                case 0:
                    steps = new long[3][24];
                    intensity = new double[3][24];
                    distance = new double[3][24];
                    minutes = new double[3][24];
                    dayCount = 24;
                    break;

                default:
                    steps = null;
                    intensity = null;
                    distance = null;
                    minutes = null;
                    dayCount = 0;
                    break;
            }

            // With no records every sum stays zero, and the entries below are still built, all
            // with zero values.
            if (stepRecords.size() > 0) {
                Calendar recordCalendar = Calendar.getInstance();
                for (StepRecord stepRecord : stepRecords) {
                    Double timestamp = stepRecord.getDate();
                    // Records without a date are skipped altogether.
                    if (timestamp != null) {
                        // Get calendar
                        recordCalendar.setTimeInMillis(timestamp.longValue());

                        // Values
                        Double d = stepRecord.getStep();
                        // Missing step, intensity, distance or time values count as zero; steps
                        // and time are truncated to whole numbers.
                        long steps2 = d != null ? d.longValue() : 0;
                        Double d2 = stepRecord.getIntensity();
                        double intensity2 = d2 != null ? d2 : 0;
                        Double d3 = stepRecord.getDistance();
                        double distance2 = d3 != null ? d3 : 0;
                        Double d4 = stepRecord.getTime();
                        long time = d4 != null ? d4.longValue() : 0;
                        int recordYear = recordCalendar.get(Calendar.YEAR);
                        int recordDays = recordCalendar.get(Calendar.DAY_OF_YEAR);
                        // Read again for every record because the next lines may shift it for this
                        // record only.
                        int baseDays = calendar.get(Calendar.DAY_OF_YEAR);
                        // A record in a later calendar year than the base day lies after it and is
                        // skipped.
                        if (recordYear > baseYear) continue;
                        // Day numbers are compared on the record's year: for an earlier year the
                        // base day is pushed forward by that year's length. Base 3 January and a
                        // record on 30 December of a 365-day year give baseDays 368 against
                        // recordDays 364, four days back.
                        if (recordYear < baseYear) baseDays += recordCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);

                        switch (rangeSpinner.getSelectedItemPosition()) {
                            // Hours chart over 24 hours
                            case 0:
                                // Hour slot is the record's local hour, 0 to 23.
                                int hour = recordCalendar.get(Calendar.HOUR_OF_DAY);
                                // A record on the base day counts in every row. Records 1 to 6
                                // days back go to row 1, and records 1 to 27 days back go to row
                                // 2.
                                if (recordDays == baseDays) {
                                    steps[0][hour] += steps2;
                                    intensity[0][hour] += intensity2;
                                    distance[0][hour] += distance2;
                                    // Base-day minutes add time times 0.1 unrounded, while earlier
                                    // days below are rounded first: time 125 adds 12.5 here but 13
                                    // there.
                                    minutes[0][hour] += time * 0.1;
                                    steps[1][hour] += steps2;
                                    intensity[1][hour] += intensity2;
                                    distance[1][hour] += distance2;
                                    minutes[1][hour] += time * 0.1;
                                    steps[2][hour] += steps2;
                                    intensity[2][hour] += intensity2;
                                    distance[2][hour] += distance2;
                                    minutes[2][hour] += time * 0.1;
                                } else if (recordDays >= baseDays - 6 && recordDays < baseDays) {
                                    steps[1][hour] += steps2;
                                    intensity[1][hour] += intensity2;
                                    distance[1][hour] += distance2;
                                    minutes[1][hour] += Math.round(time * 0.1);
                                }
                                // A separate if rather than else-if, so a record 1 to 6 days back
                                // lands in both row 1 and row 2.
                                if (recordDays >= baseDays - 27 && recordDays < baseDays) {
                                    steps[2][hour] += steps2;
                                    intensity[2][hour] += intensity2;
                                    distance[2][hour] += distance2;
                                    minutes[2][hour] += Math.round(time * 0.1);
                                }
                                break;

                            // Day chart over 7 days
                            case 1:
                            // Day chart over 28 days
                            case 2:
                                // Row 0 slots run from 0 for the oldest shown day to dayCount-1
                                // for the base day: with dayCount 7, a record 6 days back gets
                                // slot 0 and one on the base day gets slot 6. Minutes here are
                                // rounded per record, unlike rows 1 and 2 below.
                                if (recordDays >= baseDays - dayCount + 1 && recordDays <= baseDays) {
                                    int slot = recordDays - baseDays + dayCount - 1;
                                    steps[0][slot] += steps2;
                                    intensity[0][slot] += intensity2;
                                    distance[0][slot] += distance2;
                                    minutes[0][slot] += Math.round(time * 0.1);
                                }
                                // Rows 1 and 2 get the same daily values over dayCount+27 days
                                // before the base day plus the base day, placed so the base day is
                                // the last slot: 34 for 7 days, 55 for 28 days. With dayCount 7 a
                                // record 34 days back lands in slot 0.
                                if (recordDays >= baseDays - dayCount - 27 && recordDays <= baseDays) {
                                    int slot = recordDays - baseDays + dayCount + 27;
                                    steps[1][slot] += steps2;
                                    intensity[1][slot] += intensity2;
                                    distance[1][slot] += distance2;
                                    minutes[1][slot] += time * 0.1;
                                    steps[2][slot] += steps2;
                                    intensity[2][slot] += intensity2;
                                    distance[2][slot] += distance2;
                                    minutes[2][slot] += time * 0.1;
                                }
                                break;
                        }
                    }
                }

                // Add totals
                switch (rangeSpinner.getSelectedItemPosition()) {
                    // Day chart over 7 days
                    case 1:
                        // Turns each shown slot of row 1 into a trailing 7-day sum and of row 2
                        // into a trailing 28-day sum, each ending on that day. The loop runs from
                        // the last slot downward, so each slot adds only lower slots that still
                        // hold single-day values; going upward would add sums into sums. For 7
                        // days i runs 34 to 28 and the lowest slot read is 28-27=1.
                        for (int i = steps[1].length - 1; i >= steps[1].length - dayCount; i--) {
                            for (int j = 1; j < 7; j++) {
                                steps[1][i] += steps[1][i - j];
                                intensity[1][i] += intensity[1][i - j];
                                distance[1][i] += distance[1][i - j];
                                minutes[1][i] += minutes[1][i - j];
                            }

                            for (int j = 1; j < 28; j++) {
                                steps[2][i] += steps[2][i - j];
                                intensity[2][i] += intensity[2][i - j];
                                distance[2][i] += distance[2][i - j];
                                minutes[2][i] += minutes[2][i - j];
                            }
                        }
                        break;

                    // Day chart over 28 days
                    case 2:
                        // Same summing for the 28-day range: i runs 55 down to 28, again reading
                        // no lower than slot 1.
                        for (int i = steps[1].length - 1; i >= steps[1].length - dayCount; i--) {
                            for (int j = 1; j < 7; j++) {
                                steps[1][i] += steps[1][i - j];
                                intensity[1][i] += intensity[1][i - j];
                                distance[1][i] += distance[1][i - j];
                                minutes[1][i] += minutes[1][i - j];
                            }

                            for (int j = 1; j < 28; j++) {
                                steps[2][i] += steps[2][i - j];
                                intensity[2][i] += intensity[2][i - j];
                                distance[2][i] += distance[2][i - j];
                                minutes[2][i] += minutes[2][i - j];
                            }
                        }
                        break;
                }
            }

            // Layer data
            List<BarEntry> entries1 = new ArrayList<BarEntry>();
            List<BarEntry> entries3 = new ArrayList<BarEntry>();
            List<BarEntry> entries4 = new ArrayList<BarEntry>();
            List<BarEntry> entries5 = new ArrayList<BarEntry>();
            List<BarEntry> entries6 = new ArrayList<BarEntry>();

            // The 24-hour range needs no summing, since binning already pooled each hour over 7
            // and 28 days; it shows slots 0 to 23. Otherwise the last dayCount slots of rows 1 and
            // 2 are shown, while row 0 is read from 0 because its shown days start there: for 7
            // days i runs 28 to 34 and j runs 0 to 6.
            int fromIndex = 0;
            int toIndex = dayCount;
            if (rangeSpinner.getSelectedItemPosition() != 0) {
                fromIndex = steps[1].length - dayCount;
                toIndex = steps[1].length;
            }
            for (int i = fromIndex; i < toIndex; i++) {
                int j = i - fromIndex;
                // Each bar stacks the plain value, the 7-day average and the 28-day average. Step
                // averages use long division and drop the fraction: 20 steps over 7 gives 2.
                entries1.add(new BarEntry(j,
                        new float[] {
                                steps[0][j],
                                steps[1][i] / 7,
                                steps[2][i] / 28
                        }
                ));
                entries3.add(new BarEntry(j,
                        new float[] {
                                (float) intensity[0][j],
                                (float) (intensity[1][i] / 7),
                                (float) (intensity[2][i] / 28)
                        }
                ));
                entries4.add(new BarEntry(j,
                        new float[] {
                                (float) distance[0][j],
                                (float) (distance[1][i] / 7),
                                (float) (distance[2][i] / 28)
                        }
                ));
                entries5.add(new BarEntry(j,
                        new float[] {
                                (float) minutes[0][j],
                                (float) (minutes[1][i] / 7),
                                (float) (minutes[2][i] / 28)
                        }
                ));
                // Speed is distance times 0.001 divided by minutes, times 3600, taken from the
                // summed values so each average is a ratio of totals and the 7 or 28 cancels. Zero
                // minutes gives 0 instead of dividing. Distance 1500 with minutes 600 gives 1.5 /
                // 600 * 3600 = 9.
                entries6.add(new BarEntry(j,
                        new float[] {
                                minutes[0][j] > 0 ? (float) (distance[0][j] * 0.001 / (float) minutes[0][j] * 3600) : 0,
                                minutes[1][i] > 0 ? (float) (distance[1][i] * 0.001 / minutes[1][i] * 3600) : 0,
                                minutes[2][i] > 0 ? (float) (distance[2][i] * 0.001 / minutes[2][i] * 3600) : 0
                        }
                ));
            }

            // Indexes follow the type spinner order, which lets updateChart pick a data set by
            // spinner position.
            styleDataSet(0, entries1);
            styleDataSet(4, entries3);
            styleDataSet(2, entries4);
            styleDataSet(1, entries5);
            styleDataSet(3, entries6);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Loads records for the current base date and range through a ProgressTask and hands the list
     * to the view model, whose records observer rebuilds the chart.
     */
    private void loadRoomData() {
        new ProgressTask(
                getContext(),
                false,
                new ProgressTask.Worker2() {
                    @Override
                    public void onResult(Object result) {
                        // A failed query yields null, which leaves the previous records and chart
                        // in place.
                        if (result != null) {
                            try {
                                // Setting this LiveData triggers the records observer registered
                                // in onViewCreated.
                                viewModel.getRoomAverage().setValue((List) result);
                            } catch (Exception e) {
                                PedometerHelper.logError(this.toString() + ":NormalAsyncTaskOnFinish:" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public Object doInBackground(Object... params) {
                        try {
                            // Get baseline date
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(viewModel.getDate().getValue());
                            // Base day as yyyy-mm-dd for SQLite's date(); Locale.US keeps the
                            // digits ASCII whatever the device locale.
                            String baseDate = String.format(Locale.US, "%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

                            // Get range
                            String query = null;
                            // Each range loads a few days more than binning reaches back (27, 34
                            // and 55 days). date() subtracts the days from the base date and
                            // strftime('%s') gives that day's midnight UTC in seconds, scaled by
                            // 1000 to match s_date in milliseconds. There is no upper bound; later
                            // records are dropped during binning.
                            switch (rangeSpinner.getSelectedItemPosition()) {
                                case 0: // 24 hours
                                    query = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" + baseDate + "', '-30 days'))";
                                    break;

                                case 1: // 7 days
                                    query = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" + baseDate + "', '-36 days'))";
                                    break;

                                case 2: // 28 days
                                    query = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" + baseDate + "', '-57 days'))";
                                    break;
                            }

                            return MainRoom.getInstance(getContext()).getStepDao().query(new SimpleSQLiteQuery(query));
                        } catch (Exception e) {
                            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                        }
                        return null;
                    }
                }
        );
    }

    /**
     * Builds a new data set for one index and stores it in dataSets, replacing the previous one.
     * Sorting keeps entries in ascending x order; the three colours and stack labels match the
     * three stacked values of each bar, lightest for the plain value.
     */
    private void styleDataSet(int dataSetIndex, List<BarEntry> entries) {
        Collections.sort(entries, new EntryXComparator());
        dataSets[dataSetIndex] = new BarDataSet(entries, getLabel(dataSetIndex));
        dataSets[dataSetIndex].setValueTextSize(12);
        dataSets[dataSetIndex].setDrawIcons(false);
        dataSets[dataSetIndex].setColors(
                ContextCompat.getColor(getContext(), R.color.atg_material_blue_100),
                ContextCompat.getColor(getContext(), R.color.atg_material_blue_400),
                ContextCompat.getColor(getContext(), R.color.atg_material_blue_700)
        );
        dataSets[dataSetIndex].setStackLabels(
                new String[] {
                        getLabel(dataSetIndex),
                        getString(R.string.per_week),
                        getString(R.string.per_month)
                }
        );
        dataSets[dataSetIndex].setValueFormatter(createValueFormatter(dataSetIndex));
    }

    /*-------- Fragment methods --------*/

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.pedometer_analytics_average, viewGroup, false);
        try {
            // Scoped to this fragment, so the date and records belong to this fragment's own view
            // model instance.
            viewModel = new ViewModelProvider(this).get(AnalyticsViewModel.class);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":onCreateView:" + e.getMessage());
        }
        return view;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Get preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Falls back to the km unit when the preference is unset.
        unitSetting = preferences.getString(getString(R.string.setting_unit), getString(R.string.unit_km));

        // Set up type spinner
        typeSpinner = view.findViewById(R.id.analytics_averages_type);
        ArrayList<SpinnerItem> spinnerTypeItems = new ArrayList<SpinnerItem>();
        spinnerTypeItems.add(new SpinnerItem(getString(R.string.step_count), R.drawable.ic_round_directions_walk_24));
        spinnerTypeItems.add(new SpinnerItem(getString(R.string.active_minutes), R.drawable.ic_baseline_access_time_24));
        spinnerTypeItems.add(new SpinnerItem(getString(R.string.distance), R.drawable.ic_outline_location_on_24));
        spinnerTypeItems.add(new SpinnerItem(getString(R.string.speed), R.drawable.ic_baseline_speed_24));
        spinnerTypeItems.add(new SpinnerItem(getString(R.string.intensity), R.drawable.ic_baseline_instant_mix_24));
        typeSpinner.setAdapter(new IconListAdapter(getContext(), R.layout.pedometer_icon_spinner_item, R.id.icon_spinner_item_text_view, spinnerTypeItems));
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view2, int position, long row) {
                // Switching type only redraws, since buildChartData already made all five data
                // sets.
                typeIndex = position;
                updateChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Set up range spinner
        rangeSpinner = view.findViewById(R.id.analytics_averages_range);
        ArrayList<SpinnerItem> spinnerRangeItems = new ArrayList<SpinnerItem>();
        spinnerRangeItems.add(new SpinnerItem(getString(R.string.range_24_hours), -1));
        spinnerRangeItems.add(new SpinnerItem(getString(R.string.range_7_days), -1));
        spinnerRangeItems.add(new SpinnerItem(getString(R.string.range_28_days), -1));
        rangeSpinner.setAdapter(new IconListAdapter(getContext(), R.layout.pedometer_icon_spinner_item, R.id.icon_spinner_item_text_view, spinnerRangeItems));
        rangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view2, int position, long row) {
                // A range change needs a new query, because the lookback, the row sizes and the
                // windows all depend on it.
                rangeIndex = position;
                loadRoomData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Previous button
        AppCompatImageView previousButton = view.findViewById(R.id.analytics_previous_button);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewButton) {
                // Steps back one local calendar day and reloads; there is no lower limit here.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(viewModel.getDate().getValue());
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                viewModel.getDate().setValue(calendar.getTimeInMillis());
                loadRoomData();
            }
        });

        // Next button
        AppCompatImageView nextButton = view.findViewById(R.id.analytics_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewButton) {
                // Compares whole days since the epoch in UTC: the base date moves forward only
                // while the current UTC day number is greater than the base date's, keeping it
                // from passing today.
                long nextDate = viewModel.getDate().getValue() / 86400000L;
                if ((System.currentTimeMillis() / 86400000L > nextDate)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(viewModel.getDate().getValue());
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    viewModel.getDate().setValue(calendar.getTimeInMillis());
                    loadRoomData();
                }
            }
        });

        // Today button
        AppCompatImageView todayButton = view.findViewById(R.id.analytics_today_button);
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewButton) {
                // Resets the base date to the current time and reloads.
                viewModel.getDate().setValue(System.currentTimeMillis());
                loadRoomData();
            }
        });

        // Date label
        dateLabel = view.findViewById(R.id.analytics_date_label);
        dateLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    DatePickerFragment datePicker = new DatePickerFragment();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(viewModel.getDate().getValue());
                    // The upper bound is today's 00:00 UTC.
                    datePicker.setDateRange(0L, System.currentTimeMillis() / 86400000L * 86400000L);
                    datePicker.showPicker(
                            getParentFragmentManager(),
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH),
                            new DatePickerFragment.OnDateChosenListener() {
                                @Override
                                public void onDateChosen(long millis) {
                                    // The chosen millis become the new base date; the date
                                    // observer then updates the label and buttons.
                                    viewModel.getDate().setValue(millis);
                                    loadRoomData();
                                }
                            }
                    );
                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }
            }
        });

        // Create the chart
        chart = view.findViewById(R.id.analytics_chart);
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_data_available));
        // Only the right axis shows values; its formatter is set per type in updateChart.
        chart.getAxisLeft().setEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Bars start from zero on the value axis.
        chart.getAxisRight().setAxisMinimum(0f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps x labels on whole-number slots, matching the integer hours and day
        // indexes of the entries.
        xAxis.setGranularity(1f);

        // Set spinner position from main fragment
        if (AnalyticsFragment.getSelectedType() >= 0) {
            typeSpinner.setSelection(AnalyticsFragment.getSelectedType());
        } else {
            typeSpinner.setSelection(typeIndex);
        }
        // During setup only the spinner listeners call loadRoomData, so the first load comes from
        // the range spinner's selection.
        rangeSpinner.setSelection(rangeIndex);

        // Monitor changes
        viewModel.getDate().observe(
                getViewLifecycleOwner(),
                new Observer<Long>() {
                    @Override
                    public void onChanged(Long dateInMillis) {
                        try {
                            Calendar date = Calendar.getInstance();
                            date.setTimeInMillis(dateInMillis);
                            Calendar today = Calendar.getInstance();
                            // For today the next and today buttons are made unclickable and the
                            // label reads today; yesterday is recognised only as one day of year
                            // less within the same year, and any other date shows the formatted
                            // date.
                            if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                                if (date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                                    nextButton.setClickable(false);
                                    todayButton.setClickable(false);
                                    dateLabel.setText(getString(R.string.today));
                                } else if (date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) - 1) {
                                    nextButton.setClickable(true);
                                    todayButton.setClickable(true);
                                    dateLabel.setText(getString(R.string.yesterday));
                                } else {
                                    nextButton.setClickable(true);
                                    todayButton.setClickable(true);
                                    dateLabel.setText(DateUtils.formatDateTime(requireContext(), dateInMillis, DateUtils.FORMAT_SHOW_DATE));
                                }
                            } else {
                                nextButton.setClickable(true);
                                todayButton.setClickable(true);
                                dateLabel.setText(DateUtils.formatDateTime(requireContext(), dateInMillis, DateUtils.FORMAT_SHOW_DATE));
                            }
                        } catch (Exception e) {
                            PedometerHelper.logError(this.toString() + ":" + "onChanged:" + e.getMessage());
                        }
                    }
                }
        );
        // Each new record list rebuilds all five data sets and then redraws the one for the
        // selected type.
        viewModel.getRoomAverage().observe(
                getViewLifecycleOwner(),
                new Observer<List<StepRecord>>() {
                    @Override
                    public void onChanged(List<StepRecord> stepRecords) {
                        // Build chart data
                        buildChartData(stepRecords);
                        updateChart();
                    }
                }
        );

        // Set today as starting date
        viewModel.getDate().setValue(System.currentTimeMillis());
    }
}
