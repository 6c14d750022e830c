/*
 * setTextKey stores a key and shows its text right away. While the view is attached, a language
 * binding rewrites the text in each new language, and detaching removes that binding.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * A text view that can show a text key of the plugin, in the plugin's language as it changes.
 */
public class CHTextView extends AppCompatTextView {
    private String textKey;
    private Binder binder;

    public CHTextView(Context context) {
        super(context);
    }

    public CHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null key shows nothing.
     */
    public void setTextKey(String textKey) {
        this.textKey = textKey;
        setText(textKey != null ? ResUtils.getString(getContext(), textKey) : null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback uses the language it is handed, not the settings store, so the text matches
        // the value just published.
        binder = SettingsSelector.bindLanguage(language -> {
            if (textKey != null) {
                setText(ResUtils.getString(getContext(), language, textKey));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding stops updates to a view that is off screen. Clearing the field lets the next
        // attach bind again from scratch.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }
}
