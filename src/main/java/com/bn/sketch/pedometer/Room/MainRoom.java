/*
 * Holds one process-wide Room database named "pedometer" and hands it out through getInstance.
 * getInstance builds it on first use and registers four migrations that chain schema 3 up to 7.
 * closeDatabase closes that instance and clears it, so the next getInstance call builds a fresh
 * one. Both methods hold the same lock, so a build and a close never overlap. MainRoom_Impl fills
 * in the abstract getters, which expose one DAO per table.
 */
package com.bn.sketch.pedometer.Room;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.content.Context;

import app.data.BloodSugarDao;
import app.data.HealthDao;
import app.data.MindDao;
import app.data.StepDao;

import app.ui2.PedometerHelper;

import java.io.IOException;

public abstract class MainRoom extends RoomDatabase {

    /**
     * Null until the first getInstance call and again after closeDatabase; read and written only
     * while lock is held.
     */
    private static MainRoom instance;
    private static final Object lock = new Object();

    /**
     * 获得数据库实例
     *
     * @param context 上下文
     * @return 数据库实例
     */
    public static MainRoom getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context is passed so the database does not keep the caller's
                // activity or service alive. Migrations run in order from the file's stored
                // version: a version 3 file goes through 3 to 4, 4 to 5, 5 to 6 and 6 to 7, while
                // a file older than 3 has no path in this builder.
                instance = (MainRoom) Room.databaseBuilder(context.getApplicationContext(), MainRoom.class, "pedometer")
                        .addMigrations(new Migration(3, 4) {
                            @Override
                            public void migrate(SupportSQLiteDatabase database) {
                                try {
                                    // Column types here must match t_health as checked in
                                    // MainRoom_Impl.onValidateSchema, or opening fails after
                                    // migrating. A failure is logged with the migration's toString
                                    // and message and is not rethrown.
                                    database.execSQL("CREATE TABLE t_health(date REAL PRIMARY KEY NOT NULL DEFAULT 0, weight REAL, systolic INTEGER, diastolic INTEGER, heart INTEGER, temperature REAL);");
                                } catch (Exception exception) {
                                    PedometerHelper.logError(toString() + ":migrate:" + exception.getMessage());
                                }
                            }
                        }).addMigrations(new Migration(4, 5) {
                            @Override
                            public void migrate(SupportSQLiteDatabase database) {
                                try {
                                    database.execSQL("CREATE TABLE t_blood_sugar(date INTEGER PRIMARY KEY NOT NULL DEFAULT 0, content TEXT);");
                                } catch (Exception exception) {
                                    PedometerHelper.logError(toString() + ":migrate:" + exception.getMessage());
                                }
                            }
                        }).addMigrations(new Migration(5, 6) {
                            @Override
                            public void migrate(SupportSQLiteDatabase database) {
                                try {
                                    // t_step is rebuilt by copying, dropping and renaming so that
                                    // s_date becomes a NOT NULL primary key. INSERT OR REPLACE
                                    // keeps one row per s_date: if two old rows share a date, the
                                    // row copied last wins. idx_date is created again because
                                    // dropping the old table drops its indexes.
                                    database.execSQL("CREATE TABLE temp_table(s_date REAL PRIMARY KEY NOT NULL DEFAULT NULL, s_step REAL, s_distance REAL, s_time REAL, s_intensity REAL);");
                                    database.execSQL("INSERT OR REPLACE INTO temp_table(s_date, s_step, s_distance, s_time, s_intensity) SELECT s_date, s_step, s_distance, s_time, s_intensity FROM t_step;");
                                    database.execSQL("DROP TABLE t_step;");
                                    database.execSQL("ALTER TABLE temp_table RENAME TO t_step");
                                    database.execSQL("CREATE INDEX idx_date ON t_step (s_date);");
                                } catch (Exception exception) {
                                    PedometerHelper.logError(toString() + ":migrate:" + exception.getMessage());
                                }
                            }
                        }).addMigrations(new Migration(6, 7) {
                            @Override
                            public void migrate(SupportSQLiteDatabase database) {
                                try {
                                    database.execSQL("CREATE TABLE t_mind(date INTEGER PRIMARY KEY NOT NULL DEFAULT 0, content TEXT);");
                                } catch (Exception exception) {
                                    PedometerHelper.logError(toString() + ":migrate:" + exception.getMessage());
                                }
                            }
                        }).build();
            }
            return instance;
        }
    }

    /**
     * 关闭数据库
     */
    public static void closeDatabase() throws IOException {
        // Afterwards, any reference or DAO taken from the old instance points at a closed
        // database; getInstance returns a new one.
        synchronized (lock) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    /**
     * MainRoom_Impl implements these getters, and each one creates its DAO once per database
     * instance.
     */
    public abstract StepDao getStepDao();

    public abstract HealthDao getHealthDao();

    public abstract BloodSugarDao getBloodSugarDao();

    public abstract MindDao getMindDao();
}
