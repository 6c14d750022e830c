/*
 * Runs step tracking that the user switches on, lasting as long as the manual-pedometer preference
 * stays true. onStartCommand starts the step sensor with argument 0 before delegating to the base
 * class. processIntent, when the sensor reports running, registers screen and command receivers
 * and blocks in a one-second wait loop that checks the hour rollover about once a minute. It
 * unregisters both receivers after the preference is cleared.
 */
package com.bn.sketch.pedometer;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui2.PedometerHelper;

public class ManualService extends StepService {

    /**
     * Passes through the base class result, but a failure yields null instead of an exception.
     */
    @Override
    protected Notification buildNotification(boolean update) {
        try {
            return super.buildNotification(update);
        }catch (Exception ex){
            PedometerHelper.logError(this.toString() + ":" + ex.getMessage());
            return null;
        }
    }

    @Override
    protected void startTracking() {
        notificationId=2;
        statusText = getString(R.string.txt_manual) + " " + getString(R.string.txt_yes);
    }

    @Override
    protected void processIntent(Intent intent) {
        try {
            // No call counter guards this block, so each call that finds the sensor running
            // registers a new receiver pair into the shared fields and enters its own loop.
            if(StepSensorManager.getInstance().isRunning()) {
                //Register Service Receivers
                screenReceiver = new ScreenReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenReceiver, filter);

                stepSensor = new ActionReceiver();
                IntentFilter actionFilter = new IntentFilter(getPackageName() + ".command.action");
                actionFilter.addCategory(Intent.CATEGORY_DEFAULT);
                dataSink = LocalBroadcastManager.getInstance(getApplicationContext());
                dataSink.registerReceiver(stepSensor, actionFilter);

                int second = 0;
                // The preference is read on every pass, so clearing it ends the loop within about
                // one second.
                while (prefs.getBoolean(getString(R.string.key_manual_pedometer_mode), false)) {
                    try {
                        synchronized (this) {
                            wait(1000);
                            // second reaches 60 after 60 ticks and the 61st tick resets it and
                            // checks the rollover.
                            if (second < 60)
                                second++;
                            else {
                                second = 0;
                                checkHourRollover();
                            }
                        }
                    } catch (Exception e) {
                        PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                    }
                }
                checkHourRollover();


                try {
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
        } catch (Exception e) {
            Log.e("Pedometer", this.toString() + ":" + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // An exception from start skips super.onStartCommand; START_STICKY is still returned.
            StepSensorManager.getInstance().start(0);
            super.onStartCommand(intent, flags, startId);
        } catch (Exception ex){
            PedometerHelper.logError(this.toString() + ":" + ex.getMessage());
        }
        return START_STICKY; // continue running until it is explicitly stopped, restart if terminated by system
    }
}
