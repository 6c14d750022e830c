package com.dordavel.channel.plugin.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter calls onRecycled when the holder's row leaves the list.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected void onRecycled() {
    }

    /**
     * For the adapter's onViewRecycled.
     */
    public static void recycle(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onRecycled();
        }
    }
}
