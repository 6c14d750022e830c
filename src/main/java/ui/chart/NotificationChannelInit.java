package ui.chart;

/**
 * Called before a channel is made on API 26+. Channels need no setup beyond what
 * NotificationChannelFactory and PedometerHelper.createChannel do, so there is nothing to run.
 */
public class NotificationChannelInit {
    public static void init() {
    }
}
