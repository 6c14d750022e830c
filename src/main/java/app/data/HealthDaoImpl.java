/*
 * Implements HealthDao over a RoomDatabase. insert binds a HealthRecord's six fields into a
 * prepared INSERT OR REPLACE on t_health inside a transaction. query runs SQL the caller builds
 * and maps each row back to a HealthRecord. The insert adapter is built once in the constructor
 * and shared by every insert. The placeholders are numbered in the order of the column list, so
 * the two must change together.
 */
package app.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HealthDaoImpl implements HealthDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertAdapterOfHealthRecord;

    public HealthDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfHealthRecord = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE deletes any stored row that conflicts on a unique or primary-key
                // constraint and inserts this one, so a repeated key overwrites the row instead of
                // failing.
                return "INSERT OR REPLACE INTO `t_health` (`date`,`weight`,`systolic`,`diastolic`,`heart`,`temperature`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                // Casts the adapter's untyped entity; any other type throws ClassCastException.
                bind(statement, (HealthRecord) obj);
            }

            protected void bind(SupportSQLiteStatement statement, HealthRecord record) {
                // date is a primitive double, so it has no null branch; every other field may be
                // null and is then bound through bindNull.
                statement.bindDouble(1,record.getDate());
                if (record.getWeight() == null) {
                    statement.bindNull(2);
                } else {
                    // Unboxing happens only after the null check, so a weight of 72.5 becomes the
                    // double 72.5 at placeholder 2.
                    statement.bindDouble(2,record.getWeight());
                }
                if (record.getSystolic() == null) {
                    statement.bindNull(3);
                } else {
                    // The Integer is unboxed and widened to long, so a systolic of 120 is bound as
                    // the integer 120 at placeholder 3.
                    statement.bindLong(3, record.getSystolic());
                }
                if (record.getDiastolic() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, record.getDiastolic());
                }
                if (record.getHeart() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, record.getHeart());
                }
                if (record.getTemperature() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6,record.getTemperature());
                }
            }
        };
    }

    @Override
    public void insert(HealthRecord record) {
        this.__db.assertNotSuspendingTransaction();
        // The adapter call sits between beginTransaction() and endTransaction(); setTransactionSuccessful() runs only if it returns normally, and endTransaction()
        // runs in finally either way.
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfHealthRecord.insert(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<HealthRecord> query(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL and its arguments come entirely from the caller; the cursor is read without
        // copying and without a cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // An empty result yields an empty list, not null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_appDataHealthRecord(cursor));
            }
            return arrayList;
        } finally {
            // The finally block closes the cursor even when a row fails to convert.
            cursor.close();
        }
    }

    /**
     * Each column is looked up by name and skipped when absent (-1). A projection of only date and
     * weight leaves systolic, diastolic, heart and temperature null.
     */
    private HealthRecord __entityCursorConverter_appDataHealthRecord(Cursor cursor) {
        int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
        int weightIndex = CursorUtil.getColumnIndex(cursor, "weight");
        int systolicIndex = CursorUtil.getColumnIndex(cursor, "systolic");
        int diastolicIndex = CursorUtil.getColumnIndex(cursor, "diastolic");
        int heartIndex = CursorUtil.getColumnIndex(cursor, "heart");
        int temperatureIndex = CursorUtil.getColumnIndex(cursor, "temperature");
        HealthRecord record = new HealthRecord();
        if (dateIndex != -1) {
            // date is read without an isNull check because the field is a primitive double; the
            // other five fields keep SQL NULL as a Java null.
            record.setDate(cursor.getDouble(dateIndex));
        }
        if (weightIndex != -1) {
            record.setWeight(cursor.isNull(weightIndex) ? null : cursor.getDouble(weightIndex));
        }
        if (systolicIndex != -1) {
            record.setSystolic(cursor.isNull(systolicIndex) ? null : Integer.valueOf(cursor.getInt(systolicIndex)));
        }
        if (diastolicIndex != -1) {
            record.setDiastolic(cursor.isNull(diastolicIndex) ? null : Integer.valueOf(cursor.getInt(diastolicIndex)));
        }
        if (heartIndex != -1) {
            record.setHeart(cursor.isNull(heartIndex) ? null : Integer.valueOf(cursor.getInt(heartIndex)));
        }
        if (temperatureIndex != -1) {
            record.setTemperature(cursor.isNull(temperatureIndex) ? null : cursor.getDouble(temperatureIndex));
        }
        return record;
    }

    /**
     * Reports that this DAO needs no type converters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
