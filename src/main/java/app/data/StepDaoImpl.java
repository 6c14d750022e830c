/*
 * Implements StepDao over a RoomDatabase. insert binds all five StepRecord fields as doubles into
 * a prepared INSERT OR REPLACE on t_step inside a transaction. query maps rows from SQL the caller
 * builds through a converter that tolerates missing columns. The three window reads and
 * getAllSteps run fixed SQL, require all five s_ columns and build records inline. The window
 * reads compare s_date with SQLite's current time in seconds multiplied by 1000, so they match
 * s_date only when it is stored as epoch milliseconds.
 */
package app.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StepDaoImpl implements StepDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertAdapterOfStepRecord;

    public StepDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfStepRecord = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE deletes a stored row that conflicts on a unique or primary-key
                // constraint and inserts the new one, so a repeated key overwrites the row instead
                // of failing.
                return "INSERT OR REPLACE INTO `t_step` (`s_step`,`s_time`,`s_distance`,`s_intensity`,`s_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                // The adapter passes an untyped entity; any type other than StepRecord throws
                // ClassCastException here.
                bind(statement, (StepRecord) obj);
            }

            protected void bind(SupportSQLiteStatement statement, StepRecord record) {
                // Every field is nullable; a null value goes through bindNull instead of being unboxed.
                if (record.getStep() == null) {
                    statement.bindNull(1);
                } else {
                    // Each value is bound with bindDouble, so a step count of 250 is bound as
                    // 250.0.
                    statement.bindDouble(1,record.getStep());
                }
                if (record.getTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2,record.getTime());
                }
                if (record.getDistance() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3,record.getDistance());
                }
                if (record.getIntensity() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4,record.getIntensity());
                }
                if (record.getDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindDouble(5,record.getDate());
                }
            }
        };
    }

    @Override
    public void insert(StepRecord record) {
        this.__db.assertNotSuspendingTransaction();
        // The adapter call sits between beginTransaction() and endTransaction(); setTransactionSuccessful() runs only if it returns normally, and endTransaction()
        // runs in finally either way.
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfStepRecord.insert(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<StepRecord> query(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        // Runs whatever SQL and arguments the caller built; the cursor is read without copying and
        // without a cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The converter resolves column indexes again for every row, so columns missing
                // from the caller's projection stay null.
                arrayList.add(__entityCursorConverter_appDataStepRecord(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<StepRecord> getStepsLastDay() {
        // 'now' is UTC and datetime keeps the time of day, so the cutoff is exactly 24 hours back,
        // in milliseconds. With now at 100,000 s the cutoff is 13,600,000, and only a larger
        // s_date matches. The query is acquired with 0 arguments because the SQL has no
        // placeholders.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * from t_step where s_date > 1000 * strftime('%s', datetime('now', '-1 day'))", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, sqlQuery, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; SELECT *
            // on t_step returns all five.
            int stepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_step");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_time");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_distance");
            int intensityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_intensity");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_date");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                StepRecord record = new StepRecord();
                // Each column keeps SQL NULL as a Java null. A row whose s_date is NULL never
                // reaches this point, because NULL compared with the cutoff is not true.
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
            // release returns the query object to Room's pool. It runs after the cursor is closed,
            // and both run in finally, so they also happen when reading fails.
            sqlQuery.release();
        }
    }

    @Override
    public List<StepRecord> getStepsLastWeek() {
        // date() truncates to midnight UTC seven days back, and the test is >=. With now at 10:00
        // UTC the window spans seven days and ten hours and includes rows stamped exactly at that
        // midnight.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * from t_step where s_date >= 1000 * strftime('%s', date('now', '-7 days'))", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, sqlQuery, false, null);
        try {
            int stepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_step");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_time");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_distance");
            int intensityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_intensity");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_date");
            // A week with no rows yields an empty list rather than null.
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
        // Same shape as the one-day read with a one-hour offset. With now at 10,000 s the cutoff
        // is 6,400 s, so rows with s_date above 6,400,000 are returned.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * from t_step where s_date > 1000 * strftime('%s', datetime('now', '-1 hour'))", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, sqlQuery, false, null);
        try {
            int stepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_step");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_time");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_distance");
            int intensityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_intensity");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_date");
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
        // There is no WHERE clause, so unlike the window reads this also returns rows whose s_date
        // is NULL.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * from t_step", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, sqlQuery, false, null);
        try {
            int stepIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_step");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_time");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_distance");
            int intensityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_intensity");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "s_date");
            // Sized by row count; with no filter, the whole table is held in memory at once.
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

    /**
     * Unlike the fixed reads, this accepts partial projections: getColumnIndex gives -1 for an
     * absent column and that field stays null. Selecting only s_step and s_date yields records
     * whose time, distance and intensity are null.
     */
    private StepRecord __entityCursorConverter_appDataStepRecord(Cursor cursor) {
        int stepIndex = CursorUtil.getColumnIndex(cursor, "s_step");
        int timeIndex = CursorUtil.getColumnIndex(cursor, "s_time");
        int distanceIndex = CursorUtil.getColumnIndex(cursor, "s_distance");
        int intensityIndex = CursorUtil.getColumnIndex(cursor, "s_intensity");
        int dateIndex = CursorUtil.getColumnIndex(cursor, "s_date");
        StepRecord record = new StepRecord();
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

    /**
     * Reports no type converters; every t_step column maps to a plain Double.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
