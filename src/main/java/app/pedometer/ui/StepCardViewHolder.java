/*
 * Fills a pedometer card with a progress wheel that shows steps against a goal, a seven-day step
 * bar chart, and an hourly stacked chart. The hourly chart compares the selected day with the day
 * before and the same day a week earlier. setData hands the map to the superclass, then reads
 * this.data under the keys "day", "type", "data", "goal" and "step". It sums StepRecord entries
 * into daily and hourly arrays and builds both bar sets. updateCharts installs them, and
 * updateStep and updateGoal then refresh the wheel and the selected day's bar. When today is
 * shown, the total also goes to the points manager and to two widget receivers.
 */
package app.pedometer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bn.sketch.ProgressWheel;
import com.bn.sketch.pedometer.ContentsActivity;
import com.bn.sketch.pedometer.MainAppWidget;
import com.bn.sketch.pedometer.MainAppWidget1;
import com.bn.sketch.pedometer.MainPageFragment;
import com.bn.sketch.pedometer.Nudge.AINudge;
import com.bn.sketch.pedometer.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.data.StepRecord;
import app.ui2.InterstitialFragment;
import app.ui2.MapViewHolder;
import app.ui2.PedometerHelper;
import app.ui2.PointManager;
import app.ui2.TextInputFragment;

public class StepCardViewHolder extends MapViewHolder {
    /**
     * Number of days back from today that the card shows, where 0 is today. The click listeners
     * read it to ignore taps on past days, and DateAxisFormatter reads it to date its labels.
     */
    private int dayOffset = 0;
    /**
     * Holds the 24 stacked hourly bars built in setData and shown on sleepChart. It is replaced on
     * each data update.
     */
    private BarDataSet sleepBarSet;
    /**
     * Holds seven daily step bars, where index 6 is the selected day and index 0 is six days
     * before it. updateStep edits index 6 in place.
     */
    private BarDataSet stepBarSet;
    private CombinedChart stepChart;
    private CombinedChart sleepChart;
    private ProgressWheel progressWheel;

