/*
 * An option row built on a checked text view. It adds only the two standard constructors, for use
 * from code and from layout files.
 */
package com.dordavel.channel.plugin.android.view.option;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * An option row with a check mark.
 */
public class CheckView extends AppCompatCheckedTextView {

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
