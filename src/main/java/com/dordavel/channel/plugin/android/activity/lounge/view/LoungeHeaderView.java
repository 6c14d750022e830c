/*
 * Renders the lounge header: the channel name, response-time text and symbol, an optional
 * working-time row, and settings and close buttons. Texts and colors come from BootDataSelector,
 * which is subscribed on attach and released on detach. Clicks on the working-time row open a
 * dialog with the channel's working-time text. Settings and close clicks go to the optional
 * LoungeHeaderInteractionListener. Every colored element follows the plugin's text color: white
 * stays white, and any other value maps the secondary texts and icon to a fixed dark grey.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector.BootDataSelector;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.util.ComponentUtils;
import com.dordavel.channel.plugin.android.view.button.MaskImageButton;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;

public class LoungeHeaderView extends LinearLayout {

    @Nullable private Binder binder;
    private TextView textChannel;
    private CHTextView textResponse;
    private ImageView imageResponse;
    private CHTextView textResponseDescription;
    private View layoutWorkingTime;
    private CHTextView textWorkingTime;
    private MaskImageButton imageWorkingTime;
    private MaskImageButton settingsButton;
    private MaskImageButton closeButton;

    /**
     * Applied to the secondary texts and the working-time icon whenever the plugin text color is
     * not white.
     */
    private int darkTextColor;

    /**
     * Settings and close clicks are dropped while this is null.
     */
    @Nullable
    private LoungeHeaderInteractionListener loungeHeaderInteractionListener;

    public LoungeHeaderView(Context context) {
        super(context);
        init(context);
    }

    public LoungeHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_lounge_header, this, true);
        this.textChannel = view.findViewById(R.id.ch_textLoungeHeader);
        this.textResponse = view.findViewById(R.id.ch_textLoungeHeaderResponseDelay);
        this.imageResponse = view.findViewById(R.id.ch_imageLoungeHeaderResponseDelay);
        this.textResponseDescription = view.findViewById(R.id.ch_textLoungeHeaderResponseDelayDescription);
        this.layoutWorkingTime = findViewById(R.id.ch_layoutLoungeHeaderWorkingTime);
        this.textWorkingTime = findViewById(R.id.ch_textLoungeHeaderWorkingTime);
        this.imageWorkingTime = findViewById(R.id.ch_iconLoungeHeaderWorkingTime);

        this.darkTextColor = ContextCompat.getColor(context, R.color.ch_grey900);

        this.settingsButton = view.findViewById(R.id.ch_buttonLoungeSettings);
        this.closeButton = view.findViewById(R.id.ch_buttonLoungeClose);

        // The dialog reads the channel at click time. It opens only when the channel exists and
        // its working-time text is non-empty.
        layoutWorkingTime.setOnClickListener(v -> {
            Channel channel = ChannelStore.get().channelState.get();
            String workingTime = channel != null ? channel.getWorkingTimeText() : null;

            if (!TextUtils.isEmpty(workingTime)) {
                new ChannelDialog(context)
                    .setDescription(workingTime)
                    .show();
            }
        });

        this.settingsButton.setOnClickListener(v -> {
            if (loungeHeaderInteractionListener != null) {
                loungeHeaderInteractionListener.onSettingsClick();
            }
        });

        this.closeButton.setOnClickListener(v -> {
            if (loungeHeaderInteractionListener != null) {
                loungeHeaderInteractionListener.onExitClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs for each emission of the boot data binding and reapplies every color and text.
        binder = BootDataSelector.bindBootData((Plugin plugin, Channel channel, Long avgResponseTime) -> {
            textChannel.setTextColor(plugin.getTextColor());

            // Only exact white keeps the secondary text light. Any other plugin text color, even a
            // pale one, switches them to darkTextColor.
            if (plugin.getTextColor() == Color.WHITE) {
                textResponse.setTextColor(Color.WHITE);
                textResponseDescription.setTextColor(Color.WHITE);
                textWorkingTime.setTextColor(Color.WHITE);
                imageWorkingTime.setColor(Color.WHITE);
            } else {
                textResponse.setTextColor(darkTextColor);
                textResponseDescription.setTextColor(darkTextColor);
                textWorkingTime.setTextColor(darkTextColor);
                imageWorkingTime.setColor(darkTextColor);
            }

            // The row shows whenever the working-time text is non-null, but the click handler also
            // needs it non-empty. An empty text therefore shows a row that opens nothing.
            Views.setVisibility(layoutWorkingTime, channel.getWorkingTimeText() != null);

            textChannel.setText(channel.getName());
            // An average response time of zero selects different response key and symbol variants
            // from any other value.
            textResponse.setTextKey(ComponentUtils.getResponseKey(channel, avgResponseTime == 0L));
            textResponseDescription.setText(ComponentUtils.getShortResponseDescription(channel, avgResponseTime));

            imageResponse.setImageResource(ComponentUtils.getResponseSymbol(plugin, channel, avgResponseTime == 0));

            // The buttons take the plugin text color itself, not the white or dark grey mapping.
            settingsButton.setColor(plugin.getTextColor());
            closeButton.setColor(plugin.getTextColor());
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    public void setLoungeHeaderInteractionListener(@Nullable LoungeHeaderInteractionListener loungeHeaderInteractionListener) {
        this.loungeHeaderInteractionListener = loungeHeaderInteractionListener;
    }
}
