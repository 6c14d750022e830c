// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// Shows and hides the hint that asks the user to move the phone until a plane is found.
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {
    private final View instructionsView;

    public PlaneDiscoveryController(View instructionsView) {
        this.instructionsView = instructionsView;
    }

    public void show() {
        if (instructionsView != null) {
            instructionsView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (instructionsView != null) {
            instructionsView.setVisibility(View.GONE);
        }
    }
}
