/*
 * Robolectric tests for the MainRoom database. The first test stores one record through each of
 * the step, health, blood sugar and mind DAOs and reads each back. The second test writes a bare
 * version 3 file by hand, then lets MainRoom open it, and checks that the step row survives the
 * upgrade to version 7 and that the newer tables exist. All Room work runs through offMain, which
 * the settings and share tests also import. TestApplication.closeDatabase runs after each test.
 */
package com.bn.sketch.pedometer.Room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.test.core.app.ApplicationProvider;

import app.data.BloodSugarRecord;
import app.data.HealthRecord;
import app.data.MindRecord;
import app.data.StepRecord;

import com.bn.sketch.pedometer.TestApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class MainRoomTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void close() throws Exception {
        // Runs after every test. The migration test writes the raw file before its first
        // getInstance call and expects MainRoom to open that file.
        TestApplication.closeDatabase();
    }

    /** Room refuses the main thread, as the app's own reads and writes do: they run off it. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        // Each call gets a fresh single-thread executor. get blocks the test thread until the work
        // ends, so results and failed assertions come back to the caller. A failure arrives
        // wrapped in an ExecutionException, and that fails the test.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            // Runs even when get throws, so the worker thread can end.
            executor.shutdown();
        }
    }

    @Test
    public void recordsComeBackThroughTheirDaos() throws Exception {
        offMain(() -> {
            MainRoom db = MainRoom.getInstance(context);
            // Arguments are steps, time, distance, intensity and date, in the same order as the
            // insert helper in ShareTest.
            db.getStepDao().insert(new StepRecord(120.0, 600.0, 90.5, 4.2, 1700000000000.0));
            db.getHealthDao().insert(new HealthRecord(1700000000000.0, 68.5, 120, 80, 64, 36.6));
            db.getBloodSugarDao().insert(new BloodSugarRecord(20240105, "{\"fasting\":95}"));
            db.getMindDao().insert(new MindRecord(20240105, "[1,2,3]"));

            // The date is bound as a query argument, so only the row inserted with that same date
            // value matches.
            List<StepRecord> steps = db.getStepDao().query(new SimpleSQLiteQuery("SELECT * FROM t_step WHERE s_date = ?", new Object[]{1700000000000.0}));
            assertEquals(1, steps.size());
            assertEquals(120.0, steps.get(0).getStep(), 0);
            assertEquals(90.5, steps.get(0).getDistance(), 0);
            // Only one step row was inserted, so the unfiltered list has exactly that row as well.
            assertEquals(1, db.getStepDao().getAllSteps().size());
            assertEquals(68.5, db.getHealthDao().query(new SimpleSQLiteQuery("SELECT * FROM t_health")).get(0).getWeight(), 0);
            assertEquals("{\"fasting\":95}", db.getBloodSugarDao().query(new SimpleSQLiteQuery("SELECT * FROM t_blood_sugar")).get(0).getContent());
            MindRecord mind = db.getMindDao().query(new SimpleSQLiteQuery("SELECT * FROM t_mind")).get(0);
            assertEquals(20240105, mind.getDate());
            assertEquals("[1,2,3]", mind.getContent());
            // A Callable has to return something; null is enough here.
            return null;
        });
    }

    @Test
    public void versionThreeDatabaseMigratesToSevenKeepingSteps() throws Exception {
        // The databases folder may not exist yet, because nothing has opened a database in this
        // test.
        context.getDatabasePath("pedometer").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pedometer"), null);
        // This is the old schema: only t_step, with five REAL columns and none of the other three
        // tables.
        old.execSQL("CREATE TABLE t_step(s_date REAL, s_step REAL, s_distance REAL, s_time REAL, s_intensity REAL)");
        // The values follow the column order: date, step 321, distance, time, intensity.
        old.execSQL("INSERT INTO t_step VALUES (1600000000000, 321, 250.0, 3000, 12.5)");
        // Marks the file as version 3, so Room runs its migrations from 3 up to 7 when MainRoom
        // opens it.
        old.setVersion(3);
        old.close();

        offMain(() -> {
            MainRoom db = MainRoom.getInstance(context);
            List<StepRecord> steps = db.getStepDao().getAllSteps();
            assertEquals(1, steps.size());
            assertEquals(321.0, steps.get(0).getStep(), 0);

            List<String> tables = new ArrayList<>();
            // sqlite_master lists every table in the file. The cursor is closed by
            // try-with-resources.
            try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
                while (cursor.moveToNext()) tables.add(cursor.getString(0));
            }
            // containsAll only checks that these four are present, because Room's own bookkeeping
            // tables are also listed.
            assertTrue(tables.containsAll(List.of("t_step", "t_health", "t_blood_sugar", "t_mind")));
            assertEquals(7, db.getOpenHelper().getReadableDatabase().getVersion());
            return null;
        });
    }
}
