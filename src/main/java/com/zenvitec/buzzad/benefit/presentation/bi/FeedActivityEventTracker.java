/*
 * Measures how long an observed lifecycle owner stays resumed, then reports the total as a
 * FEED/SESSION event when it is destroyed. The resume handler stamps the wall-clock time. Each
 * pause adds the span since that stamp to a running sum. Destroy puts the sum under "duration" in
 * the parameter map and then tracks the event.
 */
package com.zenvitec.buzzad.benefit.presentation.bi;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Feed activity event tracker that sums the time the activity spends resumed
 * and reports it as a session event when the activity is destroyed.
 */
public class FeedActivityEventTracker implements LifecycleObserver {
    /**
     * Running total in milliseconds across every resume-to-pause span. For example, resumed at
     * 1000 and paused at 4000, then resumed at 10000 and paused at 12000, gives 3000 + 2000 =
     * 5000.
     */
    private long elapsedMillis = 0;
    private long resumedAtMillis = 0;

    private final FeedEventTracker eventTracker;
    private final Map<String, Object> eventParams;

    public FeedActivityEventTracker(FeedEventTracker eventTracker) {
        this(eventTracker, new HashMap<>());
    }

    public FeedActivityEventTracker(FeedEventTracker eventTracker, Map<String, Object> eventParams) {
        this.eventTracker = eventTracker;
        this.eventParams = eventParams;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed() {
        // Writes into the map given at construction, so a caller's map gains or replaces its
        // "duration" entry.
        eventParams.put("duration", elapsedMillis);
        eventTracker.trackEvent(
                FeedEventTracker.EventType.FEED,
                FeedEventTracker.EventName.SESSION,
                eventParams);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResumed() {
        resumedAtMillis = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPaused() {
        long now = System.currentTimeMillis();

        elapsedMillis += now - resumedAtMillis;
    }
}
