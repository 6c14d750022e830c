/*
 * Runs the app headless from a single test, steered by the "open" system property. The flow is
 * fixed: set up the launcher activity, apply the chosen action, let the work it starts settle, and
 * follow any ContentsActivity launch that results. The final window is then laid out at 1080×1920,
 * its texts are walked, and it is drawn into a bitmap, with a showing dialog drawn at the bottom.
 */
package com.bn.sketch.pedometer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity as a launcher does,
 * then optionally opens -Dopen=tab:ID (a bottom tab), drawer:ID (a drawer item), drawer (the
 * drawer itself) or contents:TYPE (a ContentsActivity type). It prints the visible texts of the
 * screen (and of a dialog over it) and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // An empty value opens nothing and shows the start screen as launched.
        String open = System.getProperty("open", "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = main.get();
        Activity shown = activity;
        // substring(4) drops "tab:", so "tab:x" selects the bottom item whose id name is x.
        if (open.startsWith("tab:")) {
            ((BottomNavigationView) activity.findViewById(R.id.nav_bottom))
                    .setSelectedItemId(id(open.substring(4)));
        } else if (open.startsWith("drawer")) {
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            // "drawer" alone only opens the drawer; "drawer:x" also selects item x after the
            // drawer and start-up work settle.
            if (open.startsWith("drawer:")) {
                settle();
                activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id(open.substring(7))));
            }
        } else if (open.startsWith("contents:")) {
            // substring(9) drops "contents:", and the rest becomes the ContentsActivity type
            // extra.
            shown = Robolectric.buildActivity(ContentsActivity.class, new Intent(activity, ContentsActivity.class)
                    .putExtra("type", open.substring(9))).setup().get();
        }
        settle();
        // Robolectric records started activities without launching them, so a ContentsActivity
        // started by the chosen action is built here and shown instead.
        Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(ContentsActivity.class.getName())) {
            shown = Robolectric.buildActivity(ContentsActivity.class, next).setup().get();
            settle();
        }
        // Nothing sizes the window here, so the decor view is measured and laid out at exactly
        // 1080×1920 by hand.
        View root = shown.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog shown over the screen (a guide, a confirmation) is printed and drawn on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take its own height up to the full screen.
            top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, 1080, top.getMeasuredHeight());
            printTexts(top);
            // Moves the dialog to the bottom of the image; for a dialog 600 pixels tall, drawing
            // starts at y = 1320.
            canvas.translate(0, 1920 - top.getMeasuredHeight());
            top.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    /** Lets the screen's background loads finish and post their results. */
    private static void settle() throws InterruptedException {
        // 50 passes of 40 ms give background threads about two seconds of real time, and each pass
        // runs what they posted to the main looper.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
    }

    private static int id(String name) {
        // getIdentifier returns 0 when no id of that name exists in the app package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.bn.sketch.pedometer");
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with its whole subtree, so only texts that can be
        // seen are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
