package com.dordavel.channel.plugin.android.activity.common.powered_by;

/**
 * Counts the platforms of a lounge fetch as they report. Once armed with active(n), it calls the
 * listener when the n-th platform reports (at once for n = 0).
 */
public class PoweredByCounter {
    private final OnPoweredByCounterCompleteListener listener;
    private int expected = -1;
    private int reported;

    public PoweredByCounter(OnPoweredByCounterCompleteListener listener) {
        this.listener = listener;
    }

    public void active(int count) {
        expected = count;
        check();
    }

    public void next(String platform) {
        reported++;
        check();
    }

    public void reset() {
        expected = -1;
        reported = 0;
    }

    public boolean isComplete() {
        return expected >= 0 && reported >= expected;
    }

    private void check() {
        if (expected >= 0 && reported == expected) {
            listener.onComplete();
        }
    }
}
