package com.bn.sketch.pedometer;

import android.app.Application;

import org.robolectric.Shadows;

/**
 * The tests' application (robolectric.properties): a device without the Play Store's install
 * service, which ARCore binds when MainActivity asks whether AR is available.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
    }
}
