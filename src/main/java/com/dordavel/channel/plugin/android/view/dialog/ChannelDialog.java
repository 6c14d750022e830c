package com.dordavel.channel.plugin.android.view.dialog;

import android.content.Context;

/**
 * A message with an OK button.
 */
public class ChannelDialog extends BaseDialog<ChannelDialog> {

    public ChannelDialog(Context context) {
        super(context);
    }
}
