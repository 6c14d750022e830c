package com.dordavel.channel.plugin.android.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A time of today shows as its hour and minute, any other day as its date. Null or 0 shows
     * nothing.
     */
    public static String get(Long time) {
        if (time == null || time == 0L) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        DateFormat format = today
                ? DateFormat.getTimeInstance(DateFormat.SHORT)
                : DateFormat.getDateInstance(DateFormat.SHORT);
        return format.format(new Date(time));
    }
}
