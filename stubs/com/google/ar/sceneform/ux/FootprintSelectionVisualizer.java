// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// Holds the footprint that would be drawn under the selected node.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.rendering.ModelRenderable;

public class FootprintSelectionVisualizer {
    private ModelRenderable footprintRenderable;

    public ModelRenderable getFootprintRenderable() {
        return footprintRenderable;
    }

    public void setFootprintRenderable(ModelRenderable renderable) {
        footprintRenderable = renderable;
    }
}
