/*
 * Shows a file's name, or nothing when it has none, plus a count of the other files.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.model.rest.File;

/**
 * A file's name, with how many more files came with it: "photo.png +2".
 */
public class FileRowTextView extends AppCompatTextView {

    public FileRowTextView(Context context) {
        super(context);
    }

    public FileRowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFile(File file, int count) {
        String name = file.getName() != null ? file.getName() : "";
        // With count 3 and name "a.png" it shows "a.png +2". A count of 1 or less shows the name
        // alone.
        setText(count > 1 ? String.format("%s +%d", name, count - 1) : name);
    }
}
