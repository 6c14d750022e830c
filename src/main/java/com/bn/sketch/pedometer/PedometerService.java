/*
 * Keeps today's running totals of steps, distance, calories, intensity and active time for a
 * background service, fed by StepSensor callbacks through onStepSensed. onCreate creates the
 * notification channel, starts in the foreground, registers with StepSensor and the preference
 * listener, reads weight and accuracy, and then calls reloadToday, which rebuilds the day's totals
 * from stored measurements on a worker thread. The totals are shared between the sensor callback
 * and that worker thread, and both update them inside synchronized (lock). broadcastData pushes
 * the totals to a local receiver, to two widget classes and to the notification. checkHourChange
 * saves the hour's steps and zeroes the day totals when the day changes. Both reloadToday and
 * checkHourChange read calendar, so onCreate must have set it first.
 */
package com.bn.sketch.pedometer;

import android.app.Notification;
import android.app.NotificationChannel;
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
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.bn.sketch.AppLogger;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Room.Measurement;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the StepSensor listener and as the preference listener, so sensor data, unit changes and
 * weight changes all end up in the same fields.
 */
public class PedometerService extends CustomService implements StepSensor.Listener, SharedPreferences.OnSharedPreferenceChangeListener {

    protected ScreenReceiver screenReceiver;
    protected CommandReceiver commandReceiver;
    protected LocalBroadcastManager localBroadcastManager;
    protected SharedPreferences sharedPreferences;

    /**
     * Row 0 holds three speed breakpoints and row 1 the matching values; onStepSensed takes the
     * slope between neighbouring points as the calorie coefficient, for example (4 - 2.3) / (1.67
     * - 0.75) ≈ 1.85 below 1.67 and (10 - 4) / (2.68 - 1.67) ≈ 5.94 from 1.67 up.
     */
    protected float[][] speedCoefficients = {
            {0.75f, 1.67f, 2.68f},
            {2.3f, 4f, 10f},
    };
    protected int resetCount = 0;

    /**
     * Steps sensed since reloadToday last zeroed it, not counting stored measurements;
     * checkHourChange saves an hour only when this is positive.
     */
    protected long stepCounter;

    /**
     * Day totals; steps, distance, intensity and activeTime also include today's stored
     * measurements, while rawDistance and calories hold only what was sensed since reloadToday.
     */
    protected long steps;
    protected double rawDistance;
    protected double distance;
    protected double calories;
    protected double intensity;

    /**
     * Counted in tenths of a second, because onStepSensed adds round(10 * seconds).
     */
    protected long elapsedTime;
    protected long activeTime;

    /**
     * Kilograms; when the units preference is the English setting the stored value is converted,
     * so 150 becomes round(0.453592 * 150) = 68.
     */
    protected int weight;
    protected String contentText;
    /**
     * Nothing in this class assigns notificationId, so it stays 0 unless a subclass sets it, for
     * example in initialize.
     */
    protected int notificationId;
    /**
     * While true, broadcastData returns at once, so widgets and the notification are not refreshed
     * with the screen off.
     */
    protected boolean screenOff;

    protected Calendar calendar;
    protected Object lock = new Object();

    /**
     * Assigned only in onCreate on API 26 and up; while it is null, updateNotification does
     * nothing.
     */
    protected NotificationManager notificationManager = null;

    public PedometerService() {
        super("PedometerService");
    }

    /**
     * Hook that runs in onCreate before startForeground, so a subclass can prepare state that
     * buildNotification reads.
     */
    protected void initialize() {
    }

