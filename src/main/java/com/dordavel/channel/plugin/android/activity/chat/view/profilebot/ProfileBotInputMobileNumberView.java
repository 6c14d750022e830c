/*
 * Profile-bot input that collects a phone number as a country dial code plus local digits and
 * returns them as one string. The host pushes a stored value and validation state in through
 * restore(), which splits the value with MobileNumber, fills the code label and text field, and
 * sets progress, enabled state and colours from the FetchState. The country button takes the
 * country list from CountryStore, fetching it through CountryAction on first use, and opens a
 * CountryCodeDialog whose pick replaces countryCode. getValue() joins countryCode and the typed
 * digits, and onRecycled() closes the dialog and any pending fetch so a reused view carries
 * neither.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.profilebot;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.action.CountryAction;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.chat.model.MobileNumber;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store.CountryStore;
import com.dordavel.channel.plugin.android.store.ProfileBotStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.dialog.CountryCodeDialog;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;
import rx.Subscription;

import java.util.List;
import java.util.Locale;

public class ProfileBotInputMobileNumberView extends BaseProfileBotInputView {

    private ChBorderLayout borderLayout;
    private View buttonSelectCountry;
    private TextView textSelectedCountry;
    private WatchedEditText editText;
    private View progressView;
    private View buttonSubmit;
    private AppCompatImageView imageSubmit;

    /**
     * Last validation state given to restore(); resolveBorder reads it, so a failed state keeps
     * the orange border whatever the focus.
     */
    private FetchState fetchState = FetchState.COMPLETE;
    /**
     * Open country picker, kept so onRecycled can dismiss it.
     */
    private Dialog dialog;
    /**
     * Pending country-list fetch, unsubscribed in onRecycled so its callbacks don't reach a
     * recycled view.
     */
    private Subscription subscription;
    /**
     * Dial code without the '+'; null until restore() or the picker sets it, and getValue() yields
     * null while it is.
     */
    private Integer countryCode;

    public ProfileBotInputMobileNumberView(Context context) {
        super(context);
    }

    public ProfileBotInputMobileNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileBotInputMobileNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void focus() {
        editText.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch_view_profile_bot_input_mobile_number;
    }

    @Override
    public Object getValue() {
        // Both parts are required: no code or empty digits means no answer. Example: countryCode
        // 82 and text 1012345678 give "+821012345678". Locale.US keeps %d in ASCII digits whatever
        // the device locale.
        if (countryCode == null || editText.getString().isEmpty()) return null;
        return String.format(Locale.US, "+%d%s", countryCode, editText.getString());
    }

    @Override
    @Initializer
    public void initView(View rootView) {
        borderLayout = rootView.findViewById(R.id.ch_rootProfileBotInputMobileNumberView);
        buttonSelectCountry = rootView.findViewById(R.id.ch_buttonProfileBotInputMobileNumberSelectCountry);
        textSelectedCountry = rootView.findViewById(R.id.textProfileBotInputMobileNumberSelectCountry);
        editText = rootView.findViewById(R.id.ch_editProfileBotInputMobileNumber);
        progressView = rootView.findViewById(R.id.ch_progressProfileBotInputMobileNumber);
        buttonSubmit = rootView.findViewById(R.id.ch_buttonProfileBotInputMobileNumber);
        imageSubmit = rootView.findViewById(R.id.ch_imageProfileBotInputMobileNumberSubmit);

        // Focus changes recolour the border; on gaining focus the shared store flag is set and the
        // listener told, so the host can react to this input being active.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            resolveBorder(hasFocus);

            if (hasFocus) {
                ProfileBotStore.get().requestFocus.set(true);
                if (listener != null) {
                    listener.onProfileBotInputViewFocused();
                }
            }
        });
        buttonSelectCountry.setOnClickListener(view -> {
            requestCountrySelector();
        });
        buttonSubmit.setOnClickListener(view -> {
            submit();
        });
    }

    @Override
    public void onRecycled() {
        super.onRecycled();

        // Clears any activity progress message left by a country fetch that is still running.
        hideProgress();

        // Dismissed and dropped so the picker of a previous binding can't write countryCode into
        // the reused view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void restore(Object value, FetchState validationFetchState) {
        // Stored first because resolveBorder below reads it. While LOADING the spinner replaces
        // the submit button and the field is disabled so the number can't change mid-validation;
        // FAILED turns the submit icon orange.
        fetchState = validationFetchState;
        Views.setVisibility(progressView, validationFetchState == FetchState.LOADING);
        Views.setVisibility(buttonSubmit, validationFetchState != FetchState.LOADING);
        editText.setEnabled(validationFetchState != FetchState.LOADING);

        int actionColor = validationFetchState == FetchState.FAILED ? R.color.ch_orange400 : R.color.ch_cobalt400;
        imageSubmit.setColorFilter(ResUtils.getColor(actionColor));

        resolveBorder(editText.hasFocus());

        // A null value is passed on as null; the code MobileNumber yields fills both countryCode
        // and the "+code" label, and its phone part fills the field.
        MobileNumber mobileNumber = new MobileNumber(value != null ? value.toString() : null);
        countryCode = mobileNumber.getCountryCode();
        textSelectedCountry.setText(String.format(Locale.US,"+%d", mobileNumber.getCountryCode()));
        editText.setText(mobileNumber.getPhoneNumber());
        // Puts the cursor after the restored digits so typing continues at the end.
        editText.setSelection(editText.getString().length());
    }

    private void openCountrySelector(List<Country> countries) {
        // The dialog returns the chosen code as text. If it doesn't parse as an int the exception
        // is swallowed before setText, so the previous code and label stay as they were.
        dialog = new CountryCodeDialog(getContext(), countries, (position, item) -> {
            try {
                this.countryCode = Integer.parseInt(item);
                textSelectedCountry.setText(String.format("+%s", item));
            } catch (Exception ignored) {}
        }).show();
    }

    private void requestCountrySelector() {
        // A null list means not fetched yet: a progress message is shown, the result is cached in
        // CountryStore for later taps, and the picker opens only if the list is non-empty. On
        // error only the progress is hidden and nothing opens.
        List<Country> countries = CountryStore.get().countries.get();
        if (countries == null) {
            showProgress(ResUtils.getString(getContext(),"ch.loading_information"));
            subscription = CountryAction.fetchCountries(new RestSubscriber<List<Country>>() {
                @Override
                public void onSuccess(List<Country> countries) {
                    hideProgress();
                    CountryStore.get().countries.set(countries);

                    if (countries.size() > 0) {
                        openCountrySelector(countries);
                    }
                }
                @Override
                public void onError(RetrofitException e) {
                    hideProgress();
                }
            });
        } else {
            openCountrySelector(countries);
        }
    }

    private void showProgress(String message) {
        // The progress message needs a BaseActivity host; any other context shows no indicator.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgress(message);
        }
    }

    private void hideProgress() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideProgress();
        }
    }

    private void resolveBorder(boolean hasFocus) {
        // FAILED overrides focus with an orange border; otherwise blue when focused, grey when
        // not.
        if (fetchState == FetchState.FAILED) {
            borderLayout.setBorderColor(ResUtils.getColor(R.color.ch_orange400));
        } else {
            borderLayout.setBorderColor(ResUtils.getColor(hasFocus ? R.color.ch_cobalt400 : R.color.ch_grey300));
        }
    }
}
