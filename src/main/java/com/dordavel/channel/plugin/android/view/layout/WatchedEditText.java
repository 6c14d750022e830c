/*
 * An editable text field that adds getString, which gives the current text as a plain string, or
 * an empty string when the text is null.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class WatchedEditText extends AppCompatEditText {

    public WatchedEditText(Context context) {
        super(context);
    }

    public WatchedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text as it stands, never null.
     */
    public String getString() {
        return getText() != null ? getText().toString() : "";
    }
}
