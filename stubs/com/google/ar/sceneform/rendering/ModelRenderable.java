// Stand-in for Sceneform (sceneform core and ux are not served): the renderer is not rebuilt, so
// nothing is drawn and no frame reaches the scene; ARCore itself is the served com.google.ar:core.
// A model is not loaded, since nothing draws it: the future completes, as a real load would, on the
// main thread after the caller has returned.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ar.sceneform.assets.RenderableSource;

import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    private ModelRenderable() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setSource(Context context, int resourceId) {
            return this;
        }

        public Builder setSource(Context context, RenderableSource source) {
            return this;
        }

        public Builder setRegistryId(Object registryId) {
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            new Handler(Looper.getMainLooper()).post(() -> future.complete(new ModelRenderable()));
            return future;
        }
    }
}
