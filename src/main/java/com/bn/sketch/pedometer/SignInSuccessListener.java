/*
 * Turns one AppUpdateInfo into one of three outcomes: an update flow already under way, an update
 * dialog and button, or the first-run dialogs. It acts on MainActivity through the lifecycle
 * observer it is given. onSuccess casts the task result and passes it to handleUpdateInfo. The
 * callbacks it creates, SignInRetryCallback, SignInClickListener and NudgeConfirmCallback, keep a
 * reference to this listener and read its two fields later. MainActivity makes a fresh instance on
 * every resume, so each resume decides again from new info.
 */
package com.bn.sketch.pedometer;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.install.model.AppUpdateType;

import com.bn.sketch.pedometer.Nudge.AINudge;
import com.bn.sketch.pedometer.Nudge.MindFragment;
import com.bn.sketch.pedometer.Nudge.MindIntroDialogFragment;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;

import app.ui2.GuideDialogFragment;
import app.ui2.KoreanLocaleChecker;
import app.ui2.TtsHelper;
import app.ui2.UpdateDialog;

import static app.ui2.PedometerHelper.logError;

/**
 * Acts on the app update info fetched on every resume. An update already in progress starts
 * resolution. An available update that may be immediate compares versions and shows updateFab.
 * Any other result runs the first-run dialogs.
 */
class SignInSuccessListener implements OnSuccessListener {
    /**
     * Package-visible so that the callbacks created here can reach the activity and the update
     * manager after this method returns.
     */
    final MainActivity.LifecycleCallbacks lifecycleCallbacks;
    final AppUpdateManager appUpdateManager;

    SignInSuccessListener(MainActivity.LifecycleCallbacks callbacks, AppUpdateManager appUpdateManager) {
        this.lifecycleCallbacks = callbacks;
        this.appUpdateManager = appUpdateManager;
    }

    public void handleUpdateInfo(AppUpdateInfo result) {
        try {
            if (UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS == result.updateAvailability()) {
                // Request code 9001 and IMMEDIATE are the same values SignInRetryCallback and
                // SignInClickListener use.
                appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE,
                        lifecycleCallbacks.mainActivity, 9001);
                // The update button stays hidden while a running update is resumed.
                lifecycleCallbacks.mainActivity.updateFab.setVisibility(View.GONE);
            } else if ((UpdateAvailability.UPDATE_AVAILABLE == result.updateAvailability())
                    && (result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
                try {
                    // Both version codes are divided by 10 before comparing, so codes that differ
                    // only in the last digit count as equal. Store 1234 gives 123; installed 1239
                    // also gives 123, so no dialog appears, while installed 1229 gives 122, which
                    // is lower, so the dialog appears.
                    int store_version = result.availableVersionCode() / 10;
                    int current_version = 0;
                    // getLongVersionCode exists from P; older versions read the int versionCode
                    // field. The long result is divided before the cast to int.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        PackageInfo pInfo = lifecycleCallbacks.mainActivity.getPackageManager().getPackageInfo(lifecycleCallbacks.mainActivity.getPackageName(), 0);
                        current_version = (int) (pInfo.getLongVersionCode() / 10L);
                    } else {
                        PackageInfo pInfo = lifecycleCallbacks.mainActivity.getPackageManager().getPackageInfo(lifecycleCallbacks.mainActivity.getPackageName(), 0);
                        current_version = pInfo.versionCode / 10;
                    }
                    if (current_version < store_version)
                        UpdateDialog.instance.showDialog(lifecycleCallbacks.mainActivity.getSupportFragmentManager(), new SignInRetryCallback(this, result));
                    // The update button is shown and wired whenever an immediate update is
                    // allowed, even when the version comparison skipped the dialog.
                    lifecycleCallbacks.mainActivity.updateFab.setVisibility(View.VISIBLE);
                    lifecycleCallbacks.mainActivity.updateFab.setOnClickListener(new SignInClickListener(this, result));
                } catch (Exception ex) {
                    logError(toString() + ":addOnSuccessListener:" + ex.getMessage());
                }
            } else {
                try {
                    // Korean locale: with a stored mind count below 1 the intro dialog appears,
                    // and its confirm opens the mind tab; otherwise the nudge survey dialog
                    // appears.
                    if(KoreanLocaleChecker.INSTANCE.isKorean()) {
                        int cntMind = lifecycleCallbacks.mainActivity.prefs.getInt(MindFragment.Companion.getStepPrefKey(), 0);
                        if(cntMind < 1) {
                            MindIntroDialogFragment.instance.showWithListener(lifecycleCallbacks.mainActivity.getSupportFragmentManager(), new NudgeConfirmCallback(this));
                        }
                        else AINudge.INSTANCE.showSurveyDialog(lifecycleCallbacks.mainActivity, lifecycleCallbacks.mainActivity.getSupportFragmentManager());
                    }
                    else {
                        Calendar calToday = Calendar.getInstance();
                        Calendar calLast = Calendar.getInstance();
                        long age30 = lifecycleCallbacks.mainActivity.prefs.getLong(GuideDialogFragment.instance.getLastShownKey(), 0);
                        calLast.setTimeInMillis(age30);
                        // Each day is encoded as year*1000 + day of year, which orders calendar
                        // days but is not a day count across years. A stored 0, meaning never
                        // shown, gives an earlier day, so the check passes. The same day as the
                        // last showing gives 0, so the guide is not shown again that day.
                        int today = (calToday.get(Calendar.YEAR) * 1000) + calToday.get(Calendar.DAY_OF_YEAR);
                        int day30 = (calLast.get(Calendar.YEAR) * 1000) + calLast.get(Calendar.DAY_OF_YEAR);
                        if (today - day30 > 0) {
                            Calendar calShow = Calendar.getInstance();
                            long ageShow = lifecycleCallbacks.mainActivity.prefs.getLong(GuideDialogFragment.instance.getNextShowKey(), 0);
                            calShow.setTimeInMillis(ageShow);
                            int showDay = (calShow.get(Calendar.YEAR) * 1000) + calShow.get(Calendar.DAY_OF_YEAR);
                            // A next-show day on or before today shows the guide. A later
                            // next-show day, or a guide already shown today, leads to the TTS
                            // consent check instead.
                            if (today - showDay >= 0)
                                GuideDialogFragment.instance.showGuide(lifecycleCallbacks.mainActivity.getSupportFragmentManager(), true);
                            else
                                TtsHelper.INSTANCE.showConsentIfNeeded(lifecycleCallbacks.mainActivity);
                        } else TtsHelper.INSTANCE.showConsentIfNeeded(lifecycleCallbacks.mainActivity);
                    }
                    // This branch always ends with the update button hidden.
                    lifecycleCallbacks.mainActivity.updateFab.setVisibility(View.GONE);
                } catch (Exception ex) {
                    logError(toString() + ":onSuccess3:" + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            logError(toString() + ":onSuccess4:" + ex.getMessage());
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The cast sits outside handleUpdateInfo's try, so a result of another type throws here
        // without being logged.
        handleUpdateInfo((AppUpdateInfo) result);
    }
}
