/*
 * Holds the shared country list, null until set, in one store that get creates on first use under
 * a lock.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Country;

import java.util.List;

public class CountryStore {
    private static CountryStore instance;
    public final State<List<Country>> countries = new State<>();

    public static synchronized CountryStore get() {
        if (instance == null) {
            instance = new CountryStore();
        }
        return instance;
    }
}
