/*
 * Shows the given countries as a tap list labelled like "Korea +82". A tap calls the listener with
 * the row index and the calling code as text.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dordavel.channel.plugin.android.model.rest.Country;

import java.util.List;

import rx.functions.Action2;

/**
 * A list of countries; picking one hands on its position and calling code ("82").
 */
public class CountryCodeDialog {
    private final Context context;
    private final List<Country> countries;
    private final Action2<Integer, String> listener;

    public CountryCodeDialog(Context context, List<Country> countries, Action2<Integer, String> listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    public Dialog show() {
        String[] labels = new String[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            // Each label pairs the country's name with its calling code after a plus sign.
            labels[i] = String.format("%s +%d", countries.get(i).getName(), countries.get(i).getCallingCode());
        }
        // The tapped index is looked up in the same countries list, so that list must stay
        // unchanged while the dialog is open.
        return new AlertDialog.Builder(context)
                .setItems(labels, (dialog, which) -> listener.call(which, String.valueOf(countries.get(which).getCallingCode())))
                .show();
    }
}
