package com.bn.sketch.pedometer;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.bn.sketch.pedometer.Room.MainRoom;

import app.ui2.ConfirmDialogFragment;
import app.ui2.DatePickerFragment;
import app.ui2.TextInputFragment;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * The tests' application (robolectric.properties): a device without the Play Store's install
 * service, which ARCore binds when MainActivity asks whether AR is available. Robolectric keeps the
 * app's statics from one test to the next, so each test starts, as a fresh process does, with no
 * confirm, date or input sheet open.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Shadows.shadowOf(this).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE");
        ReflectionHelpers.setStaticField(ConfirmDialogFragment.class, "showing", false);
        ReflectionHelpers.setStaticField(DatePickerFragment.class, "showing", false);
        ReflectionHelpers.setStaticField(TextInputFragment.class, "showing", false);
    }

    /**
     * Closes the app's database once no thread is still opening it. Room's close waits for an open
     * that waits in turn for the close, so a screen's background query that opened the database
     * just as a test ended would hang the run.
     */
    public static void closeDatabase() throws IOException {
        MainRoom.getInstance(ApplicationProvider.getApplicationContext()).getOpenHelper().getWritableDatabase();
        MainRoom.closeDatabase();
    }
}
