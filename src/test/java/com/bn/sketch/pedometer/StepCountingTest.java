/*
 * Checks step counting end to end under Robolectric: a simulated accelerometer walk, the counting
 * services, the hourly database save, the midnight and boot refresh alarms, and both home-screen
 * widgets. Tests seed preferences and Room rows, start MainActivity or a service by hand, then
 * poll with waitFor until the view model, the widgets or the alarms show the expected values.
 * startService keeps the last service controller in a field so that stop() can destroy it. stop()
 * first turns the mode preference off and stops the sensor before closing the database.
 */
package com.bn.sketch.pedometer;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static com.bn.sketch.pedometer.Room.MainRoomTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import app.data.StepRecord;
import app.ui2.PedometerHelper;

import com.bn.sketch.pedometer.Nudge.NudgeReceiver;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Shadows that let tests create widgets, read their rendered views, and inspect or fire
     * scheduled alarms.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    /**
     * The most recently started service, destroyed in stop(); the vehicle test also sends it a
     * second start command.
     */
    private ServiceController<? extends StepService> serviceController;

    @After
    public void stop() throws Exception {
        // Turning the mode off ends the manual service's loop and stops the sensor.
        prefs.edit().putBoolean(context.getString(R.string.preference_mode), false).commit();
        // Runs the main-looper work the preference change triggers before the sensor and service
        // are torn down.
        ShadowLooper.idleMainLooper();
        if (StepSensorManager.getInstance().isRunning()) {
            StepSensorManager.getInstance().stop();
        }
        if (serviceController != null) {
            serviceController.destroy();
        }
        TestApplication.closeDatabase();
    }

    @Test
    public void walkingReachesTheHomeTabAndBothWidgets() {
        // Manual mode with the accelerometer added before start-up, so the service finds a sensor
        // to listen to.
        manualMode(true);
        Sensor accelerometer = addAccelerometer();
        int widget = widgets.createWidget(MainAppWidget.class, R.layout.app_widget);
        int widget1 = widgets.createWidget(MainAppWidget1.class, R.layout.app_widget1);
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();

        // Starts the ManualService that MainActivity asked for, using the very intent it sent.
        ManualService service = startService(ManualService.class, lastStarted(ManualService.class));
        walk(accelerometer);
        assertTrue(service.steps > 0);
        // On resume the today page asks the service for its totals.
        controller.pause().resume();
        // Pausing and resuming makes the today page ask the service again; the view model and both
        // widgets must then match the service's count.
        waitFor(() -> Long.valueOf(service.steps).equals(activity.viewModel.Step.getValue()));
        waitFor(() -> String.valueOf(service.steps).equals(stepText(widget)));
        assertEquals(String.valueOf(service.steps), stepText(widget1));
    }

    @Test
    public void hourlySaveWritesTheCountedValues() throws Exception {
        manualMode(true);
        Sensor accelerometer = addAccelerometer();
        ManualService service = startService(ManualService.class, new Intent(context, ManualService.class));
        walk(accelerometer);
        // Values read before the rollover, so the saved row can be compared field by field.
        long steps = service.pendingSteps;
        long time = service.activeTime;
        double distance = service.distanceKm;
        double energy = service.energy;
        assertTrue(steps > 0);

        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        // Moving the last check an hour back makes checkHourRollover see a finished hour and save
        // it.
        service.lastCheck.setTimeInMillis(hourAgo.getTimeInMillis());
        service.checkHourRollover();

        List<StepRecord> rows = offMain(() -> MainRoom.getInstance(context).getStepDao().getAllSteps());
        assertEquals(1, rows.size());
        StepRecord row = rows.get(0);
        // Delta 0 because the record's step count is a double that must match exactly.
        assertEquals(steps, row.getStep(), 0);
        assertEquals(time, row.getTime(), 0);
        assertEquals(distance, row.getDistance(), 1e-9);
        assertEquals(energy, row.getIntensity(), 1e-9);
        // stamped at the end of the hour the steps were counted in
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(row.getDate().longValue());
        assertEquals(hourAgo.get(Calendar.HOUR_OF_DAY), saved.get(Calendar.HOUR_OF_DAY));
        // The row is stamped at minute 59, second 59 of the past hour, and the pending count
        // starts over at 0.
        assertEquals(59, saved.get(Calendar.MINUTE));
        assertEquals(59, saved.get(Calendar.SECOND));
        assertEquals(0, service.pendingSteps);
    }

    @Test
    public void modeButtonStartsManualCountingAndWalkingStartsAutomaticCounting() {
        manualMode(false);
        addAccelerometer();
        MainActivity activity = startMain().get();
        // The mode button should store the mode preference as true and request ManualService.
        activity.findViewById(R.id.btn_mode).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean(context.getString(R.string.preference_mode), false));
        assertNotNull(lastStarted(ManualService.class));

        prefs.edit().putBoolean(context.getString(R.string.preference_sensor), true).commit();
        // With sensor mode on, a walking-enter transition should lead to a start request for
        // AutomaticService, whose start turns the sensor on.
        context.sendBroadcast(transition(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER));
        ShadowLooper.idleMainLooper();
        Intent automatic = lastStarted(AutomaticService.class);
        assertNotNull(automatic);
        startService(AutomaticService.class, automatic);
        assertTrue(StepSensorManager.getInstance().isRunning());

        // Getting into a vehicle stops the count.
        context.sendBroadcast(transition(DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER));
        ShadowLooper.idleMainLooper();
        // Delivers the vehicle transition's start request to the running service as start id 2;
        // the sensor must be off afterwards.
        serviceController.withIntent(lastStarted(AutomaticService.class)).startCommand(0, 2);
        assertFalse(StepSensorManager.getInstance().isRunning());
    }

    @Test
    public void midnightRefreshRearmsItselfAndPushesTodaysTotal() throws Exception {
        // 1200 steps today, which firing the refresh alarm must push to both widgets.
        insertToday(1200.0);
        int widget = widgets.createWidget(MainAppWidget.class, R.layout.app_widget);
        int widget1 = widgets.createWidget(MainAppWidget1.class, R.layout.app_widget1);
        PedometerHelper.scheduleDailyRefresh(context);
        alarms.fireAlarm(refreshAlarm());
        ShadowLooper.idleMainLooper();

        waitFor(() -> "1200".equals(stepText(widget)) && "1200".equals(stepText(widget1)));
        // the receiver's own alarm is at the coming midnight, second 0
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(refreshAlarm().getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // Hour, minute and second are never negative, so a sum of 0 means the new alarm is set
        // exactly at midnight.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) + at.get(Calendar.SECOND));
    }

    @Test
    public void todaysTotalLeavesOutTheSameDayOfLastYear() throws Exception {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // Same day of the year, one year back, with 1000 steps, which today's total of 500 must
        // not include.
        yearAgo.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        insert(yearAgo, 1000.0);
        insertToday(500.0);
        manualMode(true);
        addAccelerometer();
        ManualService service = startService(ManualService.class, new Intent(context, ManualService.class));
        assertEquals(500, service.steps);
    }

    @Test
    public void bootRearmsTheAlarmsAndPushesTodaysTotal() throws Exception {
        insertToday(800.0);
        int widget = widgets.createWidget(MainAppWidget.class, R.layout.app_widget);
        // The boot broadcast should schedule the refresh alarm and a nudge alarm again, and push
        // today's 800 steps to the widget.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();

        assertNotNull(refreshAlarm());
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation != null
                && NudgeReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));
        waitFor(() -> "800".equals(stepText(widget)));
    }

    private void manualMode(boolean mode) {
        // Sensor mode is turned off so that only the manual service counts, and both flags go in
        // one commit.
        prefs.edit().putBoolean(context.getString(R.string.preference_sensor), false)
                .putBoolean(context.getString(R.string.preference_mode), mode).commit();
    }

    /** There is no Play Store here, so ARCore's check for it finds no install service to bind. */
    private ActivityController<MainActivity> startMain() {
        shadowOf(context).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
        // setup() runs the lifecycle through resume; the unbindable action must be declared first.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Sensor addAccelerometer() {
        // A registered accelerometer that the services can look up and that walk() targets.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(context.getSystemService(SensorManager.class)).addSensor(accelerometer);
        return accelerometer;
    }

    /** The last start request the app made for the service class, or null. */
    private Intent lastStarted(Class<?> service) {
        Intent last = null;
        // Drains the whole started-service queue, so a later call sees only newer requests; of the
        // matches, the last one wins.
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                last = intent;
            }
        }
        return last;
    }

    /** Runs the service as the system would, and waits until it has loaded today and listens. */
    private <T extends StepService> T startService(Class<T> type, Intent intent) {
        // Start id 1 for the first command; the controller is kept for stop() and for later
        // commands.
        ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        serviceController = controller;
        T service = controller.get();
        // A widget broadcast to MainAppWidget1 shows that today's totals were loaded and pushed,
        // and a set stepSensor shows the service is listening.
        waitFor(() -> service.stepSensor != null && shadowOf(context).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getComponent() != null
                        && MainAppWidget1.class.getName().equals(sent.getComponent().getClassName())));
        return service;
    }

    /** 20 s of walking at 10 Hz, fed to the registered accelerometer listener. */
    private void walk(Sensor accelerometer) {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        long start = SystemClock.elapsedRealtimeNanos();
        // 200 samples 100 ms apart; z swings 4 m/s² around gravity at 1.6 Hz, which gives 32 peaks
        // in 20 s, starting at 9.81 for i = 0.
        for (int i = 0; i < 200; i++) {
            float z = 9.81f + 4f * (float) Math.sin(2 * Math.PI * 1.6 * i / 10);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setTimestamp(start + i * 100_000_000L)
                    .setValues(new float[]{0f, 0f, z}).build());
        }
    }

    private Intent transition(int activity, int type) {
        // Carries one transition event, serialized into the extra the receiver reads as a
        // transition result.
        Intent intent = new Intent(context, ActivityRecognitionReceiver.class);
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(List.of(
                        new ActivityTransitionEvent(activity, type, SystemClock.elapsedRealtimeNanos()))),
                intent, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        return intent;
    }

    private ShadowAlarmManager.ScheduledAlarm refreshAlarm() {
        // The first scheduled alarm whose PendingIntent targets RefreshReceiver, or null if none
        // is set.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            PendingIntent operation = alarm.operation;
            if (operation != null && RefreshReceiver.class.getName()
                    .equals(shadowOf(operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private void insertToday(double steps) throws Exception {
        insert(Calendar.getInstance(), steps);
    }

    private void insert(Calendar day, double steps) throws Exception {
        // Changes the passed Calendar to 00:30 of its own day, so the row lands inside that date.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 30);
        offMain(() -> {
            MainRoom.getInstance(context).getStepDao().insert(
                    new StepRecord(steps, 600.0, steps * 0.7, 3.0, (double) day.getTimeInMillis()));
            return null;
        });
    }

    private String stepText(int widgetId) {
        // Reads the step text from the view Robolectric built for that widget's last update.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.appwidget_txtMainStep)).getText().toString();
    }
}
