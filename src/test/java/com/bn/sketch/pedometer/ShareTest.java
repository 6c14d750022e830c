/*
 * Robolectric tests for the share card that the drawer opens with the home tab's values. Each test
 * inserts step rows at times built by day, waits for the card to load, and checks the progress
 * wheel's private fields through reflection along with the distance, time, pace and energy texts,
 * for a day or a month. Other tests cover the date picker, including when the screen is recreated,
 * a gallery or camera photo behind the card, and sending the card image through the FileProvider.
 * Before each test the default time zone is set to UTC and FileProvider's root cache is cleared;
 * after each test the zone is restored and the database closed. Native graphics mode gives bitmaps
 * that really encode and decode.
 */
package com.bn.sketch.pedometer;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import app.data.StepRecord;
import app.ui2.DatePickerFragment;

import com.bn.sketch.ProgressWheel;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Room.MainRoomTest;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/** The share card, opened from the drawer with the home tab's values. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Holds the default zone from before the test, so close can put it back.
     */
    private TimeZone zone;

    /**
     * The card's windows are cut at UTC midnights, so the records are laid out in UTC. Each test
     * has its own files folder, so the FileProvider's roots, which it keeps for the process, are
     * read again.
     */
    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void close() throws Exception {
        TestApplication.closeDatabase();
        // Restores the zone, since tests here change the process-wide default.
        TimeZone.setDefault(zone);
    }

    @Test
    public void theDayCardTotalsTheDaysRecordsAgainstTheGoal() throws Exception {
        // Today's two rows add up to 1500 steps, 9000 time, 1200 m and 30 plus 15 intensity.
        // Yesterday's row must stay out of today's totals.
        insert(day(0, 1), 1000, 6000, 800, 30);
        insert(day(0, 2), 500, 3000, 400, 15);
        insert(day(1, 1), 700, 1200, 500, 10);
        ContentsActivity contents = openShare();
        ProgressWheel wheel = contents.findViewById(R.id.share_progress_wheel);

        // The card loads asynchronously; text1 is a private field of the wheel, so it is read by
        // reflection.
        waitFor(() -> "1500".equals(ReflectionHelpers.getField(wheel, "text1")));
        // 1500 of the 10000 step goal: 54 of the wheel's 360 degrees.
        assertEquals(Integer.valueOf(54), ReflectionHelpers.getField(wheel, "progress"));
        assertEquals(context.getString(R.string.item_today), ReflectionHelpers.getField(wheel, "text2"));
        assertEquals("1.20km", text(contents, R.id.share_distance_text));
        // The time counts tenths of a second: 9000 is 15 minutes, and 1.2 km in them 4.8 km/h.
        assertEquals("15min", text(contents, R.id.share_calorie_text));
        assertEquals("4.8 km/h", text(contents, R.id.share_pace_text));
        assertEquals("45.0 kcal", text(contents, R.id.share_intensity_text));

        // The date button picks the day before.
        pickYesterday(contents);
        // Yesterday has one row. Its 500 m is under a kilometre and shows in metres.
        waitFor(() -> "700".equals(ReflectionHelpers.getField(wheel, "text1")));
        assertEquals("500m", text(contents, R.id.share_distance_text));
    }

    @Test
    public void aDayPickedWhereItIsPastMidnightAndUtcIsStillOnTheDayBeforeIsThatDay() throws Exception {
        // A zone where it is now just past midnight while UTC is still on the day before (in the
        // first minute of a UTC day there is none, and the zone stays UTC).
        int minutes = 24 * 60 - (int) (System.currentTimeMillis() / 60000 % (24 * 60));
        // For example, at 22:15 UTC the minutes are 105 and the zone becomes GMT+01:45, where
        // local time has just rolled over to the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", minutes / 60, minutes % 60)));
        insert(day(1, 1), 700, 1200, 500, 10);
        insert(day(2, 1), 300, 600, 200, 5);
        ContentsActivity contents = openShare();
        ProgressWheel wheel = contents.findViewById(R.id.share_progress_wheel);
        // The rows lie one and two local days back, so today's total is 0.
        waitFor(() -> "0".equals(ReflectionHelpers.getField(wheel, "text1")));

        pickYesterday(contents);
        // Waits for any change from 0; the assert then shows that the local yesterday row was
        // chosen, not the one two days back.
        waitFor(() -> !"0".equals(ReflectionHelpers.getField(wheel, "text1")));
        assertEquals("700", ReflectionHelpers.getField(wheel, "text1"));
    }

    /** Picks the day before today with the screen's date button. */
    private static void pickYesterday(ContentsActivity contents) {
        // Calendar uses the default zone set by the test, so yesterday is the local day before.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        contents.findViewById(R.id.share_date_image).performClick();
        // The picker dialog is shown asynchronously after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the chosen date to the card.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aDatePickerOpenWhenTheScreenIsRecreatedClosesAndOpensAgain() {
        ActivityController<ContentsActivity> screen = shareScreen();
        screen.get().findViewById(R.id.share_date_image).performClick();
        waitFor(() -> picker(screen.get()) != null);

        screen.recreate();
        // The recreated activity builds its views asynchronously, so the test waits for the date
        // button.
        waitFor(() -> screen.get().findViewById(R.id.share_date_image) != null);
        // The re-created picker has lost its date, bounds and listener, so it closes.
        assertNull(picker(screen.get()));
        screen.get().findViewById(R.id.share_date_image).performClick();
        waitFor(() -> picker(screen.get()) != null);
    }

    @Test
    public void theMonthCardTotalsTheMonthsRecords() throws Exception {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 10);
        // Ten past midnight on the first of this month, so it counts for the month.
        insert(first.getTimeInMillis(), 2000, 0, 1000, 0);
        insert(day(0, 2), 1500, 0, 1500, 0);
        // Twenty minutes before the first row is 23:50 on the last day of the month before, so it
        // must be left out.
        insert(first.getTimeInMillis() - 20 * 60000L, 900, 0, 600, 0);
        ContentsActivity contents = openShare();
        ProgressWheel wheel = contents.findViewById(R.id.share_progress_wheel);

        ((Spinner) contents.findViewById(R.id.share_period_spinner)).setSelection(1);
        // Spinner position 1 switches to the month. The test waits until text2 shows the month
        // unit.
        waitFor(() -> context.getString(R.string.item_value_unit_month).equals(ReflectionHelpers.getField(wheel, "text2")));
        // 2000 plus 1500 steps, and 1000 plus 1500 m for the 2.50km below.
        assertEquals("3500", ReflectionHelpers.getField(wheel, "text1"));
        assertEquals("2.50km", text(contents, R.id.share_distance_text));
        assertEquals(Integer.valueOf(0), ReflectionHelpers.getField(wheel, "progress"));
    }

    @Test
    public void theSettingsUnitShowsMilesAndAPassedGoalFillsTheWheel() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.units_preference), context.getString(R.string.imperial)).commit();
        // 8046.72 m is 5 miles, walked in an hour (36000 tenths of a second).
        insert(day(0, 1), 12000, 36000, 8046.72, 0);
        ContentsActivity contents = openShare();
        ProgressWheel wheel = contents.findViewById(R.id.share_progress_wheel);

        waitFor(() -> "12000".equals(ReflectionHelpers.getField(wheel, "text1")));
        // 12000 of the 10000 goal would be 432 degrees, but the wheel stops at its full 360.
        assertEquals(Integer.valueOf(360), ReflectionHelpers.getField(wheel, "progress"));
        assertEquals("5.00mi", text(contents, R.id.share_distance_text));
        assertEquals("5.0 mph", text(contents, R.id.share_pace_text));
    }

    @Test
    public void aGalleryPickGoesBehindTheCardAndTurns() throws Exception {
        ContentsActivity contents = openShare();
        // Runs the toolbar's gallery action as if it were tapped.
        menu(contents).performIdentifierAction(R.id.action_gallery, 0);
        // Skips any permission request started first and returns the gallery pick.
        Intent pick = nextForResult(contents);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] jpeg = jpeg(Color.RED);
        // The content resolver serves the red JPEG for this URI, so loading the photo reads real
        // image bytes.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg));
        shadowOf(contents).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        View color = contents.findViewById(R.id.view_color_image);
        // The default wallpaper is hidden once the photo is shown; the left turn button appears
        // for a gallery photo.
        waitFor(() -> contents.findViewById(R.id.view_wallpaper).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, contents.findViewById(R.id.share_left_image).getVisibility());

        // The two left taps and one right tap leave a net single quarter turn to the left, and the
        // color and gray images turn together.
        contents.findViewById(R.id.share_left_image).performClick();
        contents.findViewById(R.id.share_left_image).performClick();
        contents.findViewById(R.id.share_right_image).performClick();
        assertEquals(-90f, color.getRotation(), 0);
        assertEquals(-90f, contents.findViewById(R.id.view_gray_image).getRotation(), 0);
    }

    @Test
    public void theCameraWritesThroughTheFileProviderAndItsPhotoShows() throws Exception {
        // The camera action is shown only when a camera feature and a capture activity exist, so
        // both are faked.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ContentsActivity contents = openShare();
        assertTrue(menu(contents).findItem(R.id.action_camera).isVisible());

        menu(contents).performIdentifierAction(R.id.action_camera, 0);
        Intent capture = nextForResult(contents);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output URI comes from the app's FileProvider authority, as the assert checks.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(context.getString(R.string.app_authorities), output.getAuthority());
        // The camera writes the file that the URI names.
        try (OutputStream stream = new FileOutputStream(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            stream.write(jpeg(Color.GREEN));
        }
        // A camera returns no data intent; the app reads the file it passed as the output.
        shadowOf(contents).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> contents.findViewById(R.id.view_wallpaper).getVisibility() == View.GONE);
        // Unlike a gallery photo, a camera photo leaves the left turn button hidden.
        assertEquals(View.GONE, contents.findViewById(R.id.share_left_image).getVisibility());
    }

    @Test
    public void bragSendsTheCardImageThroughTheFileProvider() throws Exception {
        ContentsActivity contents = openShare();
        menu(contents).performIdentifierAction(R.id.action_brag, 0);
        Intent chooser = nextForResult(contents);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent, which carries the image URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", card.getScheme());
        assertEquals(context.getString(R.string.app_authorities), card.getAuthority());
        // The provider serves the card's file; the receiving app reads it.
        try (Cursor file = context.getContentResolver().query(card, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The display name gives the file in the external Pictures folder; its length must
            // match the size the provider reports.
            File image = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(image.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            // The decoded image is as wide as the card layout, so the image is drawn from that
            // view.
            assertEquals(contents.findViewById(R.id.layout_share).getWidth(), BitmapFactory.decodeFile(image.getPath()).getWidth());
        }
    }

    /** Opens Share from the drawer once the home tab has loaded the day. */
    private static ContentsActivity openShare() {
        return shareScreen().get();
    }

    private static ActivityController<ContentsActivity> shareScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Share reads the home tab's step page and date, so the drawer item is used only after
        // both are loaded.
        waitFor(() -> main.viewModel.PageStep.getValue() != null && main.viewModel.MainDateTime.getValue() != null);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_share));
        // The drawer starts Share asynchronously, so the test waits for the intent before building
        // ContentsActivity from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ContentsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The date picker open over the card, or null. */
    private static DatePickerFragment picker(ContentsActivity contents) {
        // The date picker is added to the navigation host's child manager, so that is where the
        // search looks.
        for (Fragment fragment : contents.getSupportFragmentManager().findFragmentById(R.id.navi_contents_host_fragment)
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof DatePickerFragment) {
                return (DatePickerFragment) fragment;
            }
        }
        return null;
    }

    /** The next screen opened for a result, past the wallpaper's permission request. */
    private static Intent nextForResult(ContentsActivity contents) {
        Intent next = shadowOf(contents).getNextStartedActivityForResult().intent;
        // Permission requests started first are skipped by calling again on the next started
        // intent.
        return PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()) ? nextForResult(contents) : next;
    }

    private static Menu menu(ContentsActivity contents) {
        return ((Toolbar) contents.findViewById(R.id.toolbar)).getMenu();
    }

    private static String text(ContentsActivity contents, int id) {
        return ((TextView) contents.findViewById(id)).getText().toString();
    }

    private static byte[] jpeg(int color) {
        // A 400 by 300 bitmap filled with one color, compressed to JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private void insert(long date, double steps, double time, double distance, double intensity) throws Exception {
        MainRoomTest.offMain(() -> {
            // Argument order is steps, time, distance, intensity, date.
            MainRoom.getInstance(context).getStepDao().insert(new StepRecord(steps, time, distance, intensity, (double) date));
            return null;
        });
    }

    /** hour:30 on the day daysBack days ago. */
    private static long day(int daysBack, int hour) {
        // Uses the current default zone, which is UTC unless the test set another.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysBack);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 30);
        return day.getTimeInMillis();
    }
}
