// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// Where a model would be read from; models are not loaded.
package com.google.ar.sceneform.assets;

import android.content.Context;
import android.net.Uri;

public class RenderableSource {
    private RenderableSource() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public enum SourceType { GLB, GLTF2 }

    public enum RecenterMode { ROOT }

    public static final class Builder {
        private Builder() {
        }

        public Builder setSource(Context context, Uri sourceUri, SourceType sourceType) {
            return this;
        }

        public Builder setRecenterMode(RecenterMode recenterMode) {
            return this;
        }

        public Builder setScale(float scale) {
            return this;
        }

        public RenderableSource build() {
            return new RenderableSource();
        }
    }
}
