/*
 * Shows a screen whose layout resource is taken from the launching intent's "layout" int extra,
 * falling back to R.layout.activity_blank. After the content view is set, a lifecycle observer is
 * registered, and its onCreate callback calls initViews. initViews either loads a native ad into
 * the ad_native view or hides that view, depending on showAd, and then installs the toolbar as the
 * action bar with the up button shown. The ad step and the toolbar step each catch and log their
 * own exceptions, so a failure in one does not stop the other.
 */
package com.bn.sketch;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bn.sketch.pedometer.R;

import app.ui2.PedometerHelper;

public class BlankActivity extends AppCompatActivity {

    /**
     * Read once, in initViews; a subclass must set it before that runs for the ad view to be
     * hidden instead.
     */
    protected boolean showAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any layout passed here needs views with the ids ad_native and toolbar; if either is
        // missing, initViews only logs the resulting exception.
        setContentView(getIntent().getIntExtra("layout", R.layout.activity_blank));
        // Registered after setContentView, so the findViewById calls made from the observer see
        // the inflated layout.
        getLifecycle().addObserver(new LifeObserver());
    }

    protected void initViews(LifecycleOwner owner) {
        try {
            if (showAd)
                app.ui2.AdManager.INSTANCE.setNativeAd(this, getString(R.string.native_ad_unit_main), (TemplateView) findViewById(R.id.ad_native));
            else
                findViewById(R.id.ad_native).setVisibility(View.GONE);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":OnCreate:" + e.getMessage());
        }
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // If the toolbar is missing, getSupportActionBar can return null; the resulting
            // exception is caught and logged below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":OnCreate:" + e.getMessage());
        }
    }

    private class LifeObserver implements DefaultLifecycleObserver {
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            initViews(owner);
        }

        /**
         * This and the remaining callbacks only defer to the interface's default no-op methods.
         */
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStart(owner);
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onResume(owner);
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onPause(owner);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
        }
    }
}
