/*
 * Plugin appearance settings turned into Android colour ints, plus the plugin key and welcome
 * message.
 */
package com.dordavel.channel.plugin.android.model.rest;

import android.graphics.Color;

public class Plugin {
    private String id;
    private String key;
    private String color;
    private String gradientColor;
    /** "white" or "black" */
    private String textColor;
    private String welcomeMessage;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getBackgroundColor() {
        return parse(color, Color.BLACK);
    }

    public int getGradientColor() {
        // Falls back to the background colour, so a missing gradient equals the background, which
        // itself falls back to black.
        return parse(gradientColor, getBackgroundColor());
    }

    public int getTextColor() {
        // Any value but "black", null included, gives white.
        return "black".equals(textColor) ? Color.BLACK : Color.WHITE;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    private static int parse(String color, int fallback) {
        try {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, and
            // that also gives the fallback.
            return color != null ? Color.parseColor(color) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
