// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// A selectable node with the scale limits of its pinch gesture.
package com.google.ar.sceneform.ux;

public class TransformableNode extends BaseTransformableNode {
    private final ScaleController scaleController = new ScaleController();

    public TransformableNode(TransformationSystem transformationSystem) {
        super(transformationSystem);
    }

    public ScaleController getScaleController() {
        return scaleController;
    }
}
