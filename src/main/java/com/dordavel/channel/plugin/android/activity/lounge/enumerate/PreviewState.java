/*
 * Stages of loading the lounge preview, passed to onPreviewStateChange.
 */
package com.dordavel.channel.plugin.android.activity.lounge.enumerate;

public enum PreviewState {
    LOADING, COMPLETE, FAILED
}
