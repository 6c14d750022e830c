/*
 * Exercises the main screen's dialogs and helper prompts under Robolectric: guide, quit, update,
 * mind intro and survey sheets, the review prompt, the permission rationale, voice consent and the
 * loading dialog. Most tests build MainActivity with start(), trigger a dialog through the menu,
 * the back press, an update result or a helper, and idle the main looper so fragment transactions
 * and posted work run. They then click the dialog's buttons and check visibility, preferences,
 * finishing or started flows. Update checks pass a FakeAppUpdateManager result straight into
 * SignInSuccessListener. The guide, quit and update dialogs are shared singletons, so close
 * dismisses any that is still added.
 */
package com.bn.sketch.pedometer;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bn.sketch.BlankActivity;
import com.bn.sketch.pedometer.Nudge.AINudge;
import com.bn.sketch.pedometer.Nudge.MindIntroDialogFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.ui2.GuideDialogFragment;
import app.ui2.LoadingDialog;
import app.ui2.PermissionRequester;
import app.ui2.ProgressTask;
import app.ui2.QuitDialog;
import app.ui2.ReviewPrompt;
import app.ui2.TtsHelper;
import app.ui2.UpdateDialog;

/** The dialogs that the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @After
    public void close() throws Exception {
        // The dialogs are single shared instances: none may stay with a finished test's screen.
        for (DialogFragment dialog : new DialogFragment[]{GuideDialogFragment.instance,
                QuitDialog.instance, UpdateDialog.instance}) {
            // dismissNow runs synchronously, and the isAdded check skips instances that no screen
            // holds.
            if (dialog.isAdded()) dialog.dismissNow();
        }
        TestApplication.closeDatabase();
    }

    private static MainActivity start() {
        // setup() runs create, start and resume, and idling afterwards lets the work posted during
        // startup finish before the test acts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void drawerOpensTheGuideWhichGoesAwayWithClose() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_guide));
        ShadowLooper.idleMainLooper();

        // The dialog is read from the shared instance rather than looked up by tag.
        Dialog guide = GuideDialogFragment.instance.getDialog();
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        assertEquals(activity.getString(R.string.text_guide_settings),
                ((TextView) guide.findViewById(R.id.textView3)).getText().toString());
        // Opened from the menu, the guide has no "later" button.
        assertEquals(View.GONE, guide.findViewById(R.id.secondaryButton).getVisibility());
        // Opening the guide records a last-shown time above 0 in the activity's preferences.
        assertTrue(activity.prefs.getLong(GuideDialogFragment.instance.getLastShownKey(), 0) > 0);

        guide.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());
    }

    @Test
    public void guideLaterPutsTheNextShowAWeekAhead() {
        MainActivity activity = start();
        // Shown this way with true, the guide has the secondary button that the menu version
        // hides.
        GuideDialogFragment.instance.showGuide(activity.getSupportFragmentManager(), true);
        ShadowLooper.idleMainLooper();
        Dialog guide = GuideDialogFragment.instance.getDialog();
        guide.findViewById(R.id.secondaryButton).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(guide.isShowing());
        Calendar next = Calendar.getInstance();
        // The next-show key holds a time in milliseconds.
        next.setTimeInMillis(activity.prefs.getLong(GuideDialogFragment.instance.getNextShowKey(), 0));
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_YEAR, 7);
        // Only the day of year is compared, and both sides are computed with Calendar in the same
        // way, so the check also holds across the year end.
        assertEquals(week.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity activity = start();
        // Back shows the quit dialog instead of finishing, as the isFinishing check confirms.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        Dialog quit = QuitDialog.instance.getDialog();
        assertNotNull(quit);
        assertTrue(quit.isShowing());
        assertFalse(activity.isFinishing());
        // The primary button is the one that finishes the activity.
        quit.findViewById(R.id.dual_panel_primary_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdateInTheStoreShowsTheDialogAndTheButton() {
        MainActivity activity = start();
        FakeAppUpdateManager manager = new FakeAppUpdateManager(activity);
        // Offers an update with available version code 1000.
        manager.setUpdateAvailable(1000);
        // The listener is given the fake's result directly, so no real store call or task callback
        // is involved.
        SignInSuccessListener listener = new SignInSuccessListener(activity.new LifecycleCallbacks(), manager);
        AppUpdateInfo info = manager.getAppUpdateInfo().getResult();
        listener.onSuccess(info);
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.updateFab.getVisibility());
        Dialog update = UpdateDialog.instance.getDialog();
        assertTrue(update.isShowing());
        // The second button closes the dialog and starts the immediate update flow, which the fake
        // reports as visible.
        update.findViewById(R.id.second_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());
        assertTrue(manager.isImmediateFlowVisible());
    }

    @Test
    public void noUpdateHidesTheButtonAndShowsNoDialog() {
        MainActivity activity = start();
        FakeAppUpdateManager manager = new FakeAppUpdateManager(activity);
        manager.setUpdateNotAvailable();
        new SignInSuccessListener(activity.new LifecycleCallbacks(), manager)
                .onSuccess(manager.getAppUpdateInfo().getResult());
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, activity.updateFab.getVisibility());
        // getDialog is null because the dialog was never shown.
        assertNull(UpdateDialog.instance.getDialog());
    }

    @Test
    public void aRecreatedMainScreenBringsBackTheGuideAndPromptAndClosesTheSheetsWithoutTheirListener() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_guide));
        // Guide, settings prompt, quit and update are all opened on the same screen before the
        // re-creation.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_preference));
        activity.onBackPressed();
        FakeAppUpdateManager manager = new FakeAppUpdateManager(activity);
        manager.setUpdateAvailable(1000);
        new SignInSuccessListener(activity.new LifecycleCallbacks(), manager)
                .onSuccess(manager.getAppUpdateInfo().getResult());
        ShadowLooper.idleMainLooper();
        // The list follows the fragment manager's order of added fragments.
        assertEquals(List.of("GuideDialogFragment", "SettingsPromptHelper", "QuitDialog", "UpdateDialog"),
                shownSheets(activity));

        // The guide and the prompt work from their own state; the quit and update sheets lost the
        // listeners their buttons call, so they close.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("GuideDialogFragment", "SettingsPromptHelper"), shownSheets(controller.get()));
    }

    /**
     * Simple class names of the dialog fragments whose dialog exists and is showing.
     */
    private static List<String> shownSheets(MainActivity activity) {
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                shown.add(fragment.getClass().getSimpleName());
            }
        }
        return shown;
    }

    @Test
    public void aRecreatedMainScreenClosesTheMindIntroAndTheSurvey() {
        Locale locale = Locale.getDefault();
        // The Korean locale is restored in finally, so a failing assertion cannot leave it set for
        // later tests.
        Locale.setDefault(Locale.KOREAN);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            FakeAppUpdateManager manager = new FakeAppUpdateManager(controller.get());
            manager.setUpdateNotAvailable();
            // On a Korean device with no update, the mind intro shows first.
            new SignInSuccessListener(controller.get().new LifecycleCallbacks(), manager)
                    .onSuccess(manager.getAppUpdateInfo().getResult());
            ShadowLooper.idleMainLooper();
            assertNotNull(shownSheet(controller.get(), MindIntroDialogFragment.class));
            // Its confirm listener is gone once the screen is re-created, so it closes.
            controller.recreate();
            ShadowLooper.idleMainLooper();
            assertNull(shownSheet(controller.get(), MindIntroDialogFragment.class));

            // The survey closes too; the screen's resume brings it back only where it is due.
            AINudge.SurveyDialog.Companion.getInstance().showSurvey(controller.get().getSupportFragmentManager());
            ShadowLooper.idleMainLooper();
            controller.recreate();
            ShadowLooper.idleMainLooper();
            assertNull(shownSheet(controller.get(), AINudge.SurveyDialog.class));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The showing dialog of the sheet of that class on the screen, or null. */
    private static Dialog shownSheet(MainActivity activity, Class<?> sheet) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = sheet.isInstance(fragment) ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) return dialog;
        }
        return null;
    }

    @Test
    public void reviewIsAskedForOnlyAfterTheDueCount() {
        MainActivity activity = start();
        List<Boolean> results = new ArrayList<>();
        // 180 calls are below the due count, and none of them reaches the review flow.
        for (int i = 0; i < 180; i++) {
            ReviewPrompt.INSTANCE.showReviewIfDue(activity, results::add);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());

        // This machine has no Play Store, so the flow is asked for and reports that it did not run.
        ReviewPrompt.INSTANCE.showReviewIfDue(activity, results::add);
        // The review flow reports back asynchronously, so the test polls until a result arrives.
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of(false), results);
    }

    @Test
    public void aDeniedPermissionShowsTheRationaleFirst() {
        ActivityController<BlankActivity> controller = Robolectric.buildActivity(BlankActivity.class).create();
        BlankActivity activity = controller.get();
        // The requester is built while the activity is only created, before start() and resume().
        PermissionRequester requester = new PermissionRequester(activity);
        controller.start().resume();
        // The shadow package manager reports that a rationale should be shown, which sends the
        // request through the dialog first.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION, true);
        List<Boolean> results = new ArrayList<>();
        requester.requestPermission(Manifest.permission.ACTIVITY_RECOGNITION, true,
                activity.getString(R.string.rationale_permission2), results::add);
        ShadowLooper.idleMainLooper();

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(activity.getString(R.string.rationale_permission2),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No permission is requested while the rationale is still open.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Turning the rationale down ends a screen that cannot go on without the permission, and
        // the caller hears that it was not granted.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(false), results);
    }

    @Test
    public void acceptedRationaleAsksForThePermission() {
        ActivityController<BlankActivity> controller = Robolectric.buildActivity(BlankActivity.class).create();
        BlankActivity activity = controller.get();
        PermissionRequester requester = new PermissionRequester(activity);
        controller.start().resume();
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACTIVITY_RECOGNITION, true);
        requester.requestPermission(Manifest.permission.ACTIVITY_RECOGNITION, true,
                activity.getString(R.string.rationale_permission2), granted -> { });
        ShadowLooper.idleMainLooper();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVoiceSpeaksOnlyOnceTheUserTurnsItOn() {
        MainActivity activity = start();
        // The activity's TextToSpeech is the last one created, and its init is reported as
        // successful by hand.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Before the user's consent, speak says nothing.
        TtsHelper.INSTANCE.speak(activity, "muted");
        assertNull(tts.getLastSpokenText());

        TtsHelper.INSTANCE.showConsentIfNeeded(activity);
        ShadowLooper.idleMainLooper();
        // The positive button in the consent dialog turns the voice on, and the voice confirms by
        // speaking the enabled text.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.text_voice_enabled), tts.getLastSpokenText());
    }

    @Test
    public void progressTaskKeepsItsDialogUntilTheResult() {
        MainActivity activity = start();
        List<Object> results = new ArrayList<>();
        // ProgressTask gets true, a Worker2 and the parameter "done", and doInBackground passes
        // its first parameter through as the result.
        new ProgressTask(activity, true, new ProgressTask.Worker2() {
            @Override
            public Object doInBackground(Object... params) {
                return params[0];
            }

            @Override
            public void onResult(Object result) {
                results.add(result);
                // Records whether the loading dialog is still showing when the result arrives.
                results.add(ShadowDialog.getLatestDialog().isShowing());
            }
        }, "done");
        // The loading dialog is already showing once the constructor returns.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("done", true), results);
        assertFalse(loading.isShowing());
    }
}
