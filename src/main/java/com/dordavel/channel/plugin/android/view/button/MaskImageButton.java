/*
 * A button that shows a solid color through a drawable used as a mask, so the image's shape
 * appears in the chosen color. The mask and the color come from XML attributes or setters and are
 * pushed to the child views by apply. Touch feedback and the disabled look both work by changing
 * the color layer's alpha. The color follows theme changes through onThemeChange.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.view.layout.MaskableFrameLayout;

public class MaskImageButton extends FrameLayout implements View.OnTouchListener, ThemeEffectiveView {

    private Context context;

    private MaskableFrameLayout mask;

    private View colorView;

    private Drawable image;

    /**
     * Stays 0 when the view is created without attributes. When inflated from XML it defaults to
     * white.
     */
    private int color;

    private OnClickListener listener;

    public MaskImageButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MaskImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaskImageButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Initializer
    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_mask_image_button, this, true);

        mask = view.findViewById(R.id.ch_layoutMaskImageButtonMask);
        colorView = view.findViewById(R.id.ch_viewMaskImageButtonColor);

        if (attrs != null) {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaskImageButton, 0, 0);
            try {
                image = a.getDrawable(R.styleable.MaskImageButton_ch_mib_image);
                color = a.getColor(R.styleable.MaskImageButton_ch_mib_color, Color.WHITE);
            } finally {
                a.recycle();
            }
        }

        apply();
    }

    public void setMask(@DrawableRes int resId) {
        image = ContextCompat.getDrawable(context, resId);

        apply();
    }

    public void setColor(@ColorInt int color) {
        this.color = color;

        apply();
    }

    private void apply() {
        // A null image leaves any mask set earlier in place, while the color is reapplied every
        // time.
        if (image != null) {
            mask.setMask(image);
        }

        colorView.setBackgroundColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Uses the same 0.3 alpha that onTouch applies during a press.
        if (enabled) {
            colorView.setAlpha(1);
        } else {
            colorView.setAlpha(0.3f);
        }
    }

    /**
     * The touch listener for press feedback is installed only here, so a button without a click
     * listener gets no press dimming. The wrapper checks the enabled state again before forwarding
     * the click.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.listener = l;
        super.setOnClickListener(v -> {
            if(v.isEnabled() && this.listener != null) {
                this.listener.onClick(v);
            }
        });

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Disabled views are skipped, so a release cannot overwrite the reduced alpha set by
        // setEnabled.
        if(v.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    colorView.setAlpha(0.3f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    colorView.setAlpha(1);
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }

    @Override
    public void onThemeChange(int background, int textColor) {
        setColor(textColor);
    }
}
