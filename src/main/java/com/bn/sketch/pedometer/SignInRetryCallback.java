/*
 * When the update dialog is confirmed, it starts an immediate update flow for the AppUpdateInfo
 * captured at construction, using the AppUpdateManager and main activity held by the
 * SignInSuccessListener that created it. A failure to start is logged.
 */
package com.bn.sketch.pedometer;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;

import app.ui2.UpdateDialog;

import static app.ui2.PedometerHelper.logError;

class SignInRetryCallback implements UpdateDialog.UpdateListener {
    final SignInSuccessListener successListener;
    final AppUpdateInfo result;

    SignInRetryCallback(SignInSuccessListener successListener, AppUpdateInfo result) {
        this.successListener = successListener;
        this.result = result;

    }

    @Override
    public void onConfirm() {
        try {
            successListener.appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE,
                    successListener.lifecycleCallbacks.mainActivity, 9001);
        } catch (Exception ex) {
            logError(toString() + ":onClick:" + ex.getMessage());
        }
    }
}
