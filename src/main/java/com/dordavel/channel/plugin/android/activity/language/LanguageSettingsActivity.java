/*
 * Screen for picking the plugin language from three check options: Korean, Japanese and English.
 * On creation it checks the option matching the stored setting and routes each tap to the
 * presenter. It then shows a progress dialog while the presenter updates the language, and closes
 * once the presenter reports success. The presenter is assigned only at the end of onCreate, and
 * the click lambdas read that field when tapped.
 */
package com.dordavel.channel.plugin.android.activity.language;

import android.app.Dialog;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.language.contract.LanguageSettingsContract;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ProgressHelper;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.option.CheckView;

public class LanguageSettingsActivity extends BaseActivity implements LanguageSettingsContract.View {

    private LanguageSettingsContract.Presenter presenter;
    private Dialog dialog;

    private CheckView checkViewOptionKo;
    private CheckView checkViewOptionJa;
    private CheckView checkViewOptionEn;

    @Override
    @Initializer
    protected boolean onCreate() {
        init(R.layout.ch_plugin_activity_language_settings);
        checkViewOptionKo = findViewById(R.id.ch_checkViewOptionLanguageKo);
        checkViewOptionJa = findViewById(R.id.ch_checkViewOptionLanguageJa);
        checkViewOptionEn = findViewById(R.id.ch_checkViewOptionLanguageEn);

        // Only the stored language's option is checked here. The other two are left in their
        // default state.
        Language language = SettingsStore.get().language.get();
        checkViewLanguage(language);

        checkViewOptionKo.setOnClickListener(view -> changeLanguage(Language.KOREAN));
        checkViewOptionJa.setOnClickListener(view -> changeLanguage(Language.JAPANESE));
        checkViewOptionEn.setOnClickListener(view -> changeLanguage(Language.ENGLISH));

        presenter = new LanguageSettingsPresenter(this);
        bindPresenter(presenter);
        return true;
    }

    /**
     * A language outside these three cases leaves every option unchecked.
     */
    private void checkViewLanguage(Language language) {
        switch (language) {
            case KOREAN :
                checkViewOptionKo.setChecked(true);
                break;
            case JAPANESE :
                checkViewOptionJa.setChecked(true);
                break;
            case ENGLISH :
                checkViewOptionEn.setChecked(true);
                break;
        }
    }

    private void changeLanguage(Language language) {
        presenter.changeLanguage(language);
    }

    @Override
    public void showProgress(Language language) {
        hideProgress();
        // Any existing dialog is dismissed first so only one is open. The message is looked up in
        // the target language, so the progress text already appears in the language being switched
        // to.
        dialog = ProgressHelper.show(this, ResUtils.getString(this, language, "ch.settings.changing_message"), false);
    }

    @Override
    public void hideProgress() {
        // The field is cleared only when the dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onLanguageChange(Language language) {
        // The new language argument is not read here; the screen simply closes.
        finish();
    }
}
