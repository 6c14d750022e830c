/*
 * A transition kind; the only value defined is NONE.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum Transition {
    NONE
}
