/*
 * A card-styled start-chat button whose colors follow the current plugin settings and a
 * three-state enable model. While attached to a window it subscribes to plugin updates and
 * reapplies the theme on each change, and it releases the subscription on detach. Colors and state
 * are kept in fields and combined in applyTheme, so setTheme and setState can run in any order and
 * the latest values of both are shown. Clicks on the inner card are passed to the single listener
 * set through setOnClickListener.
 */
package com.dordavel.channel.plugin.android.view.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.StartButtonState;
import com.dordavel.channel.plugin.android.extension.ImageViews;
import com.dordavel.channel.plugin.android.selector.PluginSelector;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;

public class ChatStartButton extends FrameLayout implements View.OnClickListener {

    private AppCompatImageView iconButton;

    private TextView textButton;

    private CardView root;

    private View background;

    /**
     * Default colors used until the first plugin update arrives.
     */
    private int backColor = Color.BLACK;

    private int textColor = Color.WHITE;

    /**
     * Only ENABLED uses backColor and textColor. DIMMED and DISABLED use fixed color resources
     * instead.
     */
    private StartButtonState state = StartButtonState.ENABLED;

    private OnClickListener listener;

    private Binder styleBinder;

    private Binder activeBinder;

    public ChatStartButton(Context context) {
        super(context);
        init(context);
    }

    public ChatStartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatStartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and keeps references to its children. The click handler
     * goes on the card rather than on this frame, so the card's own enabled and clickable state
     * decides whether taps arrive.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_chat_start, this, true);

        background = view.findViewById(R.id.ch_layoutChatStartButton);
        iconButton = view.findViewById(R.id.ch_imageChatStartButton);
        textButton = view.findViewById(R.id.ch_textChatStartButton);
        root = view.findViewById(R.id.ch_cardChatStartButton);

        root.setOnClickListener(this);

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // Lets the card draw outside this frame's bounds.
        setClipChildren(false);
    }

    private void setTheme(@ColorInt int backColor, @ColorInt int textColor) {
        this.backColor = backColor;
        this.textColor = textColor;

        applyTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, so a view that is reattached subscribes again after its earlier
        // binder was released on detach. A plugin text color of exactly white keeps white text.
        // Any other color is replaced by the dark text resource, so the text is always either
        // white or that dark color.
        styleBinder = PluginSelector.bindPlugin(plugin -> {
            if (plugin == null) {
                return;
            }

            if (plugin.getTextColor() == Color.WHITE) {
                setTheme(plugin.getBackgroundColor(), Color.WHITE);
            } else {
                setTheme(plugin.getBackgroundColor(), ResUtils.getColor(R.color.ch_txt_black_darkest));
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both checks are needed, because the listener may be unset and this frame can be disabled
        // separately from the card.
        if (listener != null && isEnabled()) {
            listener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (styleBinder != null) {
            styleBinder.unbind();
        }

        if (activeBinder != null) {
            activeBinder.unbind();
        }

        super.onDetachedFromWindow();
    }

    /**
     * DISABLED also makes the card non-clickable, so taps never reach onClick. DIMMED stays
     * clickable and only changes the colors and removes the elevation.
     */
    public void setState(StartButtonState state) {
        this.state = state;
        root.setEnabled(state != StartButtonState.DISABLED);
        root.setClickable(state != StartButtonState.DISABLED);

        applyTheme();
    }

    private void applyTheme() {
        switch (this.state) {
            case ENABLED:
                background.setBackgroundColor(backColor);
                ImageViews.setTint(iconButton, this.textColor);
                textButton.setTextColor(this.textColor);
                // 4dp of elevation, converted to pixels, used only in the enabled state.
                root.setCardElevation(Utils.dpToPx(4));
                break;
            case DIMMED:
                background.setBackgroundColor(ResUtils.getColor(R.color.ch_bg_black_lighter));
                ImageViews.setTintId(iconButton, R.color.ch_txt_black_darkest);
                textButton.setTextColor(ResUtils.getColor(R.color.ch_txt_black_darkest));
                root.setCardElevation(0);
                break;
            case DISABLED:
                background.setBackgroundColor(ResUtils.getColor(R.color.ch_bg_black_lighter));
                ImageViews.setTintId(iconButton, R.color.ch_txt_black_dark);
                textButton.setTextColor(ResUtils.getColor(R.color.ch_txt_black_dark));
                root.setCardElevation(0);
                break;
        }
    }

    /**
     * Only stores the listener instead of registering it on the frame, because clicks come from
     * the card's handler set in init.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
