/*
 * Gives one shared Gson, built on first use, and reads numbers from text.
 */
package com.dordavel.channel.plugin.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class ParseUtils {
    private static Gson gson;

    public static Gson getCustomGson() {
        if (gson == null) {
            // Untyped JSON numbers become Long when whole and Double otherwise, so 3 reads as 3L
            // rather than 3.0.
            gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        }
        return gson;
    }

    /**
     * A whole number gives a Long, a decimal one a Double; empty or unreadable text gives null.
     */
    public static Object parseNumber(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
        }
        try {
            double number = Double.parseDouble(value);
            // Text such as "NaN" or "Infinity" parses as a double but is not a usable number, so
            // it gives null.
            return Double.isNaN(number) || Double.isInfinite(number) ? null : number;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
