/*
 * Gives a file's id, name and URL; the File model implements it.
 */
package com.dordavel.channel.plugin.android.model.entity;

public interface FileMeta {
    String getId();

    String getName();

    String getUrl();
}
