/*
 * Maps a channel's expected response delay and a working or off-hours flag to display resources: a
 * string key, a drawable chosen to contrast with the plugin's text color, and a short localized
 * description that can also show time remaining. Each method returns null or 0 instead of throwing
 * when an input is missing or unrecognised, so callers must handle an absent result.
 */
package com.dordavel.channel.plugin.android.util;

import android.graphics.Color;

import androidx.annotation.DrawableRes;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;

public class ComponentUtils {
    /**
     * Returns a string resource key, not the text itself. Off-hours takes priority over the delay
     * value. A null delay still gives null even when off-hours, because that check runs first, and
     * an unknown delay value also gives null.
     */
    public static String getResponseKey(Channel channel, Boolean isWorking) {
        if (channel == null || channel.getExpectedResponseDelay() == null || isWorking == null) {
            return null;
        }

        if (!isWorking) {
            return "ch.chat.expect_response_delay.out_of_working";
        }

        switch (channel.getExpectedResponseDelay()) {
            case "instant":
                return "ch.chat.expect_response_delay.instant";
            case "normal":
                return "ch.chat.expect_response_delay.normal";
            case "delayed":
                return "ch.chat.expect_response_delay.delayed";
            default:
                return null;
        }
    }

    /**
     * Returns 0 to mean no drawable, for missing input or an unknown delay. The _w variant is
     * chosen only when the plugin text color equals Color.WHITE exactly, and any other color gets
     * the _b variant. Unlike getResponseKey, the null-delay check comes after the off-hours
     * branch, so off-hours still gets an icon.
     */
    @DrawableRes
    public static int getResponseSymbol(Plugin plugin, Channel channel, Boolean isWorking) {
        if (plugin == null || channel == null || isWorking == null) {
            return 0;
        }

        int textColor = plugin.getTextColor();

        if (!isWorking) {
            return textColor == Color.WHITE ? R.drawable.ch_plugin_offhours_w : R.drawable.ch_plugin_offhours_b;
        }

        if(channel.getExpectedResponseDelay() == null) {
            return 0;
        }

        switch (channel.getExpectedResponseDelay()) {
            case "instant":
                return textColor == Color.WHITE ? R.drawable.ch_plugin_fast_w : R.drawable.ch_plugin_fast_b;
            case "normal":
                return textColor == Color.WHITE ? R.drawable.ch_plugin_normal_w : R.drawable.ch_plugin_normal_b;
            case "delayed":
                return textColor == Color.WHITE ? R.drawable.ch_plugin_delayed_w : R.drawable.ch_plugin_delayed_b;
            default:
                return 0;
        }
    }

    /**
     * The time is in milliseconds. A positive value is shown as a countdown and a negative one as
     * off-hours. Zero falls through to the description for the channel's delay.
     */
    public static String getShortResponseDescription(Channel channel, Long time) {
        if (channel == null || channel.getExpectedResponseDelay() == null || time == null) {
            return null;
        }

        if (time > 0) {
            // Integer division truncates, so 90,000,000 ms gives 1 day left, 7,200,000 gives 2
            // hours, and anything under one minute is shown as 1 minute.
            if (time >= 86400000) {
                return String.format(ResUtils.getString("ch.navigation.next_operation.day_left"), time / (1000 * 60 * 60 * 24));
            }

            if (time >= 3600000) {
                return String.format(ResUtils.getString("ch.navigation.next_operation.hour_left"), time / (1000 * 60 * 60));
            }

            if (time >= 60000) {
                return String.format(ResUtils.getString("ch.navigation.next_operation.minutes_left"), time / (1000 * 60));
            }

            return String.format(ResUtils.getString("ch.navigation.next_operation.minutes_left"), 1);
        }

        if (time < 0) {
            return ResUtils.getString("ch.chat.expect_response_delay.out_of_working.short_description");
        }

        switch (channel.getExpectedResponseDelay()) {
            case "instant":
                return ResUtils.getString("ch.chat.expect_response_delay.instant.short_description");
            case "normal":
                return ResUtils.getString("ch.chat.expect_response_delay.normal.short_description");
            case "delayed":
                return ResUtils.getString("ch.chat.expect_response_delay.delayed.short_description");
            default:
                return null;
        }
    }
}
