/*
 * A single process-wide event stream: post pushes any non-null object, and observable(type) passes
 * on only instances of that class.
 */
package com.dordavel.channel.plugin.android.global;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Events the socket receives (messages, chats, typing) for whoever shows them.
 */
public class RxBus {
    /**
     * PublishSubject replays nothing, so subscribers see only events posted after they subscribe.
     */
    private static final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static void post(Object event) {
        if (event != null) {
            bus.onNext(event);
        }
    }

    public static <T> Observable<T> observable(Class<T> type) {
        return bus.ofType(type);
    }
}
