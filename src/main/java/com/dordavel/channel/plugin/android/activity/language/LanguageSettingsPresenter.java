/*
 * Handles language change requests from the settings screen. It shows progress, sends the update
 * through UserAction and hides the progress on either outcome. On success it passes back the
 * system language from the returned user.
 */
package com.dordavel.channel.plugin.android.activity.language;

import com.dordavel.channel.plugin.android.action.UserAction;
import com.dordavel.channel.plugin.android.activity.language.contract.LanguageSettingsContract;
import com.dordavel.channel.plugin.android.base.AbstractPresenter;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.open.option.Language;

public class LanguageSettingsPresenter extends AbstractPresenter<LanguageSettingsContract.View> implements
        LanguageSettingsContract.Presenter {

    public LanguageSettingsPresenter(LanguageSettingsContract.View view) {
        super(view);
    }

    @Override
    public void init() {

    }

    @Override
    public void changeLanguage(Language language) {
        // Progress is shown before the request starts. Both callbacks hide it, so the dialog does
        // not outlast the request.
        view.showProgress(language);
        UserAction.updateLanguage(language.toString(),
                (User user) -> {
                    view.hideProgress();
                    // Reports the language held by the returned user, not the one that was
                    // requested.
                    view.onLanguageChange(user.getSystemLanguage());
                },
                (error) -> {
                    // On failure only the progress is hidden, and the screen stays open.
                    view.hideProgress();
                });
    }
}