    /**
     * Screen on clears screenOff and pushes fresh totals at once; screen off sets screenOff and
     * asks StepSensor to save 500 ms later on a Handler bound to the receiving thread's looper.
     */
    protected class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    screenOff = false;
                    broadcastData();
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    screenOff = true;
                    try {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    StepSensor.getInstance().save();
                                } catch (Exception e) {
                                    AppLogger.e(toString() + ":" + e.getMessage());
                                }
                            }
                        }, 500);
                    } catch (Exception e) {
                        AppLogger.e(toString() + ":" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                AppLogger.e(toString() + ":" + e.getMessage());
            }
        }
    }

    /**
     * The command type comes from an int extra keyed "<package>.command.type"; a missing extra
     * reads as 0 and hits the default branch, which does nothing.
     */
    protected class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int commandType = intent.getIntExtra(context.getPackageName() + ".command.type", 0);
                // 1: refresh data, 2: refresh data and restart the sensor
                switch (commandType) {
                    case 1:
                        broadcastData();
                        break;
                    case 2:
                        broadcastData();
                        restartSensors();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AppLogger.e(toString() + ":" + e.getMessage());
            }
        }
    }

    /**
     * Runs a single SaveStepsTask, built from this service and the hourly and reset flags, on a
     * new pool, then blocks the calling thread until it finishes, so onDestroy and checkHourChange
     * continue only after the save.
     */
    private void saveSteps(long timeMillis, boolean hourly, boolean reset) {
        try {
            final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
            ExecutorService executor = Executors.newFixedThreadPool(NUMBER_OF_CORES);
            executor.execute(new SaveStepsTask(this, hourly, reset));
            executor.shutdown();
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * Stores the flag under "pedometer.sensor"; apply writes asynchronously, so a read made right
     * afterwards in another process may still see the old value.
     */
    @Override
    public void setSensorEnabled(boolean enabled) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("pedometer.sensor", enabled);
            editor.apply();
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * Converts elapsedTime from milliseconds to seconds and adds distance, calories and time for
     * the sensed steps. Example: weight 70, speed 1.0 and 600 ms give eTime 0.6 and distance 0.6;
     * the coefficient is ≈1.848; calories come to 1.848 * 0.0175 * 70 * 0.01 ≈ 0.0226, and dt =
     * round(6) = 6 tenths of a second.
     */
    @Override
    public void onStepSensed(int count, float speed, float elapsedTime) {
        synchronized (lock) {
        double eTime = 0.001 * elapsedTime;
        double distance = speed * eTime;
        stepCounter += count;
        this.steps += count;
        this.rawDistance += distance;
        this.distance += distance;
        // calorie coefficient depends on the walking speed range
        float calorieCoefficient = speedCoefficients[1][0];
        // The two comparisons are complementary for any non-NaN speed, so the initial value
        // survives only when speed is NaN.
        if (speed < speedCoefficients[0][1])
            calorieCoefficient = (speedCoefficients[1][1] - speedCoefficients[1][0]) / (speedCoefficients[0][1] - speedCoefficients[0][0]);
        else if (speedCoefficients[0][1] <= speed)
            calorieCoefficient = (speedCoefficients[1][2] - speedCoefficients[1][1]) / (speedCoefficients[0][2] - speedCoefficients[0][1]);
        // Formula is coefficient * 0.0175 * weight in kilograms * minutes; the same amount is
        // added to both calories and intensity.
        float calories = (float) (calorieCoefficient * (0.0175 * this.weight * (eTime / 60)));
        this.calories += calories;
        this.intensity += calories;
        long dt = Math.round(10 * eTime);
        this.elapsedTime += dt;
        this.activeTime += dt;
        }
    }

    /**
     * Uses channel id "bg", the channel that onCreate creates. Returns null when anything throws;
     * updateNotification checks for this, while onCreate hands the result straight to
     * startForeground.
     */
    protected Notification buildNotification(boolean progress) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "bg")
                    .A(R.drawable.ic_notification)
                    .i(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .j(true)
                    .n(getString(R.string.APP_NAME))
                    .m(contentText)
                    .v(true)
                    .l(PendingIntent.getActivity(this, notificationId, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            if (progress) {
                // The goal is stored as a string preference; the resource default is parsed first,
                // so a bad stored value leaves the default in place.
                int goal = Integer.parseInt(getString(R.string.settings_goal_default));
                try {
                    goal = Integer.parseInt(sharedPreferences.getString(getString(R.string.preference_key_goal), getString(R.string.settings_goal_default)));
                } catch (Exception e) {
                    AppLogger.e(toString() + ":" + e.getMessage());
                }
                // steps is narrowed to int here, so counts above Integer.MAX_VALUE would wrap.
                builder.n(getString(R.string.notification_title, steps, goal)).y(goal, (int) steps, false);
            }
            return builder.b();
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
        return null;
    }

    /**
     * Zeroes the totals, then adds back today's stored measurements on a new thread, since the
     * Room query must not run on the main thread. Steps sensed between the two locked blocks are
     * kept, because the loop adds to the fields and does not overwrite them.
     */
    protected void reloadToday() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                        stepCounter = 0;
                        rawDistance = 0;
                        calories = 0;
                        elapsedTime = 0;
                        steps = 0;
                        distance = 0f;
                        intensity = 0f;
                        activeTime = 0;
                        }
                        Calendar dayCalendar = Calendar.getInstance();
                        // This relies on calendar having been set in onCreate before reloadToday
                        // runs. The day of year and the year are compared.
                        int today = calendar.get(Calendar.DAY_OF_YEAR);
                        // Loads every stored measurement and filters by day in memory, so the cost
                        // grows with the whole history.
                        List<Measurement> measurements = MainRoom.getInstance(getApplicationContext()).measurementDao().getAll();
                        synchronized (lock) {
                        for (Measurement measurement : measurements) {
                            dayCalendar.setTimeInMillis(measurement.getTimestamp());
                            // DAY_OF_YEAR repeats every year, so the year must match as well; a
                            // measurement from the same date a year earlier is skipped.
                            if (today == dayCalendar.get(Calendar.DAY_OF_YEAR) && calendar.get(Calendar.YEAR) == dayCalendar.get(Calendar.YEAR)) {
                                Double _d = measurement.getSteps();
                                // Null fields are skipped; steps and activeTime are truncated
                                // toward zero, so 12.9 counts as 12.
                                if (_d != null)
                                    steps += _d.longValue();
                                _d = measurement.getIntensity();
                                if (_d != null)
                                    intensity += _d;
                                _d = measurement.getDistance();
                                if (_d != null)
                                    distance += _d;
                                _d = measurement.getActiveTime();
                                if (_d != null)
                                    activeTime += _d.longValue();
                            }
                        }
                        }
                        // update widget
                        try {
                            // Same payload as broadcastData, but sent even with the screen off and
                            // without the local broadcast, so the widgets show the reloaded totals
                            // straight away.
                            Intent extraIntent = new Intent();
                            extraIntent.setAction(getPackageName() + ".receive.action");
                            extraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            extraIntent.putExtra(getPackageName() + ".receive.type", 2);
                            extraIntent.putExtra(getPackageName() + ".data.step", steps);
                            extraIntent.putExtra(getPackageName() + ".data.distance", distance);
                            extraIntent.putExtra(getPackageName() + ".data.intensity", intensity);
                            extraIntent.putExtra(getPackageName() + ".data.time", activeTime);
                            extraIntent.setClass(getApplicationContext(), MainAppWidget.class);
                            sendBroadcast(extraIntent);
                            extraIntent.setClass(getApplicationContext(), MainAppWidget1.class);
                            sendBroadcast(extraIntent);
                        } catch (Exception e) {
                            AppLogger.e(toString() + ":" + e.getMessage());
                        }
                        updateNotification();
                    } catch (Exception e) {
                        AppLogger.e(toString() + ":" + e.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * On API 23 and up the notification is refreshed only while one with this package and
     * notificationId is still active, so a dismissed notification is not posted again.
     */
    protected void updateNotification() {
        try {
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Boolean isShowing = false;
                    for (StatusBarNotification sbn : notificationManager.getActiveNotifications()) {
                        if (sbn.getPackageName().equals(getPackageName()) && notificationId == sbn.getId()) {
                            isShowing = true;
                            break;
                        }
                    }
                    if (!isShowing)
                        return;
                }
                Notification notification = buildNotification(true);
                if (notification != null)
                    notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * Acts only when the hour of day differs from the one stored in calendar. Example: calendar
     * 23:40 on day 100 and now 00:05 on day 101 zero the day totals, then, if stepCounter > 0,
     * save with a time of day 100 23:59:59, and finally move calendar to now.
     */
    protected void checkHourChange() {
        try {
            long t = System.currentTimeMillis();
            Calendar time = Calendar.getInstance();
            if (calendar.get(Calendar.HOUR_OF_DAY) != time.get(Calendar.HOUR_OF_DAY)) {
                if (calendar.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
                    steps = 0;
                    intensity = 0;
                    distance = 0;
                    activeTime = 0;
                    broadcastData();
                }
                if (0 < stepCounter) {
                    // Stepping back one hour and pinning minute and second to 59 stamps the save
                    // at the last second of the hour that just ended.
                    time.add(Calendar.HOUR_OF_DAY, -1);
                    time.set(Calendar.MINUTE, 59);
                    time.set(Calendar.SECOND, 59);
                    saveSteps(time.getTimeInMillis(), true, false);
                }
                calendar.setTimeInMillis(t);
            }
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * Extras are keyed by package name plus a suffix, with receive type 2; the same intent is
     * reused, first for the local broadcast and then retargeted with setClass to each widget
     * provider.
     */
    protected void broadcastData() {
        if (this.screenOff)
            return;
        try {
            Intent intent = new Intent();
            intent.setAction(getPackageName() + ".receive.action");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(getPackageName() + ".receive.type", 2);
            intent.putExtra(getPackageName() + ".data.step", steps);
            intent.putExtra(getPackageName() + ".data.distance", distance);
            intent.putExtra(getPackageName() + ".data.intensity", intensity);
            intent.putExtra(getPackageName() + ".data.time", activeTime);
            // The local send happens only when localBroadcastManager is set; nothing in this class
            // assigns it.
            if (localBroadcastManager != null)
                localBroadcastManager.d(intent);
            intent.setClass(getApplicationContext(), MainAppWidget.class);
            sendBroadcast(intent);
            intent.setClass(getApplicationContext(), MainAppWidget1.class);
            sendBroadcast(intent);
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
        // Runs even when sending failed, because the catch above only logs.
        updateNotification();
    }

    protected void setAccuracy(int accuracy) {
        try {
            StepSensor.getInstance().setAccuracy(accuracy);
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * Checking the hour after the restart picks up an hour or day boundary crossed while the
     * sensor was stopped.
     */
    protected void restartSensors() {
        StepSensor.getInstance().start();
        checkHourChange();
    }

    @Override
    public void onCreate() {
        // The first try block sets up the channel, initialize and the foreground state. Its
        // failures are logged with Log.e, and the method returns early only if that logging itself
        // throws.
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("bg", getString(R.string.APP_NAME), NotificationManager.IMPORTANCE_LOW);
                notificationManager = AppLogger.createNotificationChannel(this, notificationChannel);
            }
            initialize();
            startForeground(notificationId, buildNotification(false));
        } catch (Exception e) {
            try {
                Log.e("Pedometer", toString() + ":" + e.getMessage());
            } catch (Exception logError) {
                AppLogger.e(toString() + ":" + logError.getMessage());
                return;
            }
        }
        try {
            resetCount = 0;
            StepSensor.getInstance().register(getApplicationContext(), this);
            // calendar must be set before reloadToday and checkHourChange run, because both read
            // it.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            try {
                // The weight preference is a string; a value that fails to parse falls back to the
                // resource default.
                weight = Integer.parseInt(sharedPreferences.getString(getString(R.string.preference_key_weight), getString(R.string.settings_weight_default)));
            } catch (Exception e) {
                weight = Integer.parseInt(getString(R.string.settings_weight_default));
                AppLogger.e(toString() + ":" + e.getMessage());
            }
            if (sharedPreferences.getString(getString(R.string.preference_key_units), getString(R.string.settings_units_default)).equals(getString(R.string.settings_units_english)))
                weight = Math.round(0.453592f * weight);
            // Accuracy is read as an int with 100 as the default; onSharedPreferenceChanged reads
            // it the same way.
            int accuracy = sharedPreferences.getInt(getString(R.string.preference_key_accuracy), 100);
            setAccuracy(accuracy);
            // Runs last so that calendar and weight are ready; it returns at once and finishes on
            // its own thread.
            reloadToday();
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    /**
     * saveSteps blocks until the save task ends, so the totals are written before the foreground
     * notification is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            saveSteps(System.currentTimeMillis(), false, false);
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
        stopForeground(true);
    }

    /**
     * Saves with the same flags as onDestroy, so the totals survive if the process is killed under
     * memory pressure.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            saveSteps(System.currentTimeMillis(), false, false);
        } catch (Exception e) {
            AppLogger.e(toString() + ":" + e.getMessage());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Weight depends on both the units and the weight preference, so a change to either
        // recomputes it. onCreate applies the same unit conversion.
        if (key.equals(getString(R.string.preference_key_units))) {
            String value = sharedPreferences.getString(key, getString(R.string.settings_units_default));
            if (value.equals(getString(R.string.settings_units_english))) {
                try {
                    weight = Math.round(0.453592f * Integer.parseInt(sharedPreferences.getString(getString(R.string.preference_key_weight), getString(R.string.settings_weight_default))));
                } catch (Exception e) {
                    weight = Math.round(0.453592f * Integer.parseInt(getString(R.string.settings_weight_default)));
                    AppLogger.e(toString() + ":" + e.getMessage());
                }
            } else {
                try {
                    weight = Integer.parseInt(sharedPreferences.getString(getString(R.string.preference_key_weight), getString(R.string.settings_weight_default)));
                } catch (Exception e) {
                    weight = Integer.parseInt(getString(R.string.settings_weight_default));
                    AppLogger.e(toString() + ":" + e.getMessage());
                }
            }
        } else if (key.equals(getString(R.string.preference_key_weight))) {
            String units = sharedPreferences.getString(getString(R.string.preference_key_units), getString(R.string.settings_units_default));
            if (units.equals(getString(R.string.settings_units_english))) {
                try {
                    weight = Math.round(0.453592f * Integer.parseInt(sharedPreferences.getString(key, getString(R.string.settings_weight_default))));
                } catch (Exception e) {
                    weight = Math.round(0.453592f * Integer.parseInt(getString(R.string.settings_weight_default)));
                    AppLogger.e(toString() + ":" + e.getMessage());
                }
            } else {
                try {
                    weight = Integer.parseInt(sharedPreferences.getString(key, getString(R.string.settings_weight_default)));
                } catch (Exception e) {
                    weight = Integer.parseInt(getString(R.string.settings_weight_default));
                    AppLogger.e(toString() + ":" + e.getMessage());
                }
            }
        } else if (key.equals(getString(R.string.preference_key_accuracy))) {
            // Applies a new accuracy to the sensor straight away.
            int accuracy = sharedPreferences.getInt(getString(R.string.preference_key_accuracy), 100);
            setAccuracy(accuracy);
        } else if (key.equals(getString(R.string.preference_key_mode))) {
            // Only a false mode value triggers a refresh and a sensor restart; true is ignored
            // here.
            Boolean publicMode = sharedPreferences.getBoolean(key, false);
            if (!publicMode) {
                broadcastData();
                restartSensors();
            }
        }
    }

    /**
     * Incoming intents are ignored; the work is driven by sensor callbacks, receivers and
     * preference changes.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
