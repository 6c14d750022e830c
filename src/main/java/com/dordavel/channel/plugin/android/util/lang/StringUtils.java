package com.dordavel.channel.plugin.android.util.lang;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Splits at each separator, leaving out empty parts: "/user-chats/7" gives ["user-chats", "7"].
     */
    public static String[] split(String text, char separator) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        for (String part : TextUtils.split(text, String.valueOf(separator))) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }
}
