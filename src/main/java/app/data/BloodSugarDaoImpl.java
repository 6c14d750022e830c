/*
 * Implements BloodSugarDao over a RoomDatabase. insert binds a record's two fields into a prepared
 * INSERT OR REPLACE and runs it inside a transaction. query runs any SQL the caller builds and
 * turns each cursor row into a BloodSugarRecord. Both methods use the one database handle passed
 * to the constructor, and the insert adapter built there is reused for every insert.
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

public final class BloodSugarDaoImpl implements BloodSugarDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertAdapterOfBloodSugarRecord;

    public BloodSugarDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Supplies the SQL and the per-record binding that EntityInsertionAdapter runs for each
        // inserted entity.
        this.__insertAdapterOfBloodSugarRecord = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that breaks a unique or primary-key constraint of
                // t_blood_sugar is deleted and this one is inserted in its place, so a repeated
                // key replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `t_blood_sugar` (`date`,`content`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                // The adapter calls this untyped overload, which casts and forwards; passing
                // anything but a BloodSugarRecord throws ClassCastException.
                bind(statement, (BloodSugarRecord) obj);
            }

            protected void bind(SupportSQLiteStatement statement, BloodSugarRecord record) {
                // A null date must take the bindNull path, since intValue() on null would throw
                // NullPointerException.
                if (record.getDate() == null) {
                    statement.bindNull(1);
                } else {
                    // A non-null date such as 42 is bound as the long 42 at placeholder 1, which
                    // matches the `date` column.
                    statement.bindLong(1, record.getDate().intValue());
                }
                if (record.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.getContent());
                }
            }
        };
    }

    @Override
    public List<BloodSugarRecord> query(SupportSQLiteQuery query) {
        // Throws if the calling thread is inside a suspending Room transaction, before any query
        // work starts.
        this.__db.assertNotSuspendingTransaction();
        // Passing false and null reads the cursor without copying it and without a cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // The list is sized by row count, so an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The converter is called once per row, so its column lookups repeat for every
                // row.
                arrayList.add(__entityCursorConverter_appDataBloodSugarRecord(cursor));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even when a row conversion throws.
            cursor.close();
        }
    }

    @Override
    public void insert(BloodSugarRecord record) {
        this.__db.assertNotSuspendingTransaction();
        // The adapter call sits between beginTransaction() and endTransaction();
        // setTransactionSuccessful() is reached only when it returns normally, and
        // endTransaction() runs in finally on both paths.
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfBloodSugarRecord.insert(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * getColumnIndex returns -1 for a column the query did not select, and that field keeps its
     * default null. For example, selecting only content gives records whose date is null.
     */
    private BloodSugarRecord __entityCursorConverter_appDataBloodSugarRecord(Cursor cursor) {
        int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
        int contentIndex = CursorUtil.getColumnIndex(cursor, "content");
        BloodSugarRecord blood_sugar_record = new BloodSugarRecord();
        if (dateIndex != -1) {
            blood_sugar_record.setDate(cursor.isNull(dateIndex) ? null : Integer.valueOf(cursor.getInt(dateIndex)));
        }
        if (contentIndex != -1) {
            blood_sugar_record.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
        }
        return blood_sugar_record;
    }

    /**
     * Reports that no type converters are needed; both fields are stored as plain SQLite values.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
