package com.dordavel.channel.plugin.android.model.rest;

import android.graphics.Point;

import com.dordavel.channel.plugin.android.model.entity.FileMeta;

public class File implements FileMeta {
    private String id;
    private String name;
    private String url;
    /** "image", "video" or "file" */
    private String type;
    private Long width;
    private Long height;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public Long getWidth() {
        return width != null ? width : 0L;
    }

    public Long getHeight() {
        return height != null ? height : 0L;
    }

    /**
     * The image is loaded at the size it is shown; the server serves the file as it is.
     */
    public String getThumbnailURL(Point size) {
        return url;
    }
}
