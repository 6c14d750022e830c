/*
 * Loads the texts file from assets once, into a map from key to a map from language code to text,
 * and answers every lookup from that map. The two shorter getString forms fill in the application
 * context and the language from the settings store, then call the full form.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.ChannelPlugin;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * The plugin's texts are looked up by key ("ch.agreement") in assets/ch_plugin_texts.json, in the
 * plugin's own language setting rather than the device's. A key with no text gives the key itself.
 */
public class ResUtils {
    private static final String TEXTS = "ch_plugin_texts.json";
    private static Map<String, Map<String, String>> texts;

    /**
     * Synchronized so that concurrent first calls read the file only once. Any failure leaves an
     * empty map, so every later lookup returns its key.
     */
    private static synchronized Map<String, Map<String, String>> getTexts(Context context) {
        if (texts == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open(TEXTS), "UTF-8")) {
                texts = ParseUtils.getCustomGson().fromJson(reader,
                        new TypeToken<Map<String, Map<String, String>>>() {}.getType());
            } catch (Exception e) {
                L.e(e.getMessage());
                texts = new HashMap<>();
            }
        }
        return texts;
    }

    public static String getString(String key) {
        return getString(ChannelPlugin.getApplication(), key);
    }

    public static String getString(Context context, String key) {
        return getString(context, SettingsStore.get().language.get(), key);
    }

    public static String getString(Context context, Language language, String key) {
        Map<String, String> text = getTexts(context).get(key);
        if (text == null) {
            return key;
        }
        // A null language reads the English text. A language with no entry also falls back to
        // English, and when English is missing too the result is null.
        String value = text.get(language != null ? language.toString() : Language.ENGLISH.toString());
        return value != null ? value : text.get(Language.ENGLISH.toString());
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(ChannelPlugin.getApplication(), colorId);
    }

    public static int getDimen(Context context, @DimenRes int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
