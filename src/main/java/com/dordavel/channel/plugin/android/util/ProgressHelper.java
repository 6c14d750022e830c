/*
 * Creates a progress dialog with the given message, shows it at once, and returns it so the caller
 * can dismiss it later.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {

    public static Dialog show(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
