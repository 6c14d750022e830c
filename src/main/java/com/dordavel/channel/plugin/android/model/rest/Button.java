/*
 * A message button, holding a title and a URL, read only.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Button {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
