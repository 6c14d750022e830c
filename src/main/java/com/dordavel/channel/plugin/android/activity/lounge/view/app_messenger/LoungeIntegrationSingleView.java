/*
 * Shows one contact entry as an icon, an optional title and an optional description, and passes a
 * tap on the whole view to the contact's own action along with the current listener. The layout is
 * inflated into this view once, at construction. setAppMessenger fills it, and the icon's image
 * load is cleared when the view leaves the window.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.util.Initializer;

public class LoungeIntegrationSingleView extends FrameLayout
{
    private View                        root;
    private ImageView                   imageIcon;
    private TextView                    textTitle;
    private TextView                    textDescription;

    private OnIntegrationClickListener  listener;

    public LoungeIntegrationSingleView(Context context)
    {
        super(context);
        init(context);
    }

    public LoungeIntegrationSingleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LoungeIntegrationSingleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Initializer
    private void init(Context context)
    {
        // Passing this as the parent attaches the inflated layout as a child and returns this view
        // itself, so root, and the click target below, is the whole entry.
        root = LayoutInflater.from(context)
                             .inflate(R.layout.ch_plugin_view_lounge_integration_single, this);
        imageIcon = root.findViewById(R.id.ch_imageIntegrationSingleIcon);
        textTitle = root.findViewById(R.id.ch_textIntegrationSingleTitle);
        textDescription = root.findViewById(R.id.ch_textIntegrationSingleDescription);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Clears any image load bound to the icon, so a result that arrives after detachment does
        // not land in a view that has left the window.
        GlideManager.with(getContext()).clear(imageIcon);

        super.onDetachedFromWindow();
    }

    public void setListener(OnIntegrationClickListener listener)
    {
        this.listener = listener;
    }

    public void setAppMessenger(Contact contact)
    {
        contact.setIcon(imageIcon);
        // A null title or description hides its text view rather than leaving an empty gap.
        Views.setVisibility(textTitle, contact.getTitle() != null);
        textTitle.setText(contact.getTitle());
        Views.setVisibility(textDescription, contact.getDescription() != null);
        textDescription.setText(contact.getDescription());

        // The lambda reads the listener field at tap time, so setListener works whether it is
        // called before or after this.
        root.setOnClickListener(v -> contact.doAction(listener));
    }
}
