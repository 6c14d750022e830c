/*
 * Runs step tracking that follows activity-recognition transitions instead of a user switch.
 * onStartCommand takes the ActivityTransitionResult from the intent and keeps its most recent
 * event. It starts the step sensor when walking or running begins, and forces a stop when walking
 * or running ends or when a vehicle or bicycle ride begins. processIntent, while the sensor
 * reports running, registers screen and command receivers once, then blocks in a one-second wait
 * loop that calls checkHourRollover about once a minute. The counter field ties these together:
 * processIntent raises it, stopIfRequested and stopAndSave lower or zero it, and the loop exits at
 * zero.
 */
package com.bn.sketch.pedometer;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

import app.ui2.PedometerHelper;

public class AutomaticService extends StepService {

    /**
     * Sets only the notification id and status text; the sensor itself is started from
     * onStartCommand.
     */
    @Override
    protected void startTracking() {
        notificationId=1;
        statusText = getString(R.string.txt_automatic);
    }

    @Override
    protected void processIntent(Intent intent) {
        try {
            if(StepSensorManager.getInstance().isRunning()) {
                // Each call raises counter, and only the call that lifts it to 1 registers
                // receivers and runs the loop; a later call just adds one more pending stop, e.g.
                // two calls leave counter at 2, so one non-forced stop still leaves the loop
                // running.
                counter++;

                if (counter <= 1) {
                    //Register Service Receivers
                    screenReceiver = new ScreenReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_ON);
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    registerReceiver(screenReceiver, filter);

                    stepSensor = new ActionReceiver();
                    IntentFilter actionFilter = new IntentFilter(getPackageName() + ".command.action");
                    actionFilter.addCategory(Intent.CATEGORY_DEFAULT);
                    dataSink=LocalBroadcastManager.getInstance(getApplicationContext());
                    dataSink.registerReceiver(stepSensor, actionFilter);

                    int second = 0;
                    while (counter > 0) {
                        try {
                            synchronized (this) {
                                // wait needs this monitor held; second climbs from 0 to 60 over 60
                                // ticks and the 61st tick resets it and checks the rollover, so
                                // the check runs about every 61 seconds.
                                wait(1000);
                                if(second < 60)
                                    second++;
                                else {
                                    second = 0;
                                    checkHourRollover();
                                }
                            }
                        } catch (Exception e) {
                            PedometerHelper.logError(this.toString() + ":" +e.getMessage());
                        }
                    }
                    // Runs the rollover check once more when the loop ends rather than leaving it
                    // to the next minute tick.
                    checkHourRollover();

                    try {
                        // Each unregister sits in its own try so a failure on the first still lets
                        // the second run.
                        unregisterReceiver(screenReceiver);
                    } catch (Exception e) {
                        PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                    }
                    try {
                        dataSink.unregisterReceiver(stepSensor);
                    } catch (Exception e) {
                        PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Pedometer", this.toString() + ":" + e.getMessage());
        }
    }

    @Override
    protected void stopAndSave() {
        super.stopAndSave();
        // Zeroing counter ends the wait loop in processIntent.
        counter=0;
    }

    @Override
    protected void stopIfRequested(Boolean forceStop) {
        super.stopIfRequested(forceStop);
        // A forced stop zeroes counter however many calls were counted; only the non-forced path
        // stops StepSensorManager here, e.g. counter 1 becomes 0 and the sensor is stopped.
        if(forceStop) {
            counter=0;
        } else {
            counter--;

            if (counter < 1) {
                StepSensorManager.getInstance().stop();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent is how the system restarts a START_STICKY service; the sensor then
            // restarts only if the pedometer.sensor preference is true.
            if (intent != null) {
                ActivityTransitionResult result = intent.getParcelableExtra("activity.recognition.result");

                ActivityTransitionEvent event = null;
                long evtNano = 0;
                // Keeps the event with the largest elapsed-realtime stamp, e.g. events at 5 and 9
                // nanoseconds yield the one at 9; a missing extra makes result null, which throws
                // here and skips super.onStartCommand.
                for (ActivityTransitionEvent act : result.getTransitionEvents()) {
                    if (act.getElapsedRealTimeNanos() > evtNano) {
                        evtNano = act.getElapsedRealTimeNanos();
                        event = act;
                    }
                }
                if (event != null) {
                    switch (event.getActivityType()) {
                        case DetectedActivity.IN_VEHICLE:
                        case DetectedActivity.ON_BICYCLE:
                            // Entering a vehicle or bicycle forces tracking off.
                            if (event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                                stopIfRequested(true);
                            break;

                        case DetectedActivity.RUNNING:
                        case DetectedActivity.WALKING:
                            switch (event.getTransitionType()) {
                                case ActivityTransition.ACTIVITY_TRANSITION_ENTER:
                                    StepSensorManager.getInstance().start(1);
                                    break;

                                case ActivityTransition.ACTIVITY_TRANSITION_EXIT:
                                    stopIfRequested(true);
                                    break;
                            }
                            break;
                    }
                }
            } else if (prefs.getBoolean("pedometer.sensor", false))
                StepSensorManager.getInstance().start(0);
            super.onStartCommand(intent, flags, startId);
        } catch (Exception ex){
            PedometerHelper.logError(this.toString() + ":" + ex.getMessage());
        }
        return START_STICKY;
    }
}
