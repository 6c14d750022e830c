package app.data;

import G0.i_2;
import G0.q_2;
import I0.a_2;
import I0.b_2;
import P0.j_2;
import P0.k_2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MindDaoImpl implements MindDao {
    private final q_2 __db;
    private final i_2 __insertAdapterOfMindRecord;

    public MindDaoImpl(q_2 database) {
        this.__db = database;
        this.__insertAdapterOfMindRecord = new i_2(database) {
            @Override
            protected String e() {
                // OR REPLACE overwrites a clashing row. The column order fixes bind indexes 1 and
                // 2.
                return "INSERT OR REPLACE INTO `t_mind` (`date`,`content`) VALUES (?,?)";
            }

            @Override
            protected void i(k_2 statement, Object obj) {
                bind(statement, (MindRecord) obj);
            }

            protected void bind(k_2 statement, MindRecord record) {
                // date is bound with no null branch; only content can be written as NULL.
                statement.l0(1, record.getDate());
                if (record.getContent() == null) {
                    statement.w0(2);
                } else {
                    statement.x(2, record.getContent());
                }
            }
        };
    }

    @Override
    public void insert(MindRecord record) {
        this.__db.d();
        // The adapter call sits between e() and j(); C() runs only if it returns normally, and j()
        // runs in finally either way.
        this.__db.e();
        try {
            this.__insertAdapterOfMindRecord.j(record);
            this.__db.C();
        } finally {
            this.__db.j();
        }
    }

    @Override
    public List<MindRecord> query(j_2 query) {
        this.__db.d();
        // The cursor is closed in finally even if a row fails to convert.
        Cursor cursor = b_2.b(this.__db, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_kotlinTestMindRecord(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    private MindRecord __entityCursorConverter_kotlinTestMindRecord(Cursor cursor) {
        String content;
        int dateIndex = a_2.d(cursor, "date");
        int contentIndex = a_2.d(cursor, "content");
        MindRecord record = new MindRecord();
        // An index of -1 means the column was not selected, so the field is left untouched.
        if (dateIndex != -1) {
            // date is read without an isNull check, unlike content below.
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

    public static List requiredConverters() {
        return Collections.emptyList();
    }
}
