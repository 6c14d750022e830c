/*
 * Shows a switch whose label is a localized string looked up by a key from the ch_toggle_textKey
 * XML attribute. Each constructor reads that key through init. While the view is attached, a
 * language binding from SettingsSelector relabels it through ResUtils whenever its callback runs
 * with a language, and detaching releases that binding.
 */
package com.dordavel.channel.plugin.android.view.toggle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.selector.SettingsSelector;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;

public class CHToggleView extends SwitchCompat {

    private Context context;
    /**
     * Non-null only between attach and detach, since onDetachedFromWindow unbinds and clears it.
     */
    private Binder binder;

    /**
     * Stays null when no attributes are given, as with the single-argument constructor, and a null
     * key gives an empty label.
     */
    private String textKey;

    public CHToggleView(Context context) {
        super(context);
        init(context, null);
    }

    @Initializer
    private void init(Context context, AttributeSet attr) {
        this.context = context;
        if (attr != null) {
            TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.CHToggleView);
            try {
                textKey = a.getString(R.styleable.CHToggleView_ch_toggle_textKey);
            } finally {
                // Recycling in finally returns the TypedArray even if reading the string throws.
                a.recycle();
            }
        }
    }

    private void setTextKey(Language language, String textKey) {
        if (textKey != null) {
            setText(ResUtils.getString(this.context, language, textKey));
        } else {
            setText(null);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach makes a new binding, and onDetachedFromWindow releases it so the callback
        // stops once the view leaves the window.
        binder = SettingsSelector.bindLanguage( language -> setTextKey(language, textKey) );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }


    public CHToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CHToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
