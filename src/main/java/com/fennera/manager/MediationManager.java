package com.fennera.manager;

import org.json.JSONArray;
import org.json.JSONObject;

/** Steps through the ad sources of an answer ({"name", "data"} each), in order, until one loads. */
public class MediationManager {

    /** Loads one source; false when it has no ad, so that the next one is tried. */
    public interface SourceLoader {
        boolean load(String name, String data);
    }

    private final JSONArray sources;
    private final SourceLoader loader;
    private int index = -1;

    public MediationManager(JSONArray sources, SourceLoader loader) {
        this.sources = sources;
        this.loader = loader;
    }

    /** Moves on to the next source that loads; false when none is left. */
    public boolean next() {
        while (++index < sources.length()) {
            JSONObject source = sources.optJSONObject(index);
            if (source != null && loader.load(source.optString("name"), source.optString("data"))) {
                return true;
            }
        }
        return false;
    }

    public String getCurMediationName() {
        JSONObject source = sources.optJSONObject(index);
        return source == null ? "" : source.optString("name");
    }
}
