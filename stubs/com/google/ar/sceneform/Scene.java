// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// The scene holds the placed nodes; with no frames and nothing drawn, its listeners are never called.
package com.google.ar.sceneform;

import android.view.MotionEvent;

public class Scene extends NodeParent {
    private final Node camera = new Node();

    Scene() {
    }

    public Node getCamera() {
        return camera;
    }

    public void addOnPeekTouchListener(OnPeekTouchListener listener) {
    }

    public void addOnUpdateListener(OnUpdateListener listener) {
    }

    public interface OnPeekTouchListener {
        void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }
}
