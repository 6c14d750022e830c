/*
 * Broadcasts an ActionType on RxBus, where subscribers to ActionType receive it.
 */
package com.dordavel.channel.plugin.android.global;

import com.dordavel.channel.plugin.android.enumerate.ActionType;

public class Action {

    public static void invoke(ActionType actionType) {
        RxBus.post(actionType);
    }
}
