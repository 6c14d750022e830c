/*
 * Base activity that picks its layout from the launching intent and then fills or hides an ad slot
 * and installs a toolbar with an up arrow. onCreate sets the content view and registers a
 * lifecycle observer. That observer's create callback runs setupViews after onCreate has returned,
 * so the views it looks up already exist.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bn.sketch.R;
import com.bn.sketch.TemplateView;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * setupViews reads this only after the subclass's onCreate has returned, so a subclass can
     * switch ads off anywhere in its own onCreate.
     */
    protected boolean adEnabled = true;

    protected void setupViews(LifecycleOwner lifecycleOwner) {
        try {
            if (adEnabled) {
                AdManager.INSTANCE.setNativeAd(this, getString(R.string.ad_unit_id_native), (TemplateView) findViewById(R.id.ad_view));
            } else {
                findViewById(R.id.ad_view).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":OnCreate:" + e.getMessage());
        }
        // A separate try block means a missing ad view or a failed ad load does not stop toolbar
        // setup. A layout without a toolbar makes getSupportActionBar return null, and that
        // failure is caught here.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":OnCreate:" + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = getIntent().getIntExtra("layout", R.layout.activity_settings);
        setContentView(layout);

        getLifecycle().addObserver(new LifecycleCallback());
    }


    private class LifecycleCallback implements DefaultLifecycleObserver {

        @Override
        public void onCreate(LifecycleOwner lifecycleOwner) {
            setupViews(lifecycleOwner);
        }

        @Override
        public void onResume(LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onResume(lifecycleOwner);
        }

        @Override
        public void onPause(LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onPause(lifecycleOwner);
        }

        @Override
        public void onDestroy(LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onDestroy(lifecycleOwner);
        }

        @Override
        public void onStart(LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onStart(lifecycleOwner);
        }

        @Override
        public void onStop(LifecycleOwner lifecycleOwner) {
            DefaultLifecycleObserver.super.onStop(lifecycleOwner);
        }
    }
}
