package app.data;

import G0.i_2;
import G0.q_2;
import G0.t_2;
import I0.a_2;
import I0.b_2;
import P0.j_2;
import P0.k_2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StepDaoImpl implements StepDao {
    private final q_2 __db;
    private final i_2 __insertAdapterOfStepRecord;

    public StepDaoImpl(q_2 database) {
        this.__db = database;
        this.__insertAdapterOfStepRecord = new i_2(database) {
            @Override
            protected String e() {
                // OR REPLACE overwrites a row that clashes on a unique constraint. The column
                // order fixes bind indexes 1 to 5.
                return "INSERT OR REPLACE INTO `t_step` (`s_step`,`s_time`,`s_distance`,`s_intensity`,`s_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void i(k_2 statement, Object obj) {
                bind(statement, (StepRecord) obj);
            }

            protected void bind(k_2 statement, StepRecord record) {
                // Every field is nullable; a null value goes through w0 instead of being unboxed.
                if (record.getStep() == null) {
                    statement.w0(1);
                } else {
                    statement.k(1,record.getStep());
                }
                if (record.getTime() == null) {
                    statement.w0(2);
                } else {
                    statement.k(2,record.getTime());
                }
                if (record.getDistance() == null) {
                    statement.w0(3);
                } else {
                    statement.k(3,record.getDistance());
                }
                if (record.getIntensity() == null) {
                    statement.w0(4);
                } else {
                    statement.k(4,record.getIntensity());
                }
                if (record.getDate() == null) {
                    statement.w0(5);
                } else {
                    statement.k(5,record.getDate());
                }
            }
        };
    }

    @Override
    public void insert(StepRecord record) {
        this.__db.d();
        // The adapter call sits between e() and j(); C() runs only if it returns normally, and j()
        // runs in finally either way.
        this.__db.e();
        try {
            this.__insertAdapterOfStepRecord.j(record);
            this.__db.C();
        } finally {
            this.__db.j();
        }
    }

    @Override
    public List<StepRecord> query(j_2 query) {
        this.__db.d();
        // The cursor is closed in finally even if a row fails to convert.
        Cursor cursor = b_2.b(this.__db, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_appDataStepRecord(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<StepRecord> getStepsLastDay() {
        // strftime('%s') yields seconds and the factor 1000 turns them into milliseconds, so
        // s_date must hold epoch milliseconds. 'now' is UTC. The cutoff is 86,400,000 ms before
        // now, and the strict > excludes a row exactly at it.
        t_2 sqlQuery = t_2.f("SELECT * from t_step where s_date > 1000 * strftime('%s', datetime('now', '-1 day'))", 0);
        this.__db.d();
        Cursor cursor = b_2.b(this.__db, sqlQuery, false, null);
        try {
            // Column indexes are looked up once per query, before the row loop.
            int stepIndex = a_2.e(cursor, "s_step");
            int timeIndex = a_2.e(cursor, "s_time");
            int distanceIndex = a_2.e(cursor, "s_distance");
            int intensityIndex = a_2.e(cursor, "s_intensity");
            int dateIndex = a_2.e(cursor, "s_date");
            // getCount only presizes the list; an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                StepRecord record = new StepRecord();
                record.setStep(cursor.isNull(stepIndex) ? null : Double.valueOf(cursor.getDouble(stepIndex)));
                record.setTime(cursor.isNull(timeIndex) ? null : Double.valueOf(cursor.getDouble(timeIndex)));
                record.setDistance(cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex)));
                record.setIntensity(cursor.isNull(intensityIndex) ? null : Double.valueOf(cursor.getDouble(intensityIndex)));
                record.setDate(cursor.isNull(dateIndex) ? null : Double.valueOf(cursor.getDouble(dateIndex)));
                arrayList.add(record);
            }
            return arrayList;
        } finally {
            // Both run in finally, cursor first, so the query object is released even when reading
            // throws.
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override
    public List<StepRecord> getStepsLastWeek() {
        // date() drops the time of day, so the cutoff is midnight UTC seven days back, and >=
        // keeps rows at that instant. The window therefore spans between 7 and 8 days depending on
        // the current hour.
        t_2 sqlQuery = t_2.f("SELECT * from t_step where s_date >= 1000 * strftime('%s', date('now', '-7 days'))", 0);
        this.__db.d();
        Cursor cursor = b_2.b(this.__db, sqlQuery, false, null);
        try {
            int stepIndex = a_2.e(cursor, "s_step");
            int timeIndex = a_2.e(cursor, "s_time");
            int distanceIndex = a_2.e(cursor, "s_distance");
            int intensityIndex = a_2.e(cursor, "s_intensity");
            int dateIndex = a_2.e(cursor, "s_date");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                StepRecord record = new StepRecord();
                record.setStep(cursor.isNull(stepIndex) ? null : Double.valueOf(cursor.getDouble(stepIndex)));
                record.setTime(cursor.isNull(timeIndex) ? null : Double.valueOf(cursor.getDouble(timeIndex)));
                record.setDistance(cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex)));
                record.setIntensity(cursor.isNull(intensityIndex) ? null : Double.valueOf(cursor.getDouble(intensityIndex)));
                record.setDate(cursor.isNull(dateIndex) ? null : Double.valueOf(cursor.getDouble(dateIndex)));
                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override
    public List<StepRecord> getStepsLastHour() {
        // The cutoff is 3,600,000 ms before now, and the strict > excludes a row exactly on it.
        t_2 sqlQuery = t_2.f("SELECT * from t_step where s_date > 1000 * strftime('%s', datetime('now', '-1 hour'))", 0);
        this.__db.d();
        Cursor cursor = b_2.b(this.__db, sqlQuery, false, null);
        try {
            int stepIndex = a_2.e(cursor, "s_step");
            int timeIndex = a_2.e(cursor, "s_time");
            int distanceIndex = a_2.e(cursor, "s_distance");
            int intensityIndex = a_2.e(cursor, "s_intensity");
            int dateIndex = a_2.e(cursor, "s_date");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                StepRecord record = new StepRecord();
                record.setStep(cursor.isNull(stepIndex) ? null : Double.valueOf(cursor.getDouble(stepIndex)));
                record.setTime(cursor.isNull(timeIndex) ? null : Double.valueOf(cursor.getDouble(timeIndex)));
                record.setDistance(cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex)));
                record.setIntensity(cursor.isNull(intensityIndex) ? null : Double.valueOf(cursor.getDouble(intensityIndex)));
                record.setDate(cursor.isNull(dateIndex) ? null : Double.valueOf(cursor.getDouble(dateIndex)));
                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    @Override
    public List<StepRecord> getAllSteps() {
        // There is no filter, so every row is returned, or an empty list when the table is empty.
        t_2 sqlQuery = t_2.f("SELECT * from t_step", 0);
        this.__db.d();
        Cursor cursor = b_2.b(this.__db, sqlQuery, false, null);
        try {
            int stepIndex = a_2.e(cursor, "s_step");
            int timeIndex = a_2.e(cursor, "s_time");
            int distanceIndex = a_2.e(cursor, "s_distance");
            int intensityIndex = a_2.e(cursor, "s_intensity");
            int dateIndex = a_2.e(cursor, "s_date");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                StepRecord record = new StepRecord();
                record.setStep(cursor.isNull(stepIndex) ? null : Double.valueOf(cursor.getDouble(stepIndex)));
                record.setTime(cursor.isNull(timeIndex) ? null : Double.valueOf(cursor.getDouble(timeIndex)));
                record.setDistance(cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex)));
                record.setIntensity(cursor.isNull(intensityIndex) ? null : Double.valueOf(cursor.getDouble(intensityIndex)));
                record.setDate(cursor.isNull(dateIndex) ? null : Double.valueOf(cursor.getDouble(dateIndex)));
                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            sqlQuery.release();
        }
    }

    private StepRecord __entityCursorConverter_appDataStepRecord(Cursor cursor) {
        int stepIndex = a_2.d(cursor, "s_step");
        int timeIndex = a_2.d(cursor, "s_time");
        int distanceIndex = a_2.d(cursor, "s_distance");
        int intensityIndex = a_2.d(cursor, "s_intensity");
        int dateIndex = a_2.d(cursor, "s_date");
        StepRecord record = new StepRecord();
        // An index of -1 means the column was not selected, and the field stays null.
        if (stepIndex != -1) {
            record.setStep(cursor.isNull(stepIndex) ? null : Double.valueOf(cursor.getDouble(stepIndex)));
        }
        if (timeIndex != -1) {
            record.setTime(cursor.isNull(timeIndex) ? null : Double.valueOf(cursor.getDouble(timeIndex)));
        }
        if (distanceIndex != -1) {
            record.setDistance(cursor.isNull(distanceIndex) ? null : Double.valueOf(cursor.getDouble(distanceIndex)));
        }
        if (intensityIndex != -1) {
            record.setIntensity(cursor.isNull(intensityIndex) ? null : Double.valueOf(cursor.getDouble(intensityIndex)));
        }
        if (dateIndex != -1) {
            record.setDate(cursor.isNull(dateIndex) ? null : Double.valueOf(cursor.getDouble(dateIndex)));
        }
        return record;
    }

    public static List requiredConverters() {
        return Collections.emptyList();
    }
}
