package com.dordavel.channel.plugin.android.bind;

import com.dordavel.channel.plugin.android.base.AbstractPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A subscription to store changes or to a request. Views unbind it themselves; a presenter that it
 * is bound to unbinds it when released.
 */
public class Binder {
    private final Subscription subscription;

    public Binder(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Delivers each value on the main thread, since the receivers are views.
     */
    public static <T> Binder subscribe(Observable<T> observable, Action1<T> action) {
        return new Binder(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action));
    }

    public Binder bind(AbstractPresenter<?> presenter) {
        presenter.bind(this);
        return this;
    }

    public Binder bind(AbstractPresenter<?> presenter, BindAction action) {
        presenter.bind(this, action);
        return this;
    }

    public boolean isUnbound() {
        return subscription.isUnsubscribed();
    }

    public void unbind() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
