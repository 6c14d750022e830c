package com.dordavel.channel.plugin.android.base;

/**
 * A screen's presenter: started once the screen is set up, released with it.
 */
public interface BasePresenter {
    void init();

    void release();
}
