/*
 * Runs each start request's intent on one background thread made in onCreate, one at a time in
 * arrival order, through a subclass's onHandleIntent. onStartCommand wraps the intent and its
 * start id in a message. The handler calls stopSelf with that id after each intent. onCreate must
 * run before onStartCommand, since the handler it builds is the only route to the thread.
 */
package app.pedometer.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class HandlerService extends Service {
    private volatile Looper looper;
    private volatile ServiceHandler handler;
    private String name;
    private boolean sticky;

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            onHandleIntent((Intent) message.obj);
            // Passing the start id ends the service only if no newer start request has come in
            // since, so intents still queued keep running.
            stopSelf(message.arg1);
        }
    }

    protected abstract void onHandleIntent(Intent intent);

    public HandlerService(String name) {
        this.name = name;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One thread serves every request, so onHandleIntent calls never overlap and a slow intent
        // delays the ones behind it.
        HandlerThread thread = new HandlerThread("CustomService[" + this.name + "]");
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new ServiceHandler(this.looper);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the background thread, and messages still waiting in its queue
        // are not handled.
        this.looper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = this.handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        this.handler.sendMessage(msg);
        // START_REDELIVER_INTENT when sticky, otherwise START_NOT_STICKY
        return this.sticky ? 3 : 2;
    }
}
