// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// A point or direction in world space.
package com.google.ar.sceneform.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector3 subtract(Vector3 lhs, Vector3 rhs) {
        return new Vector3(lhs.x - rhs.x, lhs.y - rhs.y, lhs.z - rhs.z);
    }

    public static Vector3 up() {
        return new Vector3(0, 1, 0);
    }
}
