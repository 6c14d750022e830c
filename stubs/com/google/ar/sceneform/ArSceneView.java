// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// The view keeps the scene and hands the ARCore session's resume and pause on to ARCore.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SurfaceView {
    private final Scene scene = new Scene();
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private Session session;

    public ArSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Scene getScene() {
        return scene;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    public Session getSession() {
        return session;
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    /** No camera frame is ever rendered. */
    public Frame getArFrame() {
        return null;
    }

    public void resume() throws CameraNotAvailableException {
        if (session != null) {
            session.resume();
        }
    }

    public void pause() {
        if (session != null) {
            session.pause();
        }
    }

    public void destroy() {
    }

    public void startMirroringToSurface(Surface surface, int left, int bottom, int width, int height) {
    }

    public void stopMirroringToSurface(Surface surface) {
    }
}
