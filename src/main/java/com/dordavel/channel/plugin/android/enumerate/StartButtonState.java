/*
 * Three display states of a start button: enabled, dimmed, disabled.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum StartButtonState {
    ENABLED, DIMMED, DISABLED
}
