/*
 * Callback that saveToGpgs runs after a successful sign-in; it does no background work and only
 * switches the owning fragment to its signed-in view once the upload finishes.
 */
package com.bn.sketch.pedometer.Sub;

import app.ui2.ProgressTask;

class ShowContentCallback implements ProgressTask.Worker2 {
    final private GPGSFragment owner;

    ShowContentCallback(GPGSFragment context) {
        this.owner = context;
    }

    @Override
    public Object doInBackground(Object... params) {
        return null;
    }

    @Override
    public void onResult(Object result) {
        owner.updateViews(true);
    }
}
