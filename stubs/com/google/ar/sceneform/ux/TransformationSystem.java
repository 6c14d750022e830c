// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// Keeps which node is selected; the gestures that move, scale and turn it act on what is drawn, so
// they are not rebuilt.
package com.google.ar.sceneform.ux;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.ar.sceneform.HitTestResult;

public class TransformationSystem {
    private BaseTransformableNode selectedNode;

    public TransformationSystem(DisplayMetrics displayMetrics,
            FootprintSelectionVisualizer selectionVisualizer) {
    }

    public BaseTransformableNode getSelectedNode() {
        return selectedNode;
    }

    public boolean selectNode(BaseTransformableNode node) {
        selectedNode = node;
        return true;
    }

    public void onTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {
    }
}
