/*
 * Implements MindDao over a RoomDatabase. insert binds a MindRecord's date and content into a
 * prepared INSERT OR REPLACE on t_mind inside a transaction. query runs SQL the caller builds and
 * rebuilds a MindRecord from each row. The insert adapter is created once in the constructor and
 * reused for every insert.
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

public final class MindDaoImpl implements MindDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertAdapterOfMindRecord;

    public MindDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfMindRecord = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                // On a unique or primary-key conflict in t_mind, OR REPLACE drops the stored row
                // and keeps the new one instead of failing.
                return "INSERT OR REPLACE INTO `t_mind` (`date`,`content`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                // Casts the adapter's untyped entity; passing any other type throws
                // ClassCastException.
                bind(statement, (MindRecord) obj);
            }

            protected void bind(SupportSQLiteStatement statement, MindRecord record) {
                // date is bound with no null check, unlike content, which goes to bindNull when it
                // is null.
                statement.bindLong(1, record.getDate());
                if (record.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.getContent());
                }
            }
        };
    }

    @Override
    public void insert(MindRecord record) {
        this.__db.assertNotSuspendingTransaction();
        // The adapter call sits between beginTransaction() and endTransaction(); setTransactionSuccessful() runs only if it returns normally, and endTransaction()
        // runs in finally either way.
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfMindRecord.insert(record);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<MindRecord> query(SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        // Runs whatever SQL and arguments the caller built, with no cursor copy and no
        // cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Sized by row count; a query that matches nothing returns an empty list.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_kotlinTestMindRecord(cursor));
            }
            return arrayList;
        } finally {
            // Closed in finally so a failed conversion does not leak the cursor.
            cursor.close();
        }
    }

    /**
     * Looks up both columns by name for each row and sets only the ones present. date is read with
     * getInt and no isNull check, while content keeps SQL NULL as a Java null. A projection of
     * content alone leaves date untouched.
     */
    private MindRecord __entityCursorConverter_kotlinTestMindRecord(Cursor cursor) {
        String content;
        int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
        int contentIndex = CursorUtil.getColumnIndex(cursor, "content");
        MindRecord record = new MindRecord();
        if (dateIndex != -1) {
            record.setDate(cursor.getInt(dateIndex));
        }
        if (contentIndex != -1) {
            if (cursor.isNull(contentIndex)) {
                content = null;
            } else {
                content = cursor.getString(contentIndex);
            }
            record.setContent(content);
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
