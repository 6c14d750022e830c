/*
 * A caller picks a target with setNextActivity or setUrl, chains putExtra and setTransition onto
 * the same object, then calls startActivity once to launch the intent. Each chained call changes
 * the one held intent and returns this, so extras accumulate.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordavel.channel.plugin.android.enumerate.Transition;

/**
 * Builds an intent and starts it: another screen of the plugin, or a web address.
 */
public class IntentUtils {
    private final Context context;
    private final Intent intent;
    private Transition transition;

    private IntentUtils(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public static IntentUtils setNextActivity(Context context, Class<?> target) {
        return new IntentUtils(context, new Intent(context, target));
    }

    public static IntentUtils setUrl(Context context, String url) {
        return new IntentUtils(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public IntentUtils putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentUtils putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentUtils setTransition(Transition transition) {
        this.transition = transition;
        return this;
    }

    public void startActivity() {
        // Android refuses to start an activity from a context that is not an activity, such as the
        // application, unless the new-task flag is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start, such as no app being able to open the address, is logged and skips
            // the transition step.
            L.e(e.getMessage());
            return;
        }
        if (context instanceof Activity && transition == Transition.NONE) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
