package com.dordavel.channel.plugin.android.store;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * One value of a store. observable() gives the current value first, then each change that is set
 * with notify.
 */
public class State<T> {
    private final T initial;
    private volatile T value;
    private final Subject<T, T> changes = new SerializedSubject<>(PublishSubject.create());

    public State() {
        this(null);
    }

    public State(T initial) {
        this.initial = initial;
        this.value = initial;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        set(value, true);
    }

    /**
     * Without notify the value is only kept, and bindings see it with the next notified change.
     */
    public void set(T value, boolean notify) {
        this.value = value;
        if (notify) {
            changes.onNext(value);
        }
    }

    public void reset() {
        set(initial);
    }

    public Observable<T> observable() {
        return Observable.defer(() -> changes.startWith(value));
    }
}
