package com.dordavel.channel.plugin.android.model.rest;

/**
 * The campaign a message was sent for.
 */
public class Marketing {
}
