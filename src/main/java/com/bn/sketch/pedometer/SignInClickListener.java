package com.bn.sketch.pedometer;

import android.view.View;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;

import static app.ui2.PedometerHelper.logError;

/**
 * Tapping updateFab starts resolution for the result captured when the listener was set; a later
 * update info replaces the listener.
 */
class SignInClickListener implements View.OnClickListener {
    final SignInSuccessListener successListener;
    final AppUpdateInfo result;

    SignInClickListener(SignInSuccessListener successListener, AppUpdateInfo result) {
        this.successListener = successListener;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        try {
            successListener.appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE,
                    successListener.lifecycleCallbacks.mainActivity, 9001);
        } catch (Exception ex) {
            logError(toString() + ":onClick:" + ex.getMessage());
        }
    }
}
