/*
 * Declares inserting a step record, running a query the caller builds, three fixed time-window
 * reads and one read of every stored step row.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface StepDao {
    void insert(StepRecord stepRecord);

    List<StepRecord> query(SupportSQLiteQuery query);

    List<StepRecord> getStepsLastDay();

    List<StepRecord> getStepsLastWeek();

    List<StepRecord> getStepsLastHour();

    List<StepRecord> getAllSteps();
}
