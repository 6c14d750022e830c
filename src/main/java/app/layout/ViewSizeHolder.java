/*
 * Provides one shared instance holding a size and a generation counter, which start as null and 0
 * and are read through getters.
 */
package app.layout;

import android.util.Size;

public final class ViewSizeHolder {
    public static final ViewSizeHolder instance = new ViewSizeHolder();

    private Size size;

    private int generation;

    public Size getSize() {
        return size;
    }

    public int getGeneration() {
        return generation;
    }

    private ViewSizeHolder() {
        this.size = null;
        this.generation = 0;
    }
}
