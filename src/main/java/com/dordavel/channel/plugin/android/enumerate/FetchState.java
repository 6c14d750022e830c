/*
 * Outcome of a fetch; EMPTY is kept apart from COMPLETE and FAILED.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum FetchState {
    LOADING, COMPLETE, EMPTY, FAILED
}
