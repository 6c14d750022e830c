package com.dordavel.channel.plugin.android.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.dordavel.channel.plugin.android.base.BasePresenter;
import com.dordavel.channel.plugin.android.util.ProgressHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the plugin. Its onCreate() sets it up and returns false when it has nothing to show,
 * which closes it. Presenters bound here are started at once and released with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final List<BasePresenter> presenters = new ArrayList<>();
    private Dialog progress;

    protected abstract boolean onCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCreate()) {
            finish();
        }
    }

    protected void init(@LayoutRes int layoutId) {
        setContentView(layoutId);
    }

    /**
     * With light, the status bar's icons are drawn dark for a light color.
     */
    protected void init(@LayoutRes int layoutId, int statusBarColor, boolean light) {
        setContentView(layoutId);
        getWindow().setStatusBarColor(statusBarColor);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    protected void bindPresenter(BasePresenter presenter) {
        presenters.add(presenter);
        presenter.init();
    }

    protected Integer getInteger(String key) {
        return getIntent().hasExtra(key) ? getIntent().getIntExtra(key, 0) : null;
    }

    protected String getString(String key) {
        return getIntent().getStringExtra(key);
    }

    public void showProgress(String message) {
        hideProgress();
        progress = ProgressHelper.show(this, message, false);
    }

    public void hideProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        for (BasePresenter presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
        super.onDestroy();
    }
}
