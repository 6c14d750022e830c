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

public final class BloodSugarDaoImpl implements BloodSugarDao {
    private final q_2 __db;
    private final i_2 __insertAdapterOfBloodSugarRecord;

    public BloodSugarDaoImpl(q_2 database) {
        this.__db = database;
        this.__insertAdapterOfBloodSugarRecord = new i_2(database) {
            @Override
            protected String e() {
                // OR REPLACE makes a row that clashes on a unique constraint overwrite the stored
                // one instead of failing. The column order here fixes bind indexes 1 and 2.
                return "INSERT OR REPLACE INTO `t_blood_sugar` (`date`,`content`) VALUES (?,?)";
            }

            @Override
            protected void i(k_2 statement, Object obj) {
                bind(statement, (BloodSugarRecord) obj);
            }

            protected void bind(k_2 statement, BloodSugarRecord record) {
                // A null date must take the w0 path, since intValue() on null would throw
                // NullPointerException.
                if (record.getDate() == null) {
                    statement.w0(1);
                } else {
                    statement.l0(1, record.getDate().intValue());
                }
                if (record.getContent() == null) {
                    statement.w0(2);
                } else {
                    statement.x(2, record.getContent());
                }
            }
        };
    }

    @Override
    public List<BloodSugarRecord> query(j_2 query) {
        this.__db.d();
        // The cursor is closed in finally even if a row fails to convert.
        Cursor cursor = b_2.b(this.__db, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_appDataBloodSugarRecord(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void insert(BloodSugarRecord record) {
        this.__db.d();
        // The adapter call sits between e() and j(); C() is reached only when it returns normally,
        // and j() runs in finally on both paths.
        this.__db.e();
        try {
            this.__insertAdapterOfBloodSugarRecord.j(record);
            this.__db.C();
        } finally {
            this.__db.j();
        }
    }

    private BloodSugarRecord __entityCursorConverter_appDataBloodSugarRecord(Cursor cursor) {
        int dateIndex = a_2.d(cursor, "date");
        int contentIndex = a_2.d(cursor, "content");
        BloodSugarRecord blood_sugar_record = new BloodSugarRecord();
        // An index of -1 means the query did not select the column, so the field keeps its null
        // default.
        if (dateIndex != -1) {
            blood_sugar_record.setDate(cursor.isNull(dateIndex) ? null : Integer.valueOf(cursor.getInt(dateIndex)));
        }
        if (contentIndex != -1) {
            blood_sugar_record.setContent(cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex));
        }
        return blood_sugar_record;
    }

    public static List requiredConverters() {
        return Collections.emptyList();
    }
}
