/*
 * A web page attached to a message: its URL, title, preview URL and publisher, all returned as
 * received.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class WebPage {
    private String id;
    private String url;
    private String title;
    private String previewUrl;
    private String publisher;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPublisher() {
        return publisher;
    }
}
