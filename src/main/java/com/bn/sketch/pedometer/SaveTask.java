package com.bn.sketch.pedometer;

import app.data.StepRecord;

import app.ui2.PedometerHelper;

import com.bn.sketch.pedometer.Room.MainRoom;

/**
 * Writes what the service counted since the last save (steps, active time, distance and energy)
 * as one t_step row stamped with the given time, then zeroes those deltas. With filter set, a
 * save with no pending steps writes nothing; with loadAll set, today's totals are then reloaded
 * from the table and broadcast.
 */
public class SaveTask implements Runnable {
    private final StepService service;
    private final long date;
    private final boolean filter;
    private final boolean loadAll;

    public SaveTask(StepService service, long date, boolean filter, boolean loadAll) {
        this.service = service;
        this.date = date;
        this.filter = filter;
        this.loadAll = loadAll;
    }

    @Override
    public void run() {
        try {
            // The deltas are zeroed only once the row is written, so a failed insert keeps them
            // for the next save.
            synchronized (service.lock) {
                if (filter && service.pendingSteps <= 0) {
                    return;
                }

                MainRoom.getInstance(service.getApplicationContext()).getStepDao().insert(new StepRecord(
                        (double) service.pendingSteps, (double) service.activeTime,
                        service.distanceKm, service.energy, (double) date));
                service.pendingSteps = 0;
                service.activeTime = 0;
                service.distanceKm = 0;
                service.energy = 0;
            }

            if (loadAll) {
                service.loadTodayAndBroadcast();
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":" + e.getMessage());
        }
    }
}
