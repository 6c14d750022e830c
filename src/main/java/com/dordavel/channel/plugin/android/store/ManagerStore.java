/*
 * Keeps managers keyed by id, and the followed managers as a list state that starts empty rather
 * than null; get creates one store on first use.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Manager;

import java.util.ArrayList;
import java.util.List;

public class ManagerStore {
    private static ManagerStore instance;
    public final StoreMap<Manager> managers = new StoreMap<>(Manager::getId);
    public final State<List<Manager>> followingManagers = new State<>(new ArrayList<>());

    public static synchronized ManagerStore get() {
        if (instance == null) {
            instance = new ManagerStore();
        }
        return instance;
    }
}
