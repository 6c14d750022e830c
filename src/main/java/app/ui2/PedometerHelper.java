/*
 * Static helpers shared by the pedometer screens and its background parts: notification channels,
 * distance and duration text, calendar day counts and chart value formatters. The tracking helpers
 * form a chain. scheduleDailyRefresh sets a wake-up alarm for just after next midnight and then
 * calls updateActivityRecognition. That method follows the automatic preference: it either
 * registers activity transitions with the recognition client, or unregisters them and starts a
 * service through startPedometerService. Both branches first send a local command broadcast. Most
 * methods catch their errors, pass them to logError and then return a fallback value or nothing.
 */
package app.ui2;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.bn.sketch.R;
import com.bn.sketch.pedometer.ActivityRecognitionReceiver;
import com.bn.sketch.pedometer.AutomaticService;
import com.bn.sketch.pedometer.ManualService;
import com.bn.sketch.pedometer.RefreshReceiver;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class PedometerHelper {

    /**
     * Channels exist only from API 26, so on older versions nothing is created and null is
     * returned, as it is on any failure. Callers must handle a null manager.
     */
    public static NotificationManager createChannel(Context context, NotificationChannel channel) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
                return notificationManager;
            }
        } catch (Exception e) {
            logError("CreateNotificationManager:" + e.getMessage());
        }
        return null;
    }

    public static String formatDistanceKm(double distance) {
        try {
            // Below 1000 the value is cut to whole meters, so 999.9 gives 999m. From 1000 it is
            // scaled to kilometers with two decimals, so 1500 gives 1.50km. String.format uses the
            // default locale, so the decimal separator may be a comma.
            if (distance < 1000) {
                return String.format("%dm", (int) distance);
            } else {
                distance = distance * 0.001f;
                return String.format("%.2fkm", distance);
            }
        } catch (Exception e) {
            logError(":FormatDistanceKm:" + e.getMessage());
            return "0" + "m";
        }
    }

    public static void logError(String message) {
        // No-op.
    }

    public static String formatDistanceMi(double meter) {
        // Meters become kilometers and then miles by the factor 0.621371. Under one mile the
        // result is shown in yards at 1760 per mile, so 1000 m is about 0.62 mi and prints 1093yd,
        // while 2000 m prints 1.24mi.
        double distance = meter * 0.001f * 0.621371f;
        try {
            if (distance < 1) {
                return String.format("%dyd", (int) (distance * 1760));
            } else {
                return String.format("%.2fmi", distance);
            }
        } catch (Exception e) {
            logError(":FormatDistanceMi:" + e.getMessage());
            return "0" + "yd";
        }
    }

    /**
     * Seconds are cut to whole minutes first, so leftover seconds are dropped. For example, 3725 s
     * is 62 minutes, giving one hour and then 2 minutes with the localized unit strings. Anything
     * under 60 s gives zero minutes, and an exact hour ends with a trailing space because no
     * minute part follows.
     */
    public static String formatDuration(Context context, long sec) {
        int minute = (int) (sec / 60);
        String text = "";
        if (minute / 60 > 0) {
            text += (minute / 60) + context.getString(R.string.hour) + " ";
            minute = minute % 60;
        }
        if (minute > 0) {
            text += minute + context.getString(R.string.minute);
        }
        if (text.isEmpty()) text = 0 + context.getString(R.string.minute);
        return text;
    }

    /**
     * Both times are moved to local midnight first, so only the calendar date counts: 23:00 on one
     * day to 01:00 on the next gives 1. The result is negative when endDay is earlier. A null
     * argument fails on unboxing, and the method returns 0.
     */
    public static int daysBetween(Long startDay, Long endDay) {
        try {
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(startDay);
            calStart.set(Calendar.HOUR_OF_DAY, 0);
            calStart.set(Calendar.MINUTE, 0);
            calStart.set(Calendar.SECOND, 0);
            calStart.set(Calendar.MILLISECOND, 0);

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTimeInMillis(endDay);
            calEnd.set(Calendar.HOUR_OF_DAY, 0);
            calEnd.set(Calendar.MINUTE, 0);
            calEnd.set(Calendar.SECOND, 0);
            calEnd.set(Calendar.MILLISECOND, 0);


            long diff = calEnd.getTimeInMillis() - calStart.getTimeInMillis();
            // 1000*60*60*24 is 86,400,000 ms, which fits in int. The quotient is rounded, so a
            // 23- or 25-hour day across a daylight-saving change still counts as one day.
            int days = (int) Math.round(diff / (double) (1000 * 60 * 60 * 24));

            return days;
        } catch (Exception e) {
            logError(":GetDay:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Opens one of two feedback form addresses, chosen by whether the default language is Korean.
     * If no app handles the view intent, the failure is caught and nothing opens.
     */
    public static void sendFeedbackForm(Context context) {
        try {
            if (KoreanLocaleChecker.instance.isKorean()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feedback.example/form-ko")));
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feedback.example/form-en")));
            }
        } catch (Exception e) {
            logError(":SendForm:" + e.getMessage());
        }
    }

    public static void updateActivityRecognition(Context context) {
        try {
            PendingIntent accRecognitionIntent;
            // From API 31 a PendingIntent must state its mutability. It is mutable here so the
            // activity recognition service can add the transition result to the intent when it
            // fires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                accRecognitionIntent = PendingIntent.getBroadcast(context, 4,
                        new Intent(context, ActivityRecognitionReceiver.class),
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                accRecognitionIntent = PendingIntent.getBroadcast(context, 4,
                        new Intent(context, ActivityRecognitionReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The automatic preference counts as on when it has never been set.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_automatic), true)) {

                sendCommandBroadcast(context);

                List<ActivityTransition> transitions = new ArrayList<>();

                // Walking and running are watched both on entering and on leaving, while cycling
                // and vehicle travel are watched only on entering.
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.WALKING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.RUNNING)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                        .build());
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.ON_BICYCLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());
                transitions.add(new ActivityTransition.Builder()
                        .setActivityType(DetectedActivity.IN_VEHICLE)
                        .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                        .build());

                ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);
                ActivityRecognition.getClient(context).requestActivityTransitionUpdates(request, accRecognitionIntent);
            } else {
                // With automatic mode off, startPedometerService falls through to the manual
                // service if the manual preference is set, and otherwise starts nothing.
                sendCommandBroadcast(context);
                startPedometerService(context, null);
                // The same receiver class and request code as above rebuild the matching
                // PendingIntent, so this removes the earlier transition registration.
                ActivityRecognition.getClient(context).removeActivityTransitionUpdates(accRecognitionIntent);
            }
        } catch (Exception e) {
            logError(":" + e.getMessage());
        }
    }

    public static void scheduleDailyRefresh(Context context) {
        try {
            PendingIntent pendingRefresh;
            int androidVersion = Build.VERSION.SDK_INT;
            if (androidVersion >= Build.VERSION_CODES.S) {
                pendingRefresh = PendingIntent.getBroadcast(context, 1,
                        new Intent(context, RefreshReceiver.class),
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingRefresh = PendingIntent.getBroadcast(context, 1,
                        new Intent(context, RefreshReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // The target is 00:00:01 tomorrow in local time; at 22:15 on a Monday, for example,
            // the alarm is set for 00:00:01 on Tuesday.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            // From API 23, setAndAllowWhileIdle lets the alarm fire during Doze. The alarm fires
            // once, and setting it again with the same PendingIntent replaces any earlier alarm.
            if (androidVersion >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingRefresh);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingRefresh);
            }
        } catch (Exception e) {
            logError(":" + e.getMessage());
        }
        // This call sits outside the try, so activity recognition is refreshed even when setting
        // the alarm failed.
        updateActivityRecognition(context);
    }

    /**
     * Automatic mode, on by default, starts AutomaticService and passes the recognition result
     * under the activity.recognition.result extra when one is given. Otherwise ManualService
     * starts only if the manual preference, off by default, is set. From API 26 a service started
     * this way must go through startForegroundService and must then call startForeground promptly.
     */
    public static void startPedometerService(Context context, @Nullable Parcelable activityRecognition) {
        try {
            Intent intent = new Intent(context, AutomaticService.class);

            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_automatic), true)) {

                if (activityRecognition != null) {
                    intent.putExtra("activity.recognition.result", activityRecognition);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } else {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_manual), false)) {
                    intent = new Intent(context, ManualService.class);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                }
            }
        } catch (Exception e) {
            logError(":" + e.getMessage());
        }
    }

    /**
     * Sends an in-process broadcast whose action and extra key are both prefixed with the package
     * name and which carries command type 2. Only receivers registered with LocalBroadcastManager
     * in this process get it.
     */
    public static void sendCommandBroadcast(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(context.getPackageName() + ".command.action");
            intent.putExtra(context.getPackageName() + ".command.type", 2);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            logError(":" + e.getMessage());
        }
    }

    /**
     * The chart formatters below turn axis or entry values into label text. The ZeroBlank variants
     * return an empty string for an exact zero so that zero points get no label, and any
     * formatting failure returns null. This one multiplies kilometers by 0.621371, so 10 prints
     * 6.2.
     */
    public static class MilesFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                return String.format("%.1f", value * 0.621371f);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankMilesFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    return String.format("%.1f", value * 0.621371f);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * The value is in seconds, and formatElapsedTime gives MM:SS or H:MM:SS, so 125 prints 02:05
     * and 3725 prints 1:02:05. The float is truncated first, so 59.9 prints 00:59.
     */
    public static class ZeroBlankElapsedTimeFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            if (0 == value) {
                return "";
            } else {
                return DateUtils.formatElapsedTime((long) value);
            }
        }
    }

    public static class ZeroBlankCountFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    // The cast truncates toward zero, so 2.9 prints 2. A value of 0.5 prints 0
                    // rather than blank, since only an exact zero is blanked.
                    return String.format("%d", (int) value);
                }
            } catch (Exception e) {
                logError(this.toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankIntFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    return String.format("%d", (int) value);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }


    public static class ZeroBlankOneDecimalFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    return String.format("%.1f", value);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankWholeNumberFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    // %.0f rounds half up instead of truncating, so 2.5 prints 3 and 0.4 prints 0,
                    // while 0 itself prints blank.
                    return String.format("%.0f", value);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankMilesFromMetersFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    // The input is in meters, multiplied by 0.001 for kilometers and by 0.621371
                    // for miles. For example, 1609 gives about 0.9998 and prints 1.0.
                    return String.format("%.1f", value * 0.621371f * 0.001f);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankRoundedFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    return String.format("%.0f", value);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankKilometersFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    // The input is in meters and is shown as kilometers, so 2500 prints 2.5. A
                    // value of 40 prints 0.0, because only an exact zero is blanked.
                    return String.format("%.1f", value * 0.001f);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ZeroBlankDecimalFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                if (0f == value) {
                    return "";
                } else {
                    // Gives the same one-decimal output as ZeroBlankOneDecimalFormatter, so 3.26
                    // prints 3.3 under half-up rounding.
                    return String.format("%.1f", value);
                }
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class KilometersFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                // Uses the same meter-to-kilometer scaling without the zero check, so 0 prints
                // 0.0.
                return String.format("%.1f", value * 0.001f);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class PlainOneDecimalFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                return String.format("%.1f", value);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class OneDecimalFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                // Applies no scaling and no blanking, and negative values keep their minus sign,
                // so -1.25 prints -1.3.
                return String.format("%.1f", value);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class MilesFromMetersFormatter extends ValueFormatter {

        @Override
        public String getFormattedValue(float value) {
            try {
                // This is the form of the meters-to-miles conversion that does not blank zero, so
                // 5000 prints 3.1.
                return String.format("%.1f", value * 0.621371f * 0.001f);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class ElapsedTimeFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            // The value is truncated to whole seconds before formatting, and zero prints 00:00
            // rather than blank.
            return DateUtils.formatElapsedTime((long) value);
        }
    }

    public static class WholeNumberFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                return String.format("%.0f", value);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }

    public static class RoundedIntFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            try {
                // Rounds half up like WholeNumberFormatter, so 7.5 prints 8.
                return String.format("%.0f", value);
            } catch (Exception e) {
                PedometerHelper.logError(toString() + ":" + e.getMessage());
                return null;
            }
        }
    }
}
