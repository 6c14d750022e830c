/*
 * Names two button kinds, cancel and OK, for telling choices apart.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum ButtonType {
    CANCEL, OK
}
