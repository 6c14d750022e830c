/*
 * Profile-bot input for a numeric answer: a text field, a submit button that calls the base
 * submit(), and a progress view shown during validation. restore() applies the host's FetchState
 * (spinner and disabled field while LOADING, orange accents when FAILED) and shows the stored
 * value after passing it through ParseUtils.parseNumber. getValue() reads the field back through
 * the same parser, so values go in and out through one conversion.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.profilebot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.store.ProfileBotStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;

public class ProfileBotInputNumberView extends BaseProfileBotInputView {

    private ChBorderLayout borderLayout;
    private WatchedEditText editText;
    private View progressView;
    private View button;
    private AppCompatImageView imageSubmit;

    /**
     * Last state given to restore(); resolveBorder reads it so a FAILED state keeps the orange
     * border regardless of focus.
     */
    private FetchState fetchState = FetchState.COMPLETE;

    public ProfileBotInputNumberView(Context context) {
        super(context);
    }

    public ProfileBotInputNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileBotInputNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void focus() {
        editText.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch_view_profile_bot_input_number;
    }

    @Override
    public Object getValue() {
        // Returns whatever ParseUtils.parseNumber makes of the text; null before initView has
        // bound the field.
        return editText != null ? ParseUtils.parseNumber(editText.getString()) : null;
    }

    @Override
    @Initializer
    public void initView(View rootView) {
        borderLayout = rootView.findViewById(R.id.ch_rootProfileBotInputNumberView);
        editText = rootView.findViewById(R.id.ch_editProfileBotInputNumber);
        progressView = rootView.findViewById(R.id.ch_progressProfileBotInputNumber);
        button = rootView.findViewById(R.id.ch_buttonProfileBotInputNumber);
        imageSubmit = rootView.findViewById(R.id.ch_imageProfileBotInputNumberSubmit);

        // Recolours the border on each focus change; on gaining focus sets the shared store flag
        // and tells the listener.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            resolveBorder(hasFocus);

            if (hasFocus) {
                ProfileBotStore.get().requestFocus.set(true);
                if (listener != null) {
                    listener.onProfileBotInputViewFocused();
                }
            }
        });
        button.setOnClickListener(view -> {
            submit();
        });
    }

    @Override
    public void restore(Object value, FetchState validationFetchState) {
        // Stored before resolveBorder below, which reads it. LOADING swaps the button for the
        // spinner and disables the field; FAILED turns the submit icon orange.
        fetchState = validationFetchState;
        Views.setVisibility(progressView, validationFetchState == FetchState.LOADING);
        Views.setVisibility(button, validationFetchState != FetchState.LOADING);
        editText.setEnabled(validationFetchState != FetchState.LOADING);

        int actionColor = validationFetchState == FetchState.FAILED ? R.color.ch_orange400 : R.color.ch_cobalt400;
        imageSubmit.setColorFilter(ResUtils.getColor(actionColor));

        resolveBorder(editText.hasFocus());

        // The value is normalised through the parser rather than shown verbatim; when the parser
        // yields null the field is cleared instead of showing the raw value.
        Object parsedValue = ParseUtils.parseNumber(value != null ? value.toString() : null);
        if (parsedValue != null) {
            editText.setText(parsedValue.toString());
            // Cursor goes to the end of the restored number.
            editText.setSelection(editText.getString().length());
        } else {
            editText.setText(null);
        }
    }

    private void resolveBorder(boolean hasFocus) {
        // FAILED overrides focus with orange; otherwise blue when focused, grey when not.
        if (fetchState == FetchState.FAILED) {
            borderLayout.setBorderColor(ResUtils.getColor(R.color.ch_orange400));
        } else {
            borderLayout.setBorderColor(ResUtils.getColor(hasFocus ? R.color.ch_cobalt400 : R.color.ch_grey300));
        }
    }
}
