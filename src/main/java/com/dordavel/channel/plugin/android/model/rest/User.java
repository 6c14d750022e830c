/*
 * A user with a language code and a free-form profile map read by key.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.open.option.Language;

import java.util.Map;

public class User {
    private String id;
    private String name;
    private String language;
    private Map<String, Object> profile;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Language getSystemLanguage() {
        // An unknown or null code gives null rather than a default language.
        return Language.fromString(language);
    }

    public Object getProfileValue(String key) {
        return profile != null ? profile.get(key) : null;
    }
}
