/*
 * Uses one GradientDrawable as the background, with 8 dp rounded corners. setBorderColor changes
 * its 1 dp stroke color in place.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dordavel.channel.plugin.android.util.Utils;

/**
 * A row with a rounded border in a color that can change.
 */
public class ChBorderLayout extends LinearLayout {
    private final GradientDrawable border = new GradientDrawable();

    public ChBorderLayout(Context context) {
        this(context, null);
    }

    public ChBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setCornerRadius(Utils.dpToPx(8));
        setBackground(border);
    }

    public void setBorderColor(int color) {
        // No stroke is drawn until this is first called. At density 3, 1 dp is 3 pixels wide.
        border.setStroke((int) Utils.dpToPx(1), color);
    }
}
