/*
 * Adapts an rx Subscriber to two callbacks: each item goes to onSuccess, and any error is cast or
 * wrapped into a RetrofitException before reaching onError.
 */
package com.dordavel.channel.plugin.android.network;

import rx.Subscriber;

/**
 * A request's answer or its failure, each once.
 */
public abstract class RestSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(RetrofitException e);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(RetrofitException.of(e));
    }

    @Override
    public void onCompleted() {
    }
}
