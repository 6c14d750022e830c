/*
 * Ties Binder lifetimes to a presenter in two groups: plain bindings pile up until release, while
 * action bindings hold at most one Binder per BindAction and let callers ask whether it is still
 * subscribed. Binder.bind calls into these methods, so a subscription can be attached as it is
 * created.
 */
package com.dordavel.channel.plugin.android.base;

import com.dordavel.channel.plugin.android.bind.BindAction;
import com.dordavel.channel.plugin.android.bind.Binder;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bindings a presenter makes, so that release() ends them all. A binding kept under a
 * BindAction replaces the previous one under it.
 */
public abstract class AbstractPresenter<V> implements BasePresenter {
    protected V view;
    private final List<Binder> binders = new ArrayList<>();
    private final Map<BindAction, Binder> actionBinders = new EnumMap<>(BindAction.class);

    public AbstractPresenter(V view) {
        this.view = view;
    }

    public void bind(Binder binder) {
        // Nothing is removed from this list before release, so it grows with every call.
        binders.add(binder);
    }

    public void bind(Binder binder, BindAction action) {
        // Unbinding the old Binder first stops its pending result from reaching the view after the
        // new one starts.
        unbind(action);
        actionBinders.put(action, binder);
    }

    public void unbind(BindAction action) {
        Binder binder = actionBinders.remove(action);
        if (binder != null) {
            binder.unbind();
        }
    }

    public boolean isRunning(BindAction action) {
        Binder binder = actionBinders.get(action);
        // False when no Binder is kept for the action, or once the kept one is unbound; an unbound
        // Binder stays in the map until replaced or released.
        return binder != null && !binder.isUnbound();
    }

    @Override
    public void release() {
        for (Binder binder : binders) {
            binder.unbind();
        }
        binders.clear();
        for (Binder binder : actionBinders.values()) {
            binder.unbind();
        }
        actionBinders.clear();
    }
}
