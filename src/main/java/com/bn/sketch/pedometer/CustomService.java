/*
 * Runs every start request on one background thread, one request at a time in arrival order.
 * onCreate starts a HandlerThread and binds a handler to its looper. onStartCommand wraps the
 * intent and start ID in a message for that handler. The handler passes the intent to the
 * subclass's onHandleIntent and then calls stopSelf with that start ID. onDestroy quits the
 * looper, which ends the thread.
 */
package com.bn.sketch.pedometer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class CustomService extends Service {
    private String threadName;
    private volatile Looper looper;
    private volatile ServiceHandler serviceHandler;
    /**
     * Chooses onStartCommand's return value; it stays false unless it is assigned, so
     * START_NOT_STICKY is returned.
     */
    private boolean redeliverIntent;

    public CustomService(String threadName) {
        super();
        this.threadName = threadName;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("CustomService["+threadName+"]");
        thread.start();
        looper = thread.getLooper();
        serviceHandler = new ServiceHandler(looper);
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
            // stopSelf(int) stops the service only if this start ID is the latest one, so requests
            // queued after it keep the service running.
            stopSelf(msg.arg1);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Needs serviceHandler from onCreate; the system calls onCreate before any onStartCommand.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
        return redeliverIntent ? Service.START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg) {
        return null;
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    protected abstract void onHandleIntent(Intent intent);
}
