/*
 * Keeps items under keys drawn from each item and sends a fresh snapshot of all items to observers
 * after each change. Map access holds the instance lock, but each snapshot is taken and sent after
 * that lock is released, so a snapshot may already include another thread's later change.
 */
package com.dordavel.channel.plugin.android.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Items of a store under a key taken from each item. observable() gives the current items first,
 * then the items after each change.
 */
public class StoreMap<T> {
    private final Func1<T, String> keyOf;
    /**
     * LinkedHashMap keeps the order of first insertion; upserting an existing key replaces the
     * item in its old place.
     */
    private final Map<String, T> items = new LinkedHashMap<>();
    private final Subject<List<T>, List<T>> changes = new SerializedSubject<>(PublishSubject.create());

    public StoreMap(Func1<T, String> keyOf) {
        this.keyOf = keyOf;
    }

    public synchronized T get(String key) {
        return key != null ? items.get(key) : null;
    }

    public synchronized List<T> values() {
        // Returns a copy, so callers and observers can keep it while the map changes.
        return new ArrayList<>(items.values());
    }

    /**
     * A null item, or one without a key, is ignored.
     */
    public void upsert(T item) {
        String key = item != null ? keyOf.call(item) : null;
        if (key != null) {
            synchronized (this) {
                items.put(key, item);
            }
            changes.onNext(values());
        }
    }

    /**
     * Null and keyless items are skipped, but one snapshot is still emitted for the whole list,
     * even an empty one.
     */
    public void upsert(List<T> list) {
        if (list != null) {
            synchronized (this) {
                for (T item : list) {
                    String key = item != null ? keyOf.call(item) : null;
                    if (key != null) {
                        items.put(key, item);
                    }
                }
            }
            changes.onNext(values());
        }
    }

    public void remove(T item) {
        if (item != null) {
            removeByKey(keyOf.call(item));
        }
    }

    public void removeByKey(String key) {
        boolean removed;
        synchronized (this) {
            // Removing an absent or null key emits nothing.
            removed = key != null && items.remove(key) != null;
        }
        if (removed) {
            changes.onNext(values());
        }
    }

    public Observable<List<T>> observable() {
        // defer takes the snapshot at subscribe time, not when observable() is called.
        return Observable.defer(() -> changes.startWith(values()));
    }
}
