/*
 * Stand-in for ExoPlayer 2 (not served by any registry here): only the members the chat plugin's
 * video views call. It keeps the player's state and position and tells its listeners; it decodes
 * and draws no video.
 */
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource {

    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }
    }

    abstract class BaseFactory {
        private final RequestProperties defaultRequestProperties = new RequestProperties();

        public final RequestProperties getDefaultRequestProperties() {
            return defaultRequestProperties;
        }
    }
}
