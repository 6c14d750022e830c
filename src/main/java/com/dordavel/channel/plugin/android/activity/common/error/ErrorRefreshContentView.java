package com.dordavel.channel.plugin.android.activity.common.error;

/**
 * A view that shows a load error and offers to try again.
 */
public interface ErrorRefreshContentView {
    void setOnErrorRefreshClickListener(OnErrorRefreshClickListener onErrorRefreshClickListener);
}
