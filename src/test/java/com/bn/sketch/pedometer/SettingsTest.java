/*
 * Robolectric tests for the settings screen. Each test opens the screen as a user would:
 * MainActivity's drawer starts ContentsActivity, and the SettingsFragment is its navigation host's
 * primary fragment. The tests type into input sheets, answer the notification permission request,
 * drive the document picker for backup and restore, recreate the screen with sheets open, and run
 * the daily auto-backup. In start, WorkManager is replaced by a test instance whose executor only
 * queues Runnables in work, so a test chooses when queued work runs. Database access goes through
 * MainRoomTest.offMain, and asynchronous results are awaited with MainActivityTest.waitFor.
 */
package com.bn.sketch.pedometer;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static com.bn.sketch.pedometer.Room.MainRoomTest.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.data.StepRecord;
import app.ui2.ConfirmDialogFragment;
import app.ui2.TextInputFragment;

import com.bn.sketch.ProgressWheel;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Sub.SettingsFragment;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The settings screen, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application context = ApplicationProvider.getApplicationContext();
    /**
     * These are the same default preferences the screen writes, so the tests can read stored
     * values and seed them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /** The work WorkManager hands its worker threads; it runs when a test runs it. */
    private final List<Runnable> work = new ArrayList<>();
    /**
     * Built fresh in start for each test. contents is set each time openSettings runs, and the
     * recreate test uses it.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<ContentsActivity> contents;

    @Before
    public void start() {
        // Robolectric leaves the app's process name unset: WorkManager is told it runs in the default one
        Configuration configuration = new Configuration.Builder().setExecutor(work::add)
                .setDefaultProcessName(context.getPackageName()).build();
        // After this, WorkManager.getInstance returns the test instance, whose executor only adds
        // jobs to work.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // setup takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void close() throws Exception {
        // Clears the delegate, so a later test does not get this test's WorkManager.
        WorkManagerImpl.setDelegate(null);
        TestApplication.closeDatabase();
    }

    @Test
    public void unitWeightAndGoalReachTheHomeTabAndTheStepService() {
        // The service is only created, not started; the test reads its weight field after the
        // settings change.
        ServiceController<ManualService> controller = Robolectric.buildService(ManualService.class).create();
        ManualService service = controller.get();
        SettingsFragment settings = openSettings();

        ((ListPreference) settings.findPreference(context.getString(R.string.units_preference)))
                .setValue(context.getString(R.string.imperial));
        // Units were switched to imperial first, so the typed 160 is taken as pounds.
        enter(settings, R.string.weight_preference, "160");
        enter(settings, R.string.reminder_preference, "8000");

        assertEquals("Weight: 160 lb", settings.findPreference(context.getString(R.string.weight_preference)).getTitle().toString());
        // the service counts energy with the weight in kg
        assertEquals(73, service.weight);
        // 160 lb is about 72.6 kg, so the expected 73 is that value rounded to the nearest
        // kilogram.
        controller.destroy();
        // The home tab updates asynchronously, so the test waits until the distance shows yards.
        waitFor(() -> ((TextView) main.get().findViewById(R.id.distanceText)).getText().toString().endsWith("yd"));
        // Looks for the new goal in the text the progress wheels draw.
        waitFor(() -> wheelTexts(main.get().getWindow().getDecorView()).contains("Goal 8000"));
    }

    @Test
    public void weightAndGoalEntriesThatAreNoValidNumberLeaveTheOldOnes() {
        SettingsFragment settings = openSettings();

        // Both entries carry a fraction. The asserts below show that the defaults of 70 kg and
        // 10000 steps stay, and that neither key is stored.
        enter(settings, R.string.weight_preference, "0.5");
        enter(settings, R.string.reminder_preference, "8000.5");

        assertEquals("Weight: 70 kg", settings.findPreference(context.getString(R.string.weight_preference)).getTitle().toString());
        assertEquals("Reminder at 10000 steps", settings.findPreference(context.getString(R.string.reminder_preference)).getTitle().toString());
        assertFalse(prefs.contains(context.getString(R.string.weight_preference)));
        assertFalse(prefs.contains(context.getString(R.string.reminder_preference)));
    }

    @Test
    public void turningNotificationsOnWithoutThePermissionTurnsThemOffAndCancelsThem() {
        // Starts with notifications stored as off, so the click below turns them on.
        prefs.edit().putBoolean(context.getString(R.string.notification_preference), false).commit();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // A channel and a posted notification with id 1 give the test something to see cancelled;
        // the count checked at the end must drop to 0.
        notifications.createNotificationChannel(new NotificationChannel("bg", "bg", NotificationManager.IMPORTANCE_LOW));
        notifications.notify(1, new NotificationCompat.Builder(context, "bg").setSmallIcon(R.drawable.ic_notification).build());
        SettingsFragment settings = openSettings();
        SwitchPreferenceCompat notify = settings.findPreference(context.getString(R.string.notification_preference));

        // Switching on asks for POST_NOTIFICATIONS. Idling the main looper lets the request go out
        // before it is read.
        notify.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // Feeds a denial straight into MainActivity's callback, with the request code it asked
        // with.
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // The default is true, so this passes only if false was written back.
        assertFalse(prefs.getBoolean(context.getString(R.string.notification_preference), true));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void backupWritesTheRecordsToTheChosenFileAndRestoreBringsThemBack() throws Exception {
        // One step row of 1500 is in the database before the backup.
        insertSteps(1500.0);
        SettingsFragment settings = openSettings();
        File file = backUp(settings);
        // The summary changes from "never" once a backup time is stored.
        assertNotEquals("Last backed up: never", settings.findPreference(context.getString(R.string.backup_last)).getSummary().toString());

        offMain(() -> {
            // Empties the live database, so the only way to get the 1500 row back is the restore.
            MainRoom.getInstance(context).clearAllTables();
            return null;
        });
        assertEquals(0, steps().size());
        settings.findPreference(context.getString(R.string.restore_preference)).performClick();
        // The running step service may save a row of its own meanwhile: wait for the restored one.
        waitFor(() -> steps().stream().anyMatch(step -> step.getStep() == 1500.0));
        // The backup file still holds just the single row that existed when it was written.
        assertEquals(1, rowsIn(file));
    }

    @Test
    public void restoreFromAStoredFileThatIsGoneOffersToPickAnother() throws Exception {
        // This file is never created, yet its URI is stored under backup.file as if a backup had
        // been made there.
        File gone = new File(context.getCacheDir(), "gone.db");
        prefs.edit().putString(context.getString(R.string.backup_last),
                new JSONObject().put("backup.file", Uri.fromFile(gone).toString()).toString()).commit();
        // With the storage permission granted, the restore goes on to open the stored file instead
        // of asking for permission.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsFragment settings = openSettings();

        settings.findPreference(context.getString(R.string.restore_preference)).performClick();
        // The screen shows its sheets with the empty tag, so the test looks them up by that tag.
        waitFor(() -> settings.getParentFragmentManager().findFragmentByTag("") instanceof ConfirmDialogFragment);
        Dialog sheet = ((ConfirmDialogFragment) settings.getParentFragmentManager().findFragmentByTag("")).requireDialog();
        assertEquals("Error", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        // Confirming the error opens the document picker, which is checked below.
        sheet.findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();

        Intent open = shadowOf(settings.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
    }

    @Test
    public void inputAndConfirmSheetsOpenWhenTheScreenIsRecreatedCloseAndOpenAgain() throws Exception {
        // With a stored backup file, tapping Back up opens a sheet instead of the picker that
        // backUp meets. That sheet plus the weight input give the two sheets counted below.
        prefs.edit().putString(context.getString(R.string.backup_last), new JSONObject()
                .put("backup.file", Uri.fromFile(new File(context.getCacheDir(), "kept.db")).toString()).toString()).commit();
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsFragment settings = openSettings();
        settings.findPreference(context.getString(R.string.weight_preference)).performClick();
        settings.findPreference(context.getString(R.string.backup_last)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, sheets(settings));

        // Recreating the activity restores its fragments, including both open sheets.
        contents.recreate();
        ShadowLooper.idleMainLooper();
        // The re-created sheets have lost their texts and listeners, so they close.
        SettingsFragment recreated = settingsIn(contents.get());
        assertEquals(0, sheets(recreated));
        recreated.findPreference(context.getString(R.string.weight_preference)).performClick();
        recreated.findPreference(context.getString(R.string.backup_last)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, sheets(recreated));
    }

    @Test
    public void theDailyAutoBackupWritesNewRecordsToTheStoredFile() throws Exception {
        insertSteps(1500.0);
        File file = backUp(openSettings());
        // backup.last holds the time of the manual backup; the final assert compares against it.
        long first = new JSONObject(prefs.getString(context.getString(R.string.backup_last), null)).getLong("backup.last");
        insertSteps(700.0);
        // The pause lets the clock move past the first backup's millisecond, so the later time can
        // be strictly greater.
        Thread.sleep(5);

        // the backup enqueued the daily work, and WorkManager starts its first run
        waitFor(() -> !work.isEmpty());
        // Runs a copy of the list, because running the jobs can queue more Runnables into work,
        // and changing a list while forEach walks it throws.
        new ArrayList<>(work).forEach(Runnable::run);
        // Periodic work returns to ENQUEUED after a finished run, which marks the end of this run.
        waitFor(() -> workState() == WorkInfo.State.ENQUEUED);

        // WorkManager tags each request with its worker's class name, so the tag shows that the
        // unique work autobackup is a BackupWorker.
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork("autobackup").get().get(0)
                .getTags().contains(BackupWorker.class.getName()));
        // The auto-backup wrote both rows, 1500 and 700, to the file chosen by the manual backup.
        assertEquals(2, rowsIn(file));
        assertTrue(new JSONObject(prefs.getString(context.getString(R.string.backup_last), null)).getLong("backup.last") > first);
    }

    /** Opens Settings from the drawer, as the user does. */
    private SettingsFragment openSettings() {
        MainActivity activity = main.get();
        // Calls the drawer's listener directly with the Settings item, just as a tap on it would.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings));
        ShadowLooper.idleMainLooper();
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds ContentsActivity from that intent itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        contents = Robolectric.buildActivity(ContentsActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return settingsIn(contents.get());
    }

    private static SettingsFragment settingsIn(ContentsActivity contents) {
        // SettingsFragment is the current destination inside the navigation host, so it is that
        // host's primary navigation fragment.
        return (SettingsFragment) contents.getSupportFragmentManager().findFragmentById(R.id.navi_contents_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** How many input and confirm sheets are open over the settings. */
    private static int sheets(SettingsFragment settings) {
        int sheets = 0;
        // The sheets are added to the settings fragment's parent manager, so they are counted
        // there by type.
        for (Fragment fragment : settings.getParentFragmentManager().getFragments()) {
            if (fragment instanceof TextInputFragment || fragment instanceof ConfirmDialogFragment) {
                sheets++;
            }
        }
        return sheets;
    }

    /** Taps the entry and types the text into its input sheet. */
    private void enter(SettingsFragment settings, int key, String text) {
        settings.findPreference(context.getString(key)).performClick();
        ShadowLooper.idleMainLooper();
        // The input sheet is found by the empty tag the screen shows it with.
        Dialog sheet = ((TextInputFragment) settings.getParentFragmentManager().findFragmentByTag("")).requireDialog();
        ((EditText) sheet.findViewById(R.id.inputText)).setText(text);
        sheet.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps Back up and picks a new file in the document picker; the storage permission is granted. */
    private File backUp(SettingsFragment settings) {
        // Granting storage first lets the click go straight to the picker.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(context.getCacheDir(), "backup.db");
        settings.findPreference(context.getString(R.string.backup_last)).performClick();
        ShadowLooper.idleMainLooper();
        Activity contents = settings.requireActivity();
        Intent create = shadowOf(contents).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // Answers the picker as if the user created this file. Its file URI becomes the backup
        // target.
        shadowOf(contents).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // backup_last is written once the backup has finished, so waiting for the key waits for
        // the backup.
        waitFor(() -> prefs.contains(context.getString(R.string.backup_last)));
        return file;
    }

    private WorkInfo.State workState() {
        try {
            // Only one request runs under this unique name, so index 0 is it. Checked exceptions
            // become an AssertionError so the method works inside waitFor lambdas.
            return WorkManager.getInstance(context).getWorkInfosForUniqueWork("autobackup").get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void insertSteps(double steps) throws Exception {
        offMain(() -> {
            MainRoom.getInstance(context).getStepDao().insert(
                    new StepRecord(steps, 600.0, steps * 0.7, 3.0, (double) System.currentTimeMillis()));
            return null;
        });
    }

    private List<StepRecord> steps() {
        try {
            // Checked exceptions are rethrown as an AssertionError, so this method can be used in
            // waitFor and stream lambdas.
            return offMain(() -> MainRoom.getInstance(context).getStepDao().getAllSteps());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int rowsIn(File backup) {
        // Opens the backup file read-only as an SQLite database; both the database and the cursor
        // are closed at the end.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor count = db.rawQuery("SELECT COUNT(*) FROM t_step", null)) {
            // COUNT(*) returns one row even for an empty table, so moving to the first row is
            // enough.
            count.moveToFirst();
            return count.getInt(0);
        }
    }

    /** The texts the home tab's progress wheels draw. */
    private static List<String> wheelTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof ProgressWheel) {
            // Draws the wheel onto a canvas that records each string passed to drawText instead of
            // painting it. The 100 by 100 bitmap only gives the canvas a target.
            view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    texts.add(text);
                }
            });
        } else if (view instanceof ViewGroup) {
            // Any view that is not a wheel is searched through its children, so the whole tree
            // under the decor view is covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(wheelTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
