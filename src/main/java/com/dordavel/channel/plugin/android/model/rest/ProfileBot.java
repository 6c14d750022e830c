package com.dordavel.channel.plugin.android.model.rest;

/**
 * One profile field a profile bot asks for; value stays null until it is answered.
 */
public class ProfileBot {
    private String key;
    private String name;
    /** "string", "number", "boolean" or "date" */
    private String type;
    private Object value;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
