// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// A rotation; nodes face along their local -z axis.
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1;

    /**
     * The rotation that turns a node's forward (-z) to forwardInWorld and its up (+y) as near to
     * desiredUpInWorld as that allows.
     */
    public static Quaternion lookRotation(Vector3 forwardInWorld, Vector3 desiredUpInWorld) {
        float[] back = normalized(-forwardInWorld.x, -forwardInWorld.y, -forwardInWorld.z);
        float[] right = normalized(cross(
                new float[] {desiredUpInWorld.x, desiredUpInWorld.y, desiredUpInWorld.z}, back));
        float[] up = cross(back, right);
        // Columns right, up and back form the rotation matrix m[row][column].
        float m00 = right[0], m01 = up[0], m02 = back[0];
        float m10 = right[1], m11 = up[1], m12 = back[1];
        float m20 = right[2], m21 = up[2], m22 = back[2];
        Quaternion q = new Quaternion();
        float trace = m00 + m11 + m22;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1) * 2;
            q.w = s / 4;
            q.x = (m21 - m12) / s;
            q.y = (m02 - m20) / s;
            q.z = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
            q.w = (m21 - m12) / s;
            q.x = s / 4;
            q.y = (m01 + m10) / s;
            q.z = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
            q.w = (m02 - m20) / s;
            q.x = (m01 + m10) / s;
            q.y = s / 4;
            q.z = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
            q.w = (m10 - m01) / s;
            q.x = (m02 + m20) / s;
            q.y = (m12 + m21) / s;
            q.z = s / 4;
        }
        return q;
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[] {
                a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static float[] normalized(float... v) {
        float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        return new float[] {v[0] / length, v[1] / length, v[2] / length};
    }
}
