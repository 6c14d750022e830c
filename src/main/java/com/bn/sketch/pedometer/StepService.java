/*
 * Keeps today's step, distance, energy and time totals for a background service, fed by
 * StepSensorManager through onStep and guarded by a shared lock. On creation it wires itself as
 * the sensor listener, reads weight and sensitivity from preferences, and rebuilds today's totals
 * from stored Room records on a worker thread. Each handled intent first posts the foreground
 * notification, then passes control to the subclass through startTracking and processIntent.
 * checkHourRollover resets the day totals on a new day and persists pending steps through SaveTask
 * on an hour change. broadcastUpdate pushes totals to a local receiver and two widgets, then
 * refreshes the notification; the receivers and the preference listener drive stopping, screen
 * state and recalculation.
 */
package com.bn.sketch.pedometer;

import app.pedometer.ui.HandlerService;

import app.data.StepRecord;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.chart.NotificationChannelFactory;
import ui.chart.NotificationChannelInit;

import app.ui2.PedometerHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.bn.sketch.pedometer.Room.MainRoom;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class StepService extends HandlerService implements StepSensorManager.StepListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Guards the counters while onStep adds to them and while loadTodayAndBroadcast rebuilds them,
     * since these run on different threads.
     */
    protected Object lock;
    /**
     * Time of the last hour check; it decides hour and day changes and which stored records count
     * as today.
     */
    protected Calendar lastCheck;
    protected int counter;
    protected long steps;
    protected double distance;
    protected double energy;
    protected double distanceKm;
    /**
     * Holds energy: onStep adds each step's computed energy here, and the rebuild sums the stored
     * intensity values.
     */
    protected double intensity;
    /**
     * Incremented by round(time × 0.01) per step, so time 600 adds 6.
     */
    protected long timeMillis;
    protected long activeTime;
    protected SharedPreferences prefs;
    protected int weight;
    protected ActionReceiver stepSensor;
    protected LocalBroadcastManager dataSink;
    /**
     * Steps counted since the last rebuild; a rollover saves only when this is positive.
     */
    protected long pendingSteps;
    /**
     * While true, broadcastUpdate sends nothing and leaves the notification alone.
     */
    protected boolean screenOff;
    protected ScreenReceiver screenReceiver;
    protected NotificationManager notificationManager;
    protected String statusText;
    /**
     * Row 0 holds intensity breakpoints and row 1 the matching values; onStep uses the slope
     * between neighbouring points.
     */
    protected float[][] stepCoefficients;
    protected int notificationId;

    public StepService() {
        super("PedometerService");

        lock = new Object();
        notificationManager = null;
        // Breakpoints 0.75, 1.67 and 2.68 pair with 2.30, 4.0 and 10.00.
        stepCoefficients = new float[][]{{0.75f, 1.67f, 2.68f}, {2.30f, 4.0f, 10.00f}};
        counter = 0;
    }

    private void saveData(final long since, final boolean filter, final boolean loadAll) {
        try {
            // The pool runs a single task; shutdown followed by an unbounded awaitTermination
            // makes this call block until SaveTask finishes. An interrupt ends the wait and is
            // logged.
            ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            executorService.execute(new SaveTask(this, since, filter, loadAll));
            executorService.shutdown();
            executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    @Override
    public void onStateChanged(boolean running) {
        try {
            SharedPreferences.Editor prefEditor = prefs.edit();
            // Mirrors whether the accelerometer is registered into the "pedometer.sensor"
            // preference.
            prefEditor.putBoolean("pedometer.sensor", running);
            prefEditor.apply();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    @Override
    public void onStep(int steps, float intensity, float time) {
        // Scales the time argument by 0.001, so 600 becomes 0.6.
        double eventTime = time * 0.001;
        // Distance for the step is intensity times that scaled time, e.g. 1.0 × 0.6 = 0.6.
        double distanceDelta = intensity * eventTime;
        synchronized (lock) {

        pendingSteps += steps;

        this.steps += steps;
        this.distanceKm += distanceDelta;
        this.distance += distanceDelta;

        // Energy coefficient is the slope of the intensity band the step falls into
        float coeff = stepCoefficients[1][0];
        if (intensity < stepCoefficients[0][1]) {
            // Below 1.67 the slope is (4.0 − 2.30) / (1.67 − 0.75) ≈ 1.848. At 1.67 or above it is
            // (10 − 4.0) / (2.68 − 1.67) ≈ 5.941. The 2.30 default remains only for NaN intensity,
            // where both comparisons fail.
            coeff = (stepCoefficients[1][1] - stepCoefficients[1][0]) / (stepCoefficients[0][1] - stepCoefficients[0][0]);
        } else if (stepCoefficients[0][1] <= intensity) {
            coeff = (stepCoefficients[1][2] - stepCoefficients[1][1]) / (stepCoefficients[0][2] - stepCoefficients[0][1]);
        }

        // Energy is slope × weight × 0.0175 × minutes; weight 70, intensity 1.0 and time 600 give
        // 1.848 × 70 × 0.0175 × 0.01 ≈ 0.0226, narrowed to float.
        double eventEnergy = (float) (coeff * (weight * 1.75e-2 * (eventTime / 60.0)));

        this.energy += eventEnergy;
        this.intensity += eventEnergy;

        // Rounds tenths of the scaled time, so 0.6 adds 6 while anything under 0.05 adds nothing.
        long eventTime2 = Math.round(eventTime * 10.0);
        this.activeTime += eventTime2;
        this.timeMillis += eventTime2;
        }
    }

    protected abstract void processIntent(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The "bg" channel is needed only from Android O; a failure is logged and the service
            // still tries to go foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelInit.init();
                notificationManager = PedometerHelper.createChannel(this, NotificationChannelFactory.create("bg", getString(R.string.step_name), NotificationManager.IMPORTANCE_LOW));
            }
        } catch (Exception e) {
            Log.e("Pedometer", toString() + ":" + e.getMessage());
        }

        try {
            // Tracking starts before the foreground call, and a failure in either skips the other
            // but still reaches processIntent.
            startTracking();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From Android 14 the foreground start goes through ServiceCompat with an explicit
                // service type argument.
                ServiceCompat.startForeground(this, notificationId, buildNotification(false), 256);
            } else {
                startForeground(notificationId, buildNotification(false));
            }
        } catch (Exception e) {
            Log.e("Pedometer", toString() + ":" + e.getMessage());
        }

        processIntent(intent);
    }

    protected abstract void startTracking();

    protected Notification buildNotification(boolean inProgress) {
        try {
            NotificationCompat.Builder builder;
            // The two builders differ only in FLAG_MUTABLE, which Android 12 and later require
            // PendingIntents to state explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder = new NotificationCompat.Builder(this, "bg")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setColorized(true)
                        .setContentTitle(getString(R.string.step_name))
                        .setContentText(statusText)
                        .setOngoing(true)
                        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                        .setContentIntent(PendingIntent.getActivity(this, notificationId, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            } else {
                builder = new NotificationCompat.Builder(this, "bg")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setColorized(true)
                        .setContentTitle(getString(R.string.step_name))
                        .setContentText(statusText)
                        .setOngoing(true)
                        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                        .setContentIntent(PendingIntent.getActivity(this, notificationId, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // Only the progress form shows steps against the goal, both in the title and as a
            // determinate bar.
            if (inProgress) {
                int goal = Integer.parseInt(getString(R.string.stepgoal));

                try {
                    // The saved goal replaces the resource default; an unparsable value is logged
                    // and the default kept.
                    String stepGoal = prefs.getString(getString(R.string.setting_stepgoal), getString(R.string.stepgoal));
                    goal = Integer.parseInt(stepGoal);
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }

                builder.setContentTitle(getString(R.string.cheers, steps, goal));
                builder.setProgress(goal, (int) steps, false);
            }

            return builder.build();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }

        // Callers must handle null; updateNotification checks it, and startForeground failing on
        // it is caught in onHandleIntent.
        return null;
    }

    protected void loadTodayAndBroadcast() {
        try {
            // Runs on its own thread because the Room query must not run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                        // Every counter is zeroed, but only steps, intensity, distance and
                        // timeMillis are rebuilt from records; the rest restart at zero.
                        pendingSteps = 0;
                        energy = 0;
                        distanceKm = 0;
                        activeTime = 0;
                        steps = 0;
                        distance = 0;
                        intensity = 0;
                        timeMillis = 0;

                        Calendar sinceCal = Calendar.getInstance();
                        // Rows count as today when their DAY_OF_YEAR matches lastCheck; the year
                        // must match as well. Null fields are skipped.
                        int todayDay = lastCheck.get(Calendar.DAY_OF_YEAR);
                        int todayYear = lastCheck.get(Calendar.YEAR);
                        // Loads every stored record and filters by day in memory.
                        List<StepRecord> stepHistory = MainRoom.getInstance(getApplicationContext()).getStepDao().getAllSteps();

                        for (StepRecord entryStep : stepHistory) {
                            sinceCal.setTimeInMillis(entryStep.getDate().longValue());

                            if (todayDay == sinceCal.get(Calendar.DAY_OF_YEAR) && todayYear == sinceCal.get(Calendar.YEAR)) {
                                Double rowSteps = entryStep.getStep();
                                if (rowSteps != null) {
                                    // Stored step counts are Doubles and are truncated to whole
                                    // steps.
                                    steps += rowSteps.longValue();
                                }

                                Double rowIntensity = entryStep.getIntensity();
                                if (rowIntensity != null) {
                                    intensity += rowIntensity;
                                }

                                Double rowDistance = entryStep.getDistance();
                                if (rowDistance != null) {
                                    distance += rowDistance;
                                }

                                Double rowTime = entryStep.getTime();
                                if (rowTime != null) {
                                    timeMillis += rowTime.longValue();
                                }
                            }
                        }
                        }

                        // Sent outside the lock and only to the two widgets; unlike
                        // broadcastUpdate it skips the local receiver and ignores screenOff.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(getPackageName() + ".receive.action");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra(getPackageName() + ".receive.type", 2);
                            intent.putExtra(getPackageName() + ".data.step", steps);
                            intent.putExtra(getPackageName() + ".data.distance", distance);
                            intent.putExtra(getPackageName() + ".data.intensity", intensity);
                            intent.putExtra(getPackageName() + ".data.time", timeMillis);

                            intent.setClass(getApplicationContext(), MainAppWidget.class);
                            sendBroadcast(intent);

                            intent.setClass(getApplicationContext(), MainAppWidget1.class);
                            sendBroadcast(intent);
                        } catch (Exception e2) {
                            PedometerHelper.logError(toString() + ":" + e2.getMessage());
                        }

                        updateNotification();
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":" + e.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    protected void updateNotification() {
        try {
            if (notificationManager != null) {
                // From Android M, the notification is refreshed only while this service's own
                // notification is still shown, so a dismissed one is not re-posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Boolean hasNotification = false;

                    StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                    for (StatusBarNotification notificationEntry : activeNotifications) {
                        // Matches on both the package and the service's notification id.
                        if (notificationEntry.getPackageName().equals(getPackageName())) {
                            if (notificationId == notificationEntry.getId()) {
                                hasNotification = true;
                                break;
                            }
                        }
                    }

                    if (!hasNotification) {
                        return;
                    }
                }

                Notification progressNotification = buildNotification(true);

                if (progressNotification != null) {
                    notificationManager.notify(notificationId, progressNotification);
                }
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    protected void checkHourRollover() {
        try {
            // Captured once so lastCheck later records the same instant the comparison used.
            long now = System.currentTimeMillis();
            Calendar nowCal = Calendar.getInstance();

            // Runs at most once per change of the hour-of-day field between lastCheck and now.
            if (lastCheck.get(Calendar.HOUR_OF_DAY) != nowCal.get(Calendar.HOUR_OF_DAY)) {
                // A new day zeroes the four shown totals and broadcasts them; energy, distanceKm,
                // activeTime and pendingSteps keep their values.
                if (lastCheck.get(Calendar.DAY_OF_YEAR) != nowCal.get(Calendar.DAY_OF_YEAR)) {
                    steps = 0;
                    intensity = 0;
                    distance = 0;
                    timeMillis = 0;
                    broadcastUpdate();
                }

                if (pendingSteps > 0) {
                    // Saves up to the end of the previous hour: at 14:05 the cut-off becomes
                    // 13:59:59, with the current milliseconds kept.
                    nowCal.add(Calendar.HOUR_OF_DAY, -1);
                    nowCal.set(Calendar.MINUTE, 59);
                    nowCal.set(Calendar.SECOND, 59);

                    saveData(nowCal.getTimeInMillis(), true, false);
                }

                // Updated even when nothing was saved, so the next check compares against this
                // hour.
                lastCheck.setTimeInMillis(now);
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    protected void broadcastUpdate() {
        // Returning here also skips the widget and notification updates.
        if (screenOff) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(getPackageName() + ".receive.action");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(getPackageName() + ".receive.type", 2);
            intent.putExtra(getPackageName() + ".data.step", steps);
            intent.putExtra(getPackageName() + ".data.distance", distance);
            intent.putExtra(getPackageName() + ".data.intensity", intensity);
            intent.putExtra(getPackageName() + ".data.time", timeMillis);

            // The local receiver is optional and is skipped when no LocalBroadcastManager was set.
            if (dataSink != null) {
                dataSink.sendBroadcast(intent);
            }

            intent.setClass(getApplicationContext(), MainAppWidget.class);
            sendBroadcast(intent);

            intent.setClass(getApplicationContext(), MainAppWidget1.class);
            sendBroadcast(intent);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }

        updateNotification();
    }

    protected void applySensitivity(int value) {
        try {
            StepSensorManager.getInstance().setSensitivity(value);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    protected void stopAndSave() {
        // Saving goes through checkHourRollover, so pending steps are written here only when the
        // hour differs from lastCheck.
        StepSensorManager.getInstance().stop();
        checkHourRollover();
    }

    protected void stopIfRequested(Boolean stop) {
        if (stop) {
            stopAndSave();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Registers this service as the step listener, which must happen before any subclass
            // starts the sensor.
            StepSensorManager.getInstance().init(getApplicationContext(), this);
            lastCheck = Calendar.getInstance();
            lastCheck.setTimeInMillis(System.currentTimeMillis());
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.registerOnSharedPreferenceChangeListener(this);

            try {
                // Weight is stored as a string preference; an unparsable value falls back to the
                // resource default.
                weight = Integer.parseInt(prefs.getString(getString(R.string.setting_weight), getString(R.string.weight)));
            } catch (Exception e) {
                weight = Integer.parseInt(getString(R.string.weight));
                PedometerHelper.logError(toString() + ":" + e.getMessage());
            }
            if (prefs.getString(getString(R.string.setting_unit), getString(R.string.unitmetric)).equals(getString(R.string.unitus))) {
                // US units convert pounds to kilograms: 150 becomes round(68.04) = 68.
                weight = Math.round(weight * 0.453592f);
            }

            // A missing preference means sensitivity 100, which maps to a threshold of 0.
            applySensitivity(prefs.getInt(getString(R.string.step_sensitivity), 100));
            loadTodayAndBroadcast();
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        try {
            // The save uses the current time with filtering off and blocks until SaveTask
            // completes.
            saveData(System.currentTimeMillis(), false, false);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            saveData(System.currentTimeMillis(), false, false);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A unit change recomputes weight from the stored weight; a weight change uses the current
        // unit. Both apply the same pound-to-kilogram factor.
        if (key.equals(getString(R.string.setting_unit))) {
            if (prefs.getString(key, getString(R.string.unitmetric)).equals(getString(R.string.unitus))) {
                try {
                    weight = Math.round(Integer.parseInt(prefs.getString(getString(R.string.setting_weight), getString(R.string.weight))) * 0.453592f);
                } catch (Exception e) {
                    weight = Math.round(Integer.parseInt(getString(R.string.weight)) * 0.453592f);
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            } else {
                try {
                    weight = Integer.parseInt(prefs.getString(getString(R.string.setting_weight), getString(R.string.weight)));
                } catch (Exception e) {
                    weight = Integer.parseInt(getString(R.string.weight));
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        } else if (key.equals(getString(R.string.setting_weight))) {
            if (prefs.getString(getString(R.string.setting_unit), getString(R.string.unitmetric)).equals(getString(R.string.unitus))) {
                try {
                    weight = Math.round(Integer.parseInt(prefs.getString(key, getString(R.string.weight))) * 0.453592f);
                } catch (Exception e) {
                    weight = Math.round(Integer.parseInt(getString(R.string.weight)) * 0.453592f);
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            } else {
                try {
                    weight = Integer.parseInt(prefs.getString(key, getString(R.string.weight)));
                } catch (Exception e) {
                    weight = Integer.parseInt(getString(R.string.weight));
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        } else if (key.equals(getString(R.string.step_sensitivity))) {
            applySensitivity(prefs.getInt(getString(R.string.step_sensitivity), 100));
        } else if (key.equals(getString(R.string.setting_service))) {
            Boolean running = prefs.getBoolean(key, false);

            // Only turning the service setting off acts here: totals are pushed first, then the
            // sensor stops.
            if (!running) {
                broadcastUpdate();
                stopAndSave();
            }
        }
    }

    /**
     * Command type 1 refreshes listeners, 2 refreshes then stops and saves; a missing type reads
     * as 0 and is ignored.
     */
    protected class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int receiverType = intent.getIntExtra(context.getPackageName() + ".command.type", 0);

                switch (receiverType) {
                    case 1:
                        broadcastUpdate();
                        break;
                    case 2:
                        broadcastUpdate();
                        stopAndSave();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
            }
        }
    }

    /**
     * Screen on clears screenOff and pushes current totals. Screen off sets the flag, then pauses
     * the sensor manager 500 ms later to re-register the accelerometer.
     */
    protected class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                    screenOff = false;
                    broadcastUpdate();
                } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                    screenOff = true;

                    try {
                        // The Handler binds to the Looper of the thread running onReceive.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    StepSensorManager.getInstance().pause();
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                                }
                            }
                        }, 500);
                    } catch (Exception e2) {
                        PedometerHelper.logError(toString() + ":" + e2.getMessage());
                    }
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
            }
        }
    }
}
