/*
 * Wraps the device accelerometer as a single shared instance that feeds each sample, with the
 * current detector mode, into a PeakDetector and reports each detected peak to one StepListener as
 * a single step. init must run before start, pause or stop, because it supplies the SensorManager
 * and Context they use. start registers the sensor and reports the running state; stop unregisters
 * it and reports the stop. pause re-registers the sensor, and below Android P it checks 2.5 s
 * later whether any sample arrived, holding a partial wake lock if none did.
 */
package com.bn.sketch.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import app.ui2.PedometerHelper;

import motion.detect.PeakDetector;

public class StepSensorManager implements SensorEventListener {
    private static final StepSensorManager INSTANCE;
    private static Object lock;
    private Context context;
    private PeakDetector detector;
    private int detectorMode;
    private StepListener listener;
    private long lastTimestamp;
    private SensorManager sensorManager;
    private boolean running;
    private float stepThreshold;
    private PowerManager.WakeLock wakeLock;

    static {
        lock = new Object();
        INSTANCE = new StepSensorManager();
    }

    private StepSensorManager() {
        // -1 means "no sample since the last registration"; the delayed check in registerSensor
        // reads it to decide whether to take the wake lock.
        lastTimestamp = -1;
        stepThreshold = 0;
        detectorMode = 0;
        detector = new PeakDetector();
        detector.addListener(new PeakDetector.PeakListener() {
            @Override
            public void onPeak(float value, float sample) {
                if (listener != null) {
                    // Each peak counts as exactly one step; the peak value is passed on as
                    // intensity and the second argument unchanged.
                    listener.onStep(1, value, sample);
                }
            }
        });
    }

    private void registerSensor(boolean isDelay) {
        // Reset here so the delayed check only sees samples delivered after this registration.
        lastTimestamp = -1;

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Both arguments are in microseconds: 100 ms sampling (10 Hz), and a batching latency of
        // the FIFO size times that period. For example, a FIFO of 300 events allows up to 30 s of
        // batched delivery.
        sensorManager.registerListener(this, sensor, 100000, sensor.getFifoMaxEventCount() * 100000);

        if (listener != null) {
            listener.onStateChanged(true);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (isDelay) {
                // A Handler built with no arguments binds to the calling thread's Looper, so this
                // runs on that thread; an exception while posting is caught below.
                try {
                    // If no sensor event arrived shortly after re-registering, keep the CPU awake
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (lastTimestamp < 0) {
                                    if (wakeLock == null) {
                                        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                        // Created once on first need and reused on later pauses,
                                        // tagged with the package name.
                                        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName());
                                    }

                                    // The isHeld check keeps repeated pauses from acquiring again;
                                    // the running check skips acquiring if stop ran during the 2.5
                                    // s delay.
                                    if (!wakeLock.isHeld() && running) {
                                        wakeLock.acquire();
                                    }
                                }
                            } catch (Exception e) {
                                PedometerHelper.logError(toString() + ":" + e.getMessage());
                            }
                        }
                    }, 2500);
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        }
    }

    public static StepSensorManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, StepListener listener) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * No-op unless started; unregistering and re-registering restarts delivery and arms the
     * wake-lock check.
     */
    public void pause() {
        if (running) {
            sensorManager.unregisterListener(this);
            registerSensor(true);
        }
    }

    public void setSensitivity(int value) {
        // Maps sensitivity inversely: 100 gives 0, 80 gives 200, 0 gives 1000.
        stepThreshold = (100 - value) * 10;
    }

    public void start(int mode) {
        synchronized (lock) {
            // The mode is replaced even when already running, and takes effect on the next sample.
            detectorMode = mode;

            if (!running) {
                detector.start();
                registerSensor(false);
                running = true;
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            detector.stop();

            // Release mirrors the acquisition, which happens only below Android P.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }

            running = false;
            sensorManager.unregisterListener(this);

            if (listener != null) {
                listener.onStateChanged(false);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Guards the shared lock with onSensorChanged so the mode and detector state are not read
        // while start or stop changes them.
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            synchronized (lock) {
                // SensorEvent timestamps are in nanoseconds; any value at or above zero tells the
                // pending wake-lock check that samples are flowing.
                lastTimestamp = event.timestamp;
                detector.onSample(event.timestamp, event.values, detectorMode);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Receives sensor registration changes (true on register, false on stop) and one call per
     * detected step.
     */
    public interface StepListener {
        void onStateChanged(boolean sensor);

        void onStep(int step, float intensity, float timeBetweenSample);
    }
}
