/*
 * Shows a bar chart that compares per-day pedometer totals over a user-chosen date range with the
 * same weekday one week earlier and the same day 28 days earlier. onViewCreated sets up the
 * spinner, the date buttons and the chart, then calls loadRecords. loadRecords queries the step
 * table on a background task and posts the rows to a LiveData in the view model. The observer
 * registered in onCreateView sums the rows into five stacked BarDataSets kept in dataSets, and
 * updateChart shows the one matching the spinner position. startDate, endDate and periodMode are
 * shared by all of these steps, and periodMode must be read before the observer fires.
 */
package com.bn.sketch.pedometer.Analytics;

import app.data.StepRecord;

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

import com.bn.sketch.pedometer.R;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ui2.DatePickerFragment;
import app.ui2.IconListAdapter;
import app.ui2.PedometerHelper;
import app.ui2.ProgressTask;
import app.ui2.SpinnerItem;

/**
 * Fragment that owns the chart state; its date range starts as one month back from now and changes
 * through the two date buttons.
 */
public class AnalyticsCompareFragment extends Fragment {
    private CombinedChart chart;
    private MaterialButton startButton ,endButton;
    private DatePickerFragment datePickerHelper;
    /**
     * Saved range preference string, compared against the metric and imperial resources to pick
     * distance and speed labels and formatters.
     */
    private String periodMode;
    private AnalyticsViewModel viewModel;
    /**
     * Range bounds in epoch milliseconds; bar index 0 is startDate and each later index is one
     * more day.
     */
    private long startDate, endDate;
    private int dayCount;
    private AppCompatSpinner spinner;
    /**
     * One stacked data set per spinner position: 0 steps, 1 movement time, 2 distance, 3 speed, 4
     * energy. Entries stay null until the first query result arrives.
     */
    private BarDataSet[] dataSets = new BarDataSet[5];
    /**
     * Set from the spinner callback; updateChart reads the spinner position directly instead.
     */
    private int selectedMode;

    /**
     * Picks the formatter for the numbers drawn on the bars, using the same index scheme as
     * dataSets. It returns null for an index outside 0 to 4, and for index 3 when periodMode
     * matches neither unit string.
     */
    private ValueFormatter createValueFormatter(int selectedType){
        switch (selectedType) {
            case 0:
                return new PedometerHelper.ZeroBlankWholeNumberFormatter();
            case 1:
                return new PedometerHelper.ZeroBlankElapsedTimeFormatter();
            case 2:
                if (periodMode.equals(getString(R.string.range_metric))){
                    return new PedometerHelper.ZeroBlankKilometersFormatter();
                }else if (periodMode.equals(getString(R.string.range_imperial))){
                    return new PedometerHelper.ZeroBlankMilesFromMetersFormatter();
                }
                // When periodMode is neither metric nor imperial, distance values fall back to the
                // elapsed-time formatter.
                return new PedometerHelper.ZeroBlankElapsedTimeFormatter();
            case 3:
                if (periodMode.equals(getString(R.string.range_metric))){
                    return new PedometerHelper.ZeroBlankDecimalFormatter();
                }else if (periodMode.equals(getString(R.string.range_imperial))){
                    return new PedometerHelper.ZeroBlankMilesFormatter();
                }
                break;
            case 4:
                return new PedometerHelper.ZeroBlankRoundedFormatter();
        }
        return null;
    }

    /**
     * Counterpart of createValueFormatter for the right-axis labels, with the same branches and
     * the same null results.
     */
    private ValueFormatter createAxisFormatter(int selectedType) {
        switch (selectedType) {
            case 0:
                return new PedometerHelper.RoundedIntFormatter();
            case 1:
                return new PedometerHelper.ElapsedTimeFormatter();
            case 2:
                if (periodMode.equals(getString(R.string.range_metric))){
                    return new PedometerHelper.KilometersFormatter();
                }else if (periodMode.equals(getString(R.string.range_imperial))){
                    return new PedometerHelper.MilesFromMetersFormatter();
                }
                return new PedometerHelper.ElapsedTimeFormatter();
            case 3:
                if (periodMode.equals(getString(R.string.range_metric))){
                    return new PedometerHelper.OneDecimalFormatter();
                }else if (periodMode.equals(getString(R.string.range_imperial))){
                    return new PedometerHelper.MilesFormatter();
                }
                break;
            case 4:
                return new PedometerHelper.WholeNumberFormatter();
        }
        return null;
    }

