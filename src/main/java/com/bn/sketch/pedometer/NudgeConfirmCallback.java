/*
 * Confirm listener for the mind intro dialog: it switches MainActivity's bottom navigation to the
 * mind tab, reaching the activity through the SignInSuccessListener that created it and that
 * listener's lifecycle callbacks.
 */
package com.bn.sketch.pedometer;

import com.bn.sketch.pedometer.Nudge.MindIntroDialogFragment;

import static app.ui2.PedometerHelper.logError;

class NudgeConfirmCallback implements MindIntroDialogFragment.ConfirmListener {
    final SignInSuccessListener successListener;

    NudgeConfirmCallback(SignInSuccessListener listener) {
        this.successListener = listener;
    }

    @Override
    public void onConfirm() {
        try {
            successListener.lifecycleCallbacks.mainActivity.bottomNav.setSelectedItemId(R.id.navigation_mind);
        } catch (Exception ex) {
            logError(toString() + ":OnPositive:" + ex.getMessage());
        }
    }
}
