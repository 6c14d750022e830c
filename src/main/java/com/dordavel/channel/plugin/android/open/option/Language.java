package com.dordavel.channel.plugin.android.open.option;

/**
 * The plugin's languages; toString gives the code the server and the text table use.
 */
public enum Language {
    KOREAN("ko"), JAPANESE("ja"), ENGLISH("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    /**
     * An unknown or null code gives null.
     */
    public static Language fromString(String code) {
        for (Language language : values()) {
            if (language.code.equals(code)) {
                return language;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}
