/*
 * Holds one process-wide State with the current user. It is created on the first call to get and
 * shared by every later caller.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.User;

public class UserStore {
    private static UserStore instance;
    public final State<User> user = new State<>();

    public static synchronized UserStore get() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }
}
