package ui.chart;

import android.app.NotificationChannel;

/**
 * Makes a notification channel (API 26+) for PedometerHelper.createChannel to register.
 */
public class NotificationChannelFactory {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
