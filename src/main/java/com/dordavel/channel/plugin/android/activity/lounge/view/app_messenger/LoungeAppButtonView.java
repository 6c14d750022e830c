/*
 * Builds a contact's button: an ImageView filling the frame gets the contact's icon, the title
 * becomes its content description, and a click hands the listener to the contact.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordavel.channel.plugin.android.model.entity.Contact;

/**
 * A square button with a contact's icon.
 */
public class LoungeAppButtonView extends FrameLayout {

    public LoungeAppButtonView(Context context, Contact contact, OnIntegrationClickListener listener) {
        super(context);
        ImageView icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contact.setIcon(icon);
        setContentDescription(contact.getTitle());
        // doAction calls the listener only when both it and the contact's url are non-null.
        setOnClickListener(v -> contact.doAction(listener));
    }
}
