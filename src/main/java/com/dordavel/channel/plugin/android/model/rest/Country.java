/*
 * A country's name and its international calling code, held as an int.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Country {
    private String name;
    private int callingCode;

    public String getName() {
        return name;
    }

    public int getCallingCode() {
        return callingCode;
    }
}
