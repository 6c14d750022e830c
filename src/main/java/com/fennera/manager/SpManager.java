package com.fennera.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved settings and cached data. */
public class SpManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fennera_sdk", Context.MODE_PRIVATE);
    }

    /** "" when nothing is saved under the key. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** How much the screen behind the dialog is dimmed; -1 when none is saved. */
    public static float getFloat(Context context) {
        return prefs(context).getFloat("Key.DIM_AMOUNT", -1f);
    }
}