    /**
     * Swaps the chart to the data set for the current spinner position and rescales the x axis. It
     * runs both from the spinner listener and after each new query result, so it must tolerate a
     * chart that is not yet built and a data set that is still null.
     */
    private void updateChart(){
        try {
            int selectedMode = spinner.getSelectedItemPosition();

            if (chart==null) return;

            CombinedData combinedData = new CombinedData();

            // A null entry means data has not loaded yet, and the chart then gets an empty
            // CombinedData.
            BarDataSet barDataSet = dataSets[selectedMode];
            if (barDataSet != null) {
                BarData barData = new BarData(barDataSet);
                combinedData.setData(barData);
            }

            chart.setData(combinedData);
            chart.notifyDataSetChanged();

            // Only the right axis carries labels, because the left axis is disabled in
            // onViewCreated.
            chart.getAxisRight().setValueFormatter(createAxisFormatter(selectedMode));

            final AxisBase xAxis = chart.getXAxis();
            // Half a unit of padding on each side keeps the first and last bars whole; for 31 days
            // the axis runs from -0.5 to 30.5.
            xAxis.setAxisMinimum(combinedData.getXMin() - 0.5f);
            xAxis.setAxisMaximum(combinedData.getXMax() + 0.5f);
            chart.invalidate();
        }catch (Exception e){
            PedometerHelper.logError(this.toString() + ":ChangeMode:" + e.getMessage());
        }
    }

