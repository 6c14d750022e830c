package app.data;

import P0.j_2;

import java.util.List;

public interface StepDao {
    void insert(StepRecord stepRecord);

    List<StepRecord> query(j_2 query);

    /**
     * These window queries compare s_date with epoch milliseconds computed in SQL.
     */
    List<StepRecord> getStepsLastDay();

    List<StepRecord> getStepsLastWeek();

    List<StepRecord> getStepsLastHour();

    List<StepRecord> getAllSteps();
}
