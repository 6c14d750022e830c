/*
 * Base RecyclerView holder that keeps the fragment given at construction and a raw HashMap of row
 * data. Subclasses read data after setData, which keeps the caller's map reference rather than a
 * copy.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public abstract class MapViewHolder extends RecyclerView.ViewHolder {
    protected HashMap data;
    protected InterstitialFragment listener;

    public MapViewHolder(View itemView, InterstitialFragment listener) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * Kotlin holders read the listener as their fragment.
     */
    protected InterstitialFragment getFragment() {
        return listener;
    }

    public void setData(HashMap data) {
        this.data = data;
    }
}