    /**
     * Runs the query off the main thread, and the result reaches the chart only through the view
     * model's LiveData and the observer.
     */
    private void loadRecords(){
        new ProgressTask(getContext(),false, new ProgressTask.Worker2() {
            @Override
            public Object doInBackground(Object... objects) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(startDate);
                    // The lower bound moves 28 days before startDate so the last-month series has
                    // rows for the first bar.
                    c.add(Calendar.DAY_OF_YEAR, -28);

                    // The doubled percent sign survives String.format as a single percent for
                    // SQLite's strftime. The comparison is against midnight of that date, scaled
                    // to milliseconds by 1000 to match s_date.
                    String query = String.format(Locale.US, "SELECT * from t_step where s_date >= 1000 * strftime('%%s', date('%d-%02d-%02d'))",
                            c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    c.setTimeInMillis(endDate);
                    // The '+1 day' modifier makes the upper bound the start of the day after
                    // endDate, so the whole end day is included while the bound stays exclusive.
                    query += String.format(Locale.US, " and s_date < 1000 * strftime('%%s', date('%d-%02d-%02d', '+1 day'))",
                            c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    SimpleSQLiteQuery sQ = (new SimpleSQLiteQuery(query));
                    return MainRoom.getInstance(getContext()).getStepDao().query(sQ);
                }catch (Exception e){
                    PedometerHelper.logError(this.toString() + ":NormalAsyncTaskRun:" + e.getMessage());
                }
                return null;
            }

            @Override
            public void onResult(Object data) {
                try {
                    // A failed query returns null, and the previous chart data is then left in
                    // place.
                    if (data==null) return;
                    viewModel.getRoomCompare().setValue((List<StepRecord>) data);
                }catch (Exception e){
                    PedometerHelper.logError(this.toString() + ":NormalAsyncTaskOnFinish:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds the stacked data set for one spinner index and stores it in dataSets, replacing any
     * earlier set. The three stack slots are the chosen period, one week earlier and one month
     * earlier, and they take the three colors and labels in that order.
     */
    private void setupDataSet(int mode,List entries,String label){
        // sort by x-value
        Collections.sort(entries, new EntryXComparator());
        // The comparator sort runs before the set is built; entries are added in increasing index
        // order anyway.
        dataSets[mode] = new BarDataSet(entries, label);
        dataSets[mode].setValueTextSize(12f);
        dataSets[mode].setDrawIcons(false);
        dataSets[mode].setColors(ContextCompat.getColor(getContext(), R.color.colorThisWeek),
                ContextCompat.getColor(getContext(), R.color.colorLastWeek), ContextCompat.getColor(getContext(), R.color.colorLastMonth));
        dataSets[mode].setStackLabels(new String[]{label,
                getString(R.string.last_week),
                getString(R.string.last_month),
        });
        dataSets[mode].setValueFormatter(createValueFormatter(mode));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_analytic_compare, container, false);
        try {
            viewModel = new ViewModelProvider(this).get(AnalyticsViewModel.class);
            // Observer tied to the view lifecycle; it rebuilds every data set from scratch on each
            // query result, so nothing carries over between ranges.
            viewModel.getRoomCompare().observe(getViewLifecycleOwner(), new Observer<List<StepRecord>>() {
                @Override
                public void onChanged(@Nullable List<StepRecord> list) {
                    // The count is inclusive of both ends; if daysBetween returns 2, there are 3
                    // bars.
                    dayCount = PedometerHelper.daysBetween(startDate, endDate)+1;

                    // The first index picks the series: 0 is the record's own day, 1 is a week
                    // later, 2 is 28 days later.
                    long[][] steps = new long[3][dayCount];
                    double[][] intensities = new double[3][dayCount];
                    double[][] distances = new double[3][dayCount];
                    long[][] times = new long[3][dayCount];

                    // Records with a null date are skipped, and any other null field counts as
                    // zero.
                    for (StepRecord s : list){
                        Double date = s.getDate();
                        if (date==null) continue;
                        // Offset from startDate; it is negative for the rows fetched from the 28
                        // days before the range.
                        int dayIndex = PedometerHelper.daysBetween(startDate,date.longValue());
                        Double step = s.getStep();
                        long iStep = 0;
                        if (step!=null) iStep = step.longValue();

                        Double intensity = s.getIntensity();
                        double dIntensity = 0.0f;
                        if (intensity!=null) dIntensity = intensity;

                        Double distance = s.getDistance();
                        double dDistance = 0.0f;
                        if (distance!=null) dDistance = distance;

                        Double time = s.getTime();
                        long iTime = 0;
                        if (time!=null) iTime = time.longValue();

                        // Each series only keeps indices inside the range. A row 10 days before
                        // startDate has index -10, is skipped for series 0, gives -3 and is
                        // skipped for series 1, then gives 18 and lands in series 2 when dayCount
                        // exceeds 18.
                        if (dayIndex >=0 && dayIndex <dayCount){
                            steps[0][dayIndex] += iStep;
                            intensities[0][dayIndex] += dIntensity;
                            distances[0][dayIndex] += dDistance;
                            times[0][dayIndex] += iTime;
                        }

                        // Adding 7 places this row on the bar one week later, so that bar's second
                        // stack shows the same weekday of the previous week.
                        dayIndex +=7;
                        if (dayIndex >=0 && dayIndex <dayCount){
                            steps[1][dayIndex] += iStep;
                            intensities[1][dayIndex] += dIntensity;
                            distances[1][dayIndex] += dDistance;
                            times[1][dayIndex] += iTime;
                        }
                        // Now 28 in total, since 7 plus 21 equals 28, matching the 28-day lookback
                        // in the query.
                        dayIndex +=21;
                        if (dayIndex >=0 && dayIndex <dayCount){
                            steps[2][dayIndex] += iStep;
                            intensities[2][dayIndex] += dIntensity;
                            distances[2][dayIndex] += dDistance;
                            times[2][dayIndex] += iTime;
                        }
                    }

                    // Indices follow the dataSets and spinner order, so the index 4 list holds
                    // intensities.
                    List<BarEntry>[] stackedValues = new List[5];
                    for (int i=0;i<5;i++){
                        stackedValues[i] = new ArrayList<>();
                    }

                    // One entry per day, even for days with no rows, so the x positions 0 to
                    // dayCount-1 line up with DateAxisFormatter.
                    for (int i=0;i<dayCount;i++){
                        final float f_i = (float)i;
                        stackedValues[0].add(new BarEntry(f_i, new float[]{steps[0][i],steps[1][i],steps[2][i]}));
                        stackedValues[4].add(new BarEntry(f_i, new float[]{(float) intensities[0][i],(float) intensities[1][i],(float) intensities[2][i]}));

                        stackedValues[2].add(new BarEntry(f_i, new float[]{(float) distances[0][i],(float) distances[1][i],(float) distances[2][i]}));
                        // Movement time is scaled by 0.1 before it is charted, and the speed below
                        // divides by this scaled value.
                        double value = times[0][i]*0.1;
                        double value1 = times[1][i]*0.1;
                        double value2 = times[2][i]*0.1;

                        stackedValues[1].add(new BarEntry(f_i, new float[]{(float) value,(float) value1,(float) value2}));

                        float speed1 = 0;
                        float speed2 = 0;
                        float speed3 = 0;
                        // The guard leaves speed at 0 when there is no time and avoids dividing by
                        // zero. For example, a distance of 1500 and a value of 900 give 1.5 / 900
                        // * 3600 = 6.
                        if (value >0){
                            speed1 = (float)((distances[0][i]*0.001)/value*3600);   // km/h
                        }
                        if (value1 >0){
                            speed2 = (float)((distances[1][i]*0.001)/value1*3600);   // km/h
                        }
                        if (value2 >0){
                            speed3 = (float)((distances[2][i]*0.001)/value2*3600);   // km/h
                        }
                        stackedValues[3].add(new BarEntry(f_i, new float[]{speed1,speed2,speed3}));
                    }

                    // The mode arguments must match the index of each list in stackedValues.
                    setupDataSet(0,stackedValues[0], getString(R.string.steps));
                    setupDataSet(4,stackedValues[4], getString(R.string.energy_used));
                    setupDataSet(1,stackedValues[1], getString(R.string.movement_time));
                    // If periodMode matches neither unit string, the distance and speed sets are
                    // not rebuilt and keep any earlier data.
                    if (periodMode.equals(getString(R.string.range_metric))) {
                        setupDataSet(2, stackedValues[2], getString(R.string.distance_km));
                        setupDataSet(3, stackedValues[3], getString(R.string.speed_kmh2));
                    }else if (periodMode.equals(getString(R.string.range_imperial))) {
                        setupDataSet(2, stackedValues[2], getString(R.string.distance_mil));
                        setupDataSet(3, stackedValues[3], getString(R.string.speed_mph2));
                    }

                    updateChart();
                }
            });
        }catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onCreateView:" + e.getMessage());
        }

        // Default range: from one calendar month ago to now, assigned before onViewCreated formats
        // the buttons and starts the first load.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.MONTH, -1);
        // Integer division floors to a multiple of 86400000, which is midnight UTC of that day
        // rather than local midnight.
        startDate = (c.getTimeInMillis() / 86400000) * 86400000;
        endDate = System.currentTimeMillis();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // periodMode is read before loadRecords, so the observer and the formatters always see
            // a value; on any failure it falls back to metric.
            periodMode = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.range_saved), getString(R.string.range_metric));
        }catch (Exception e){
            periodMode = getString(R.string.range_metric);
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }

        spinner = view.findViewById(R.id.spChartNavigation);
        // Initializing the ArrayList
        ArrayList<SpinnerItem> itemList = new ArrayList();

        // Adding ITEMS to ArrayList
        itemList.add(new SpinnerItem(getString(R.string.item_steps), R.drawable.vector_analytics_footsteps));
        itemList.add(new SpinnerItem(getString(R.string.item_movement_time), R.drawable.vector_analytics_clock));
        itemList.add(new SpinnerItem(getString(R.string.distance2), R.drawable.vector_analytics_distance));
        itemList.add(new SpinnerItem(getString(R.string.speed), R.drawable.vector_analytics_speed));
        itemList.add(new SpinnerItem(getString(R.string.energy), R.drawable.vector_analytics_kcal));

        // The items are added in the same order as the dataSets indices, so a spinner position
        // doubles as a data set index.
        spinner.setAdapter(new IconListAdapter(getContext(), R.layout.row_layout_icons, R.id.text1, itemList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                // Selecting an item redraws from the data sets already built, without querying
                // again.
                selectedMode = position;
                updateChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        datePickerHelper = new DatePickerFragment();

        startButton = view.findViewById(R.id.btnStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (datePickerHelper == null) return;

                    // The start date may be picked no later than two days before endDate, floored
                    // to a UTC day; 0 is passed for the other bound.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(endDate);
                    c.add(Calendar.DAY_OF_YEAR, -2);
                    datePickerHelper.setDateRange(0, (c.getTimeInMillis()/86400000)*86400000);
                    c.setTimeInMillis(startDate);

                    datePickerHelper.showPicker(getParentFragmentManager(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePickerFragment.OnDateChosenListener() {
                        @Override
                        public void onDateChosen(long dateMillis) {
                            // The new start is applied as picked and a reload follows.
                            // DateAxisFormatter reads startDate on every call, so the axis labels
                            // move along with it.
                            startDate = dateMillis;
                            startButton.setText(DateUtils.formatDateTime(getContext(), startDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                            loadRecords();
                        }
                    });
                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }
            }
        });

        endButton = view.findViewById(R.id.btnEnd);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (datePickerHelper == null) return;
                    Calendar c = Calendar.getInstance();
                    // Mirrors the start button: the end date must be at least two days after
                    // startDate.
                    c.setTimeInMillis(startDate);
                    c.add(Calendar.DAY_OF_YEAR, 2);
                    datePickerHelper.setDateRange((c.getTimeInMillis()/86400000)*86400000, 0);
                    c.setTimeInMillis(endDate);
                    datePickerHelper.showPicker(getParentFragmentManager(), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePickerFragment.OnDateChosenListener() {
                        @Override
                        public void onDateChosen(long dateMillis) {
                            endDate = dateMillis;
                            endButton.setText(DateUtils.formatDateTime(getContext(), endDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                            loadRecords();
                        }
                    });

                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }
            }
        });

        // The chart is configured after the spinner listener is set, and updateChart returns early
        // while chart is still null.
        chart = view.findViewById(R.id.combi_chart);
        chart.getDescription().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Bars start at zero, so the right-axis scale is never negative.
        chart.getAxisRight().setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DateAxisFormatter());

        // A type passed in through AnalyticsFragment's arguments takes priority; -1 means no type
        // was given.
        if (AnalyticsFragment.getSelectedType()>=0){
            spinner.setSelection(AnalyticsFragment.getSelectedType());
        }else{
            spinner.setSelection(selectedMode);
        }
        startButton.setText(DateUtils.formatDateTime(getContext(), startDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        endButton.setText(DateUtils.formatDateTime(getContext(), endDate, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        // The first load runs only after the chart, spinner and periodMode are ready, so its
        // result can be drawn at once.
        loadRecords();
    }

    /**
     * Turns a bar index back into a date by adding that many days to the current startDate; the
     * label leaves out the year.
     */
    private class DateAxisFormatter extends ValueFormatter {
        private Context context;
        private Calendar calendar;

        DateAxisFormatter()
        {
            calendar = Calendar.getInstance();
            context = getContext();
        }


        @Override
        public String getFormattedValue(float value) {
            // The calendar is reset from startDate on each call, so the days added by earlier
            // calls do not pile up.
            calendar.setTimeInMillis(startDate);
            calendar.add(Calendar.DAY_OF_YEAR, (int)value);
            return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), DateUtils.FORMAT_NO_YEAR);
        }
    }

}
