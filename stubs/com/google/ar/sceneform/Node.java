// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// A node of the scene graph with its world pose and renderable.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Vector3 worldPosition = new Vector3();
    private Quaternion worldRotation = new Quaternion();
    private Renderable renderable;

    public void setParent(NodeParent parent) {
        if (this.parent != null) {
            this.parent.detach(this);
        }
        this.parent = parent;
        if (parent != null) {
            parent.attach(this);
        }
    }

    public Vector3 getWorldPosition() {
        return new Vector3(worldPosition.x, worldPosition.y, worldPosition.z);
    }

    public Quaternion getWorldRotation() {
        return worldRotation;
    }

    public void setWorldRotation(Quaternion rotation) {
        worldRotation = rotation;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }
}
