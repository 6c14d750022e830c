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

public final class HealthDaoImpl implements HealthDao {
    private final q_2 __db;
    private final i_2 __insertAdapterOfHealthRecord;

    public HealthDaoImpl(q_2 database) {
        this.__db = database;
        this.__insertAdapterOfHealthRecord = new i_2(database) {
            @Override
            protected String e() {
                // OR REPLACE overwrites a row that clashes on a unique constraint. The column
                // order fixes bind indexes 1 to 6.
                return "INSERT OR REPLACE INTO `t_health` (`date`,`weight`,`systolic`,`diastolic`,`heart`,`temperature`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void i(k_2 statement, Object obj) {
                bind(statement, (HealthRecord) obj);
            }

            protected void bind(k_2 statement, HealthRecord record) {
                // date is a primitive double, so it has no null branch; every other field may be
                // null and is then bound through w0.
                statement.k(1,record.getDate());
                if (record.getWeight() == null) {
                    statement.w0(2);
                } else {
                    statement.k(2,record.getWeight());
                }
                if (record.getSystolic() == null) {
                    statement.w0(3);
                } else {
                    statement.l0(3, record.getSystolic());
                }
                if (record.getDiastolic() == null) {
                    statement.w0(4);
                } else {
                    statement.l0(4, record.getDiastolic());
                }
                if (record.getHeart() == null) {
                    statement.w0(5);
                } else {
                    statement.l0(5, record.getHeart());
                }
                if (record.getTemperature() == null) {
                    statement.w0(6);
                } else {
                    statement.k(6,record.getTemperature());
                }
            }
        };
    }

    @Override
    public void insert(HealthRecord record) {
        this.__db.d();
        // The adapter call sits between e() and j(); C() runs only if it returns normally, and j()
        // runs in finally either way.
        this.__db.e();
        try {
            this.__insertAdapterOfHealthRecord.j(record);
            this.__db.C();
        } finally {
            this.__db.j();
        }
    }

    @Override
    public List<HealthRecord> query(j_2 query) {
        this.__db.d();
        // The cursor is closed in finally even if a row fails to convert.
        Cursor cursor = b_2.b(this.__db, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(__entityCursorConverter_appDataHealthRecord(cursor));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    private HealthRecord __entityCursorConverter_appDataHealthRecord(Cursor cursor) {
        int dateIndex = a_2.d(cursor, "date");
        int weightIndex = a_2.d(cursor, "weight");
        int systolicIndex = a_2.d(cursor, "systolic");
        int diastolicIndex = a_2.d(cursor, "diastolic");
        int heartIndex = a_2.d(cursor, "heart");
        int temperatureIndex = a_2.d(cursor, "temperature");
        HealthRecord record = new HealthRecord();
        // An index of -1 means the column was not selected. The field then keeps its default: 0.0
        // for date and null for the rest.
        if (dateIndex != -1) {
            // There is no isNull check here because the date field is primitive and cannot hold
            // null.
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

    public static List requiredConverters() {
        return Collections.emptyList();
    }
}
