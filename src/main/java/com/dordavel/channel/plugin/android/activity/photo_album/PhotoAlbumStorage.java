/*
 * Holds a single process-wide list of image files for the photo album, handed off by id. Each save
 * replaces the list with only the image entries that have a URL and returns a new id. get and
 * clear(int) act only when given the latest id, so an older id sees nothing.
 */
package com.dordavel.channel.plugin.android.activity.photo_album;

import com.dordavel.channel.plugin.android.model.rest.File;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumStorage {

    private static PhotoAlbumStorage instance;
    private int idCounter;
    private ArrayList<File> files;

    private PhotoAlbumStorage() {
        idCounter = 0;
        files = new ArrayList<>();
    }

    public static PhotoAlbumStorage getInstance() {
        // 동기화 처리
        if (instance == null) {
            synchronized (PhotoAlbumStorage.class) {
                if (instance == null) {
                    instance = new PhotoAlbumStorage();
                }
            }
        }
        return instance;
    }

    public void clear() {
        files.clear();
    }

    public List<File> get(int id) {
        if (idCounter != id) return null;
        // Returns the stored list itself rather than a copy, so a later save or clear empties what
        // the caller holds.
        return files;
    }

    public int save(List<File> f) {
        idCounter += 1;
        clear();
        if (f != null) {
            //이미지가 아니거나 파일 주소가 없는 경우 걸러냄
            files.addAll(Stream.ofNullable(f).filter(e -> e.isImage() && e.getUrl() != null).toList());
        }
        return idCounter;
    }

    public void clear(int id) {
        if (idCounter == id) files.clear();
    }

    public ArrayList<File> getFiles() {
        return files;
    }
}