    public StepCardViewHolder(View itemView, InterstitialFragment interstitialFragment) {
        super(itemView, interstitialFragment);
        // All view setup shares one try, so a failure part way is logged and leaves the rest of
        // the setup undone.
        try {
            this.progressWheel = itemView.findViewById(R.id.progress_wheel);
            this.progressWheel.setOnClickText1Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Taps do nothing while a past day is shown. For today, the analytics
                        // screen is opened through listener.launchAd rather than started directly.
                        if (StepCardViewHolder.this.dayOffset > 0) {
                            return;
                        }
                        Intent intent = new Intent(StepCardViewHolder.this.listener.getContext(), ContentsActivity.class);
                        intent.putExtra("type", "analytics");
                        StepCardViewHolder.this.listener.launchAd(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":mProgressWheelStep:onClick:" + e.getMessage());
                    }
                }
            });
            this.progressWheel.setOnClickText2Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Goal editing is likewise only offered while today is shown.
                        if (StepCardViewHolder.this.dayOffset > 0) {
                            return;
                        }
                        TextInputFragment textInputFragment = new TextInputFragment();
                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StepCardViewHolder.this.listener.getContext());
                        // The prompt is prefilled with the stored goal string, or with the default
                        // resource when no goal has been stored yet.
                        textInputFragment.showInput(StepCardViewHolder.this.listener.getParentFragmentManager(), StepCardViewHolder.this.listener.getString(R.string.desired_steps_prompt), prefs.getString(StepCardViewHolder.this.listener.getString(R.string.desired_steps_key), StepCardViewHolder.this.listener.getString(R.string.desired_steps_default)), 2, new TextInputFragment.TextEntryListener() {
                            @Override
                            public void onTextEntered(String textEntered) {
                                try {
                                    // Only a positive integer is saved. Empty text is skipped, "0"
                                    // fails the check, and non-numeric text makes parseInt throw,
                                    // which is logged. For example, "8000" is written both to
                                    // preferences and to AINudge.
                                    if (textEntered.length() > 0 && Integer.parseInt(textEntered) >= 1) {
                                        prefs.edit().putString(StepCardViewHolder.this.listener.getString(R.string.desired_steps_key), textEntered).apply();
                                        AINudge.INSTANCE.saveGoal(StepCardViewHolder.this.listener.requireContext(), textEntered);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":Save:" + e.getMessage());
                                }
                            }
                        });
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":mProgressWheelStep:onClick:" + e.getMessage());
                    }
                }
            });
            this.stepChart = itemView.findViewById(R.id.step_chart);
            // The step chart takes no touch and hides both Y axes. Its X axis shows one label per
            // whole day index, taken from DateAxisFormatter.
            this.stepChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            this.stepChart.getDescription().setEnabled(false);
            this.stepChart.setDrawBorders(false);
            this.stepChart.setTouchEnabled(false);
            this.stepChart.getAxisLeft().setEnabled(false);
            this.stepChart.getAxisRight().setEnabled(false);
            XAxis xAxis = this.stepChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1.0f);
            xAxis.setValueFormatter(new DateAxisFormatter());
            this.sleepChart = itemView.findViewById(R.id.sleep_chart);
            this.sleepChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            this.sleepChart.getDescription().setEnabled(false);
            this.sleepChart.getAxisLeft().setEnabled(false);
            // Unlike stepChart, this chart keeps touch enabled, but tap and drag highlighting and
            // double-tap zoom are turned off.
            this.sleepChart.setHighlightPerTapEnabled(false);
            this.sleepChart.setHighlightPerDragEnabled(false);
            this.sleepChart.setDoubleTapToZoomEnabled(false);
            // The right axis starts at zero so that stacked hourly bars grow from a common base.
            this.sleepChart.getAxisRight().setAxisMinimum(0.0f);
            XAxis sleepXAxis = this.sleepChart.getXAxis();
            sleepXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            sleepXAxis.setGranularity(1.0f);
            sleepXAxis.setValueFormatter(new TotalAxisFormatter());
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":MainPageViewHolder:" + e.getMessage());
        }
    }

    /**
     * Installs the bar sets that setData built into fresh CombinedData and pads the X range. The
     * step chart gets half a unit on each side, so indices 0..6 span -0.5..6.5 and the edge bars
     * are not clipped. The hourly chart gets a whole unit, so hours 0..23 span -1..24. A failure
     * here is logged and leaves the charts as they were.
     */
    private void updateCharts() {
        try {
            CombinedData stepsCombinedData = new CombinedData();
            stepsCombinedData.setData(new BarData(this.stepBarSet));
            this.stepChart.setData(stepsCombinedData);
            this.stepChart.notifyDataSetChanged();
            AxisBase xAxis = this.stepChart.getXAxis();
            xAxis.setAxisMinimum(stepsCombinedData.getXMin() - 0.5f);
            xAxis.setAxisMaximum(stepsCombinedData.getXMax() + 0.5f);
            this.stepChart.invalidate();
            CombinedData sleepCombinedData = new CombinedData();
            sleepCombinedData.setData(new BarData(this.sleepBarSet));
            this.sleepChart.setData(sleepCombinedData);
            this.sleepChart.notifyDataSetChanged();
            AxisBase sleepXAxis = this.sleepChart.getXAxis();
            sleepXAxis.setAxisMinimum(sleepCombinedData.getXMin() - 1.0f);
            sleepXAxis.setAxisMaximum(sleepCombinedData.getXMax() + 1.0f);
            this.sleepChart.getAxisRight().setValueFormatter(new PedometerHelper.RoundedIntFormatter());
            this.sleepChart.invalidate();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetCharts:" + e.getMessage());
        }
    }

    /**
     * Turns steps into a wheel angle out of 360. For example, 6000 steps against a goal of 8000
     * gives 270 degrees, and anything past the goal is capped at 360.
     */
    private void updateGoal() {
        try {
            // Requires an Integer under "goal" and a Long under "step". A missing key or a
            // different type throws and is only logged.
            int desiredSteps = ((Integer) this.data.get("goal")).intValue();
            long steps = ((Long) this.data.get("step")).longValue();
            // A goal of zero or less gives an angle of 0 instead of dividing by zero.
            int stepDegree = desiredSteps > 0 ? (int) ((360.0d * steps) / desiredSteps) : 0;
            if (stepDegree > 360) {
                stepDegree = 360;
            }
            this.progressWheel.setProgress(stepDegree, this.listener.getString(R.string.steps_taken, Long.valueOf(steps)), this.listener.getString(R.string.desired, Integer.valueOf(desiredSteps)));
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetGoal:" + e.getMessage());
        }
    }

    /**
     * Refreshes the wheel, then writes the current "step" value into bar index 6 of the data
     * already installed, without rebuilding the set. updateCharts must have run first, or the
     * chart has no data set to edit.
     */
    private void updateStep() {
        updateGoal();
        try {
            CombinedData data = this.stepChart.getCombinedData();
            BarData barData = data.getBarData();
            IBarDataSet barDataSet = barData.getDataSets().get(0);
            barDataSet.getEntryForIndex(6).setY((float) ((Long) this.data.get("step")).longValue());
            this.stepChart.notifyDataSetChanged();
            this.stepChart.invalidate();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetStep:" + e.getMessage());
        }
    }

    @Override
    public void setData(HashMap hashMap) {
        super.setData(hashMap);
        try {
            // Requires an Integer under "day". Any failure in this method before the charts update
            // is caught by the outer handler and logged.
            this.dayOffset = ((Integer) this.data.get("day")).intValue();
            String type = (String) this.data.get("type");
            // Types "data" and "step" both rebuild everything. They differ only in which step
            // value the wheel and bar 6 show, as set further down.
            if (type.equals("data") || type.equals("step")) {
                // Daily totals use index 6 for the selected day. Hourly rows are 0 for the
                // selected day, 1 for the day before and 2 for a week before, each with one slot
                // per hour of the day.
                long dailySteps[] = new long[7];
                long stepsByHour[][] = new long[3][24];
                double[][] distanceStateByHour = new double[3][24];
                double[][] intensityStateByHour = new double[3][24];
                double[][] sleepDurationStateByHour = new double[3][24];
                long stepTotal = 0;
                double intensityTotal = 0.0d;
                long sleepTotal = 0;
                double distanceTotal = 0.0d;
                try {
                    Calendar recordCalendar = Calendar.getInstance();
                    Calendar selectedCalendar = Calendar.getInstance();
                    // selectedCalendar is the selected day: now moved back by dayOffset days.
                    selectedCalendar.add(Calendar.DAY_OF_YEAR, this.dayOffset * (-1));
                    int currentYear = selectedCalendar.get(Calendar.YEAR);
                    for (StepRecord currentRecord : (List<StepRecord>) this.data.get("data")) {
                        Double dateValue = currentRecord.getDate();
                        if (dateValue != null) {
                            recordCalendar.setTimeInMillis(dateValue.longValue());
                            Double stepValue = currentRecord.getStep();
                            long stepCount = stepValue != null ? stepValue.longValue() : 0L;
                            Double intensityValue = currentRecord.getIntensity();
                            double intensityCount = intensityValue != null ? intensityValue.doubleValue() : 0.0d;
                            Double distanceValue = currentRecord.getDistance();
                            double distanceCount = distanceValue != null ? distanceValue.doubleValue() : 0.0d;
                            Double sleepValue = currentRecord.getTime();
                            long sleepCount = sleepValue != null ? sleepValue.longValue() : 0L;
                            int year = recordCalendar.get(Calendar.YEAR);
                            int recordDay = recordCalendar.get(Calendar.DAY_OF_YEAR);
                            // selectedDay is read again for each record, so the year shift below
                            // applies only to the current record.
                            int selectedDay = selectedCalendar.get(Calendar.DAY_OF_YEAR);
                            // count the selected day on from the record's year when the record is from the year before
                            if (year < currentYear) {
                                // For example, with a selected Jan 2 (day 2) and a record from Dec
                                // 30 of a 365-day year (day 364), selectedDay becomes 367.
                                // dayIndex is then 364 + 6 - 367 = 3, three bars left of the
                                // selected day.
                                selectedDay += recordCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                            }
                            // For example, record day 100 with selected day 103 gives index 3.
                            // Records outside the seven-day window are left out of the bars but
                            // can still match an hourly row below.
                            int dayIndex = recordDay + 6 - selectedDay;
                            if (dayIndex >= 0 && dayIndex <= 6) {
                                dailySteps[dayIndex] = dailySteps[dayIndex] + stepCount;
                            }
                            // The hour comes from the record's time in the device's default time
                            // zone.
                            int hour = recordCalendar.get(Calendar.HOUR_OF_DAY);
                            // hourly rows: selected day, the day before, and the same day a week before
                            if (recordDay == selectedDay) {
                                // The hourly chart stacks stepsByHour. Only the selected day's
                                // records add to the totals passed on below.
                                stepsByHour[0][hour] = stepsByHour[0][hour] + stepCount;
                                intensityStateByHour[0][hour] = intensityStateByHour[0][hour] + intensityCount;
                                distanceStateByHour[0][hour] = distanceStateByHour[0][hour] + distanceCount;
                                sleepDurationStateByHour[0][hour] = sleepDurationStateByHour[0][hour] + (sleepCount * 0.1d);
                                stepTotal += stepCount;
                                intensityTotal += intensityCount;
                                distanceTotal += distanceCount;
                                sleepTotal += sleepCount;
                            } else {
                                // Matching is by day of year, so the year shift also covers hourly
                                // rows. For example, a selected Jan 1 becomes 366 against a Dec 31
                                // record (365), which then counts as the day before.
                                if (recordDay == selectedDay - 1) {
                                    stepsByHour[1][hour] = stepsByHour[1][hour] + stepCount;
                                    intensityStateByHour[1][hour] = intensityStateByHour[1][hour] + intensityCount;
                                    distanceStateByHour[1][hour] = distanceStateByHour[1][hour] + distanceCount;
                                    sleepDurationStateByHour[1][hour] = sleepDurationStateByHour[1][hour] + (sleepCount * 0.1d);
                                } else if (recordDay == selectedDay - 7) {
                                    stepsByHour[2][hour] = stepsByHour[2][hour] + stepCount;
                                    intensityStateByHour[2][hour] = intensityStateByHour[2][hour] + intensityCount;
                                    distanceStateByHour[2][hour] = distanceStateByHour[2][hour] + distanceCount;
                                    sleepDurationStateByHour[2][hour] = sleepDurationStateByHour[2][hour] + (sleepCount * 0.1d);
                                }
                            }
                        }
                    }
                } catch (Exception setListException) {
                    // a failing record ends the pass; the charts show what was summed up to it
                    PedometerHelper.logError(toString() + ":SetItem:" + setListException.getMessage());
                }
                try {
                    List<BarEntry> stepEntries = new ArrayList<>();
                    int[] stepColors = new int[7];
                    // Each bar's color is picked by its share of the goal. At or above the goal it
                    // is chartColor5, from 75% chartColor4, from 50% chartColor3, from 25%
                    // chartColor2, and below that chartColor1. For example, 6500 steps against
                    // 8000 is about 81%, so chartColor4. With a goal of 0, every day gets
                    // chartColor5.
                    int goal = ((Integer) this.data.get("goal")).intValue();
                    for (int i = 0; i < 7; i++) {
                        stepEntries.add(new BarEntry(i, (float) dailySteps[i]));
                        long total = dailySteps[i];
                        if (total >= goal) {
                            stepColors[i] = ContextCompat.getColor(this.listener.getContext(), R.color.chartColor5);
                        } else if (total >= 0.75f * goal) {
                            stepColors[i] = ContextCompat.getColor(this.listener.getContext(), R.color.chartColor4);
                        } else if (total >= 0.5f * goal) {
                            stepColors[i] = ContextCompat.getColor(this.listener.getContext(), R.color.chartColor3);
                        } else if (total >= 0.25f * goal) {
                            stepColors[i] = ContextCompat.getColor(this.listener.getContext(), R.color.chartColor2);
                        } else {
                            stepColors[i] = ContextCompat.getColor(this.listener.getContext(), R.color.chartColor1);
                        }
                    }
                    // Entries are added in x order, so sorting leaves them in place and the
                    // per-index colors stay aligned with their bars.
                    Collections.sort(stepEntries, new EntryXComparator());
                    String stepLegend = this.listener.getString(R.string.get_step);
                    this.stepBarSet = new BarDataSet(stepEntries, stepLegend);
                    // Colors go on one per entry in index order, so bar i takes stepColors[i].
                    this.stepBarSet.setColors(stepColors[0], stepColors[1], stepColors[2], stepColors[3], stepColors[4], stepColors[5], stepColors[6]);
                    this.stepBarSet.setValueTextSize(12.0f);
                    this.stepBarSet.setValueFormatter(new IntegerValueFormatter());
                } catch (Exception setStepItemException) {
                    PedometerHelper.logError(toString() + ":SetItem:" + setStepItemException.getMessage());
                }
                try {
                    List<BarEntry> sleepEntries = new ArrayList<>();
                    for (int hour = 0; hour < stepsByHour[0].length; hour++) {
                        // Each hourly bar stacks the selected day, the day before and the week
                        // before in that order. The colors and stack labels below follow the same
                        // order.
                        float[] sleepEntriesArray = {(float) stepsByHour[0][hour], (float) stepsByHour[1][hour], (float) stepsByHour[2][hour]};
                        sleepEntries.add(new BarEntry(hour, sleepEntriesArray));
                    }
                    Collections.sort(sleepEntries, new EntryXComparator());
                    String sleepLegend = this.listener.getString(R.string.get_sleep);
                    this.sleepBarSet = new BarDataSet(sleepEntries, sleepLegend);
                    this.sleepBarSet.setDrawIcons(false);
                    this.sleepBarSet.setDrawValues(false);
                    this.sleepBarSet.setColors(ContextCompat.getColor(this.listener.getContext(), R.color.colorBlue), ContextCompat.getColor(this.listener.getContext(), R.color.colorMagenta), ContextCompat.getColor(this.listener.getContext(), R.color.colorGreen));
                    this.sleepBarSet.setStackLabels(new String[]{this.listener.getString(R.string.today), this.listener.getString(R.string.yesterday), this.listener.getString(R.string.last_7)});
                } catch (Exception setListItemException) {
                    PedometerHelper.logError(toString() + ":SetItem:" + setListItemException.getMessage());
                }
                // For "data", the stored step value becomes the selected day's summed steps. For
                // "step", the value already in the map is kept, so the wheel and bar 6 show it
                // rather than the sum.
                if (!type.equals("step")) {
                    this.data.put("step", Long.valueOf(stepTotal));
                }
                // The order matters: updateStep edits entry 6 of the chart data that updateCharts
                // has just installed.
                updateCharts();
                updateStep();
                ((MainPageFragment) this.listener).updateToday(stepTotal, distanceTotal, intensityTotal, sleepTotal);
                // Only for today: the selected day's total is passed to PointManager and then
                // broadcast to the widgets.
                if (this.dayOffset < 1) {
                    try {
                        // Points are counted from stepTotal, while the broadcast below sends the
                        // map's "step" value, and for type "step" these two can differ.
                        PointManager.INSTANCE.addStepPoints(this.listener.getActivity(), stepTotal);
                        Intent stepIntent = new Intent();
                        // The action and extra keys are built from the package name. Setting an
                        // explicit class sends each broadcast only to that one receiver.
                        stepIntent.setAction(this.listener.requireContext().getPackageName() + ".receive.action");
                        stepIntent.addCategory("android.intent.category.DEFAULT");
                        stepIntent.putExtra(this.listener.requireContext().getPackageName() + ".receive.type", 2);
                        stepIntent.putExtra(this.listener.requireContext().getPackageName() + ".data.step", ((Long) this.data.get("step")).longValue());
                        stepIntent.setClass(this.listener.requireContext(), MainAppWidget.class);
                        this.listener.requireContext().sendBroadcast(stepIntent);
                        // The same intent is reused with its target class changed, so the second
                        // widget gets identical extras.
                        stepIntent.setClass(this.listener.requireContext(), MainAppWidget1.class);
                        this.listener.requireContext().sendBroadcast(stepIntent);
                    } catch (Exception setStepWidgetException) {
                        PedometerHelper.logError(toString() + ":SetItem:" + setStepWidgetException.getMessage());
                    }
                }
            } else if (type.equals("goal")) {
                // A "goal" update only refreshes the wheel and leaves both charts untouched.
                updateGoal();
            }
        } catch (Exception outerException) {
            PedometerHelper.logError(toString() + ":SetItem:" + outerException.getMessage());
        }
    }

    /**
     * Shows bar values as whole numbers. %.0f rounds, so 1234.6 prints as 1235. A formatting
     * failure is logged and gives a null label.
     */
    private class IntegerValueFormatter extends ValueFormatter {
        private IntegerValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            try {
                return String.format("%.0f", Float.valueOf(value));
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":getFormattedValue:" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Labels each hourly X value through the today_total string with the value cut to an int. For
     * example, 7.0 formats the string with 7.
     */
    private class TotalAxisFormatter extends ValueFormatter {
        private TotalAxisFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            try {
                return StepCardViewHolder.this.listener.getString(R.string.today_total, (int) value);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":getFormattedValue:" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Labels step chart indices. Index 6 uses the today string and index 5 the yesterday string.
     * Any other index gets the abbreviated weekday of the date that lies value - 6 days from the
     * selected day. For example, with dayOffset 0 and value 2, it is the weekday four days ago.
     */
    private class DateAxisFormatter extends ValueFormatter {
        /**
         * The context is captured when the formatter is built, during the view holder's
         * constructor.
         */
        private Context context = StepCardViewHolder.this.listener.getContext();

        public DateAxisFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            try {
                if (6.0f == value) {
                    return StepCardViewHolder.this.listener.getString(R.string.today);
                }
                if (5.0f == value) {
                    return StepCardViewHolder.this.listener.getString(R.string.yesterday);
                }
                Calendar calendar = Calendar.getInstance();
                // The date is rebuilt from the current time on every call, so labels follow
                // dayOffset as it is at drawing time.
                calendar.add(Calendar.DAY_OF_YEAR, StepCardViewHolder.this.dayOffset * (-1));
                calendar.add(Calendar.DAY_OF_YEAR, ((int) value) - 6);
                return DateUtils.formatDateTime(this.context, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":getFormattedValue:" + e.getMessage());
                return null;
            }
        }
    }
}
