package com.dordavel.channel.plugin.android.enumerate;

public enum Transition {
    SLIDE_FROM_RIGHT, NONE
}
