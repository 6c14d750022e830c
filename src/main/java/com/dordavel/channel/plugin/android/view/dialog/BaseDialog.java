/*
 * Collects a description, a content view and button settings through setters, then show builds an
 * AlertDialog from them. The self-typed parameter lets setDescription return the subclass for
 * chaining. The dialog always has an OK button, and the stored listener and color act on it.
 */
package com.dordavel.channel.plugin.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dordavel.channel.plugin.android.enumerate.ButtonType;

/**
 * A dialog of the plugin: a description or content view, and its buttons. Every button closes it.
 */
public class BaseDialog<T extends BaseDialog<T>> {
    private final Context context;
    private String description;
    private View content;
    private ButtonType buttonType;
    private Integer buttonColor;
    private View.OnClickListener buttonListener;
    private boolean cancelButton;

    public BaseDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public T setDescription(String description) {
        this.description = description;
        return (T) this;
    }

    public void setContent(View content) {
        this.content = content;
    }

    /**
     * A cancel type only adds a cancel button. Any other type replaces the stored button with no
     * color and no listener.
     */
    public void addButton(ButtonType type) {
        if (type == ButtonType.CANCEL) {
            cancelButton = true;
        } else {
            addButton(type, null, null);
        }
    }

    public void addButton(ButtonType type, Integer color, View.OnClickListener listener) {
        this.buttonType = type;
        this.buttonColor = color;
        this.buttonListener = listener;
    }

    public Dialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(description).setView(content);
        if (cancelButton) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.setPositiveButton(android.R.string.ok, null);
        // The positive button exists only once the dialog is shown, so its color and click handler
        // are set after show.
        AlertDialog dialog = builder.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (buttonType == ButtonType.OK && buttonColor != null) {
            button.setTextColor(buttonColor);
        }
        // The replaced click listener runs the stored listener first, then closes the dialog
        // itself.
        button.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(v);
            }
            dialog.dismiss();
        });
        return dialog;
    }
}
