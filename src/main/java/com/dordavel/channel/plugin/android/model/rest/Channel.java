/*
 * The channel as a sender profile, with its expected response delay, working-hours text and
 * whether it is working now; selectors read isWorking to tell a working channel from one that is
 * not.
 */
package com.dordavel.channel.plugin.android.model.rest;

import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

import java.util.ArrayList;
import java.util.List;

public class Channel implements ProfileEntity {
    private String id;
    private String name;
    private String avatarUrl;
    /** "instant", "normal" or "delayed" */
    private String expectedResponseDelay;
    private String workingTimeText;
    /**
     * Starts as true until a value is set.
     */
    private boolean working = true;
    private List<Contact> contacts;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getExpectedResponseDelay() {
        return expectedResponseDelay;
    }

    public String getWorkingTimeText() {
        return workingTimeText;
    }

    public boolean isWorking() {
        return working;
    }

    public List<Contact> getContacts() {
        // Never null: a missing list gives a new empty list, and changes to that list are not
        // kept.
        return contacts != null ? contacts : new ArrayList<>();
    }
}
