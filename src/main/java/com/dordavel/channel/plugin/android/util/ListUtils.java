/*
 * Copies an array into a new, resizable ArrayList that the caller may change.
 */
package com.dordavel.channel.plugin.android.util;

import java.util.ArrayList;
import java.util.Arrays;

public class ListUtils {

    public static <T> ArrayList<T> newArrayList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
