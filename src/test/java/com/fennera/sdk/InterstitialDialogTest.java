/*
 * Runs InterstitialDialog end to end under Robolectric against a local AdServer, whose URL
 * replaces Url.DOMAIN_PROTOCOL before each test so the SDK's requests reach it. Each test queues a
 * response (an image, an HTML page or nothing), builds and loads a dialog through loadAd, then
 * uses await to pump the main looper while the SDK's network work finishes on other threads. The
 * shared callback turns every event into text in events, so one list comparison checks the whole
 * ordered sequence. closeAndCheck ends the shown cases by tapping the close layout.
 */
package com.fennera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;
import com.fennera.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A host activity loads and shows interstitials from the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialDialogTest {

    /**
     * Callback events as text, in arrival order; JUnit creates a new instance for each test, so
     * the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final iFenneraInterstitialAdCallback callback = new iFenneraInterstitialAdCallback() {
        // The message follows a space even when it is empty, so a successful load reads "loaded
        // true " with a trailing space.
        public void onLoadedAdInfo(boolean loaded, String message) { events.add("loaded " + loaded + " " + message); }
        public void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode) { events.add("click " + keyCode); }
        public void onOpened() { events.add("opened"); }
        public void onClosed() { events.add("closed"); }
    };
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = new AdServer();
        // Set before the activity or any dialog exists, so every request a test triggers goes to
        // this test's server.
        Url.DOMAIN_PROTOCOL = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws IOException {
        // Shuts this test's server down; the next test starts its own in setUp.
        server.close();
    }

    /**
     * Builds a full-screen interstitial for unit "1234" and starts loading; the outcome arrives
     * later through the callback, so callers await it.
     */
    private InterstitialDialog loadAd() {
        InterstitialDialog dialog = new InterstitialDialog(activity, callback)
            .setUnitId("1234").setType(Key.INTERSTITIAL_TYPE.FULL).build();
        dialog.loadAd();
        return dialog;
    }

    /** Runs the main looper until done holds, waiting for the network threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real
        // time. That allows about 2 s of real time and 10 s of looper time; the sleep lets
        // background threads post their results.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checks one last time, so the test fails if the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    private void closeAndCheck(InterstitialDialog dialog, String... expectedEvents) {
        // Tapping the close layout must dismiss the dialog at once, because no await follows
        // before the checks.
        dialog.findViewById(R.id.btn_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(expectedEvents), events);
    }

    @Test
    public void imageAdIsShownAndClosed() throws Exception {
        // Serves a drawable bundled with the app, so the ad is an image that can really be
        // decoded; try-with-resources closes the stream.
        try (InputStream png = activity.getResources().openRawResource(R.drawable.interstitial_click_2)) {
            server.serveImage(png.readAllBytes());
        }
        InterstitialDialog dialog = loadAd();
        await(() -> events.contains("loaded true "));

        dialog.show();
        await(dialog::isShowing);
        ViewGroup fullImage = dialog.findViewById(R.id.fullimg_layout);
        ImageView image = (ImageView) fullImage.getChildAt(0);
        // The image view is filled after show, so the test waits for its drawable before closing.
        await(() -> image.getDrawable() != null);

        // On the image path, opened comes between the load report and the close click.
        closeAndCheck(dialog, "loaded true ", "opened", "click CLOSE", "closed");
    }

    @Test
    public void webAdIsShownAndClosed() throws Exception {
        server.servePage("<html><body>Stand-in web ad</body></html>");
        InterstitialDialog dialog = loadAd();
        // For a web ad, the webview is added to the dialog during loading, before show is called.
        await(() -> dialog.findViewById(R.id.webview) != null);
        WebView webView = dialog.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        await(() -> web.getLastLoadedUrl() != null);
        // The AUID page goes to the server the SDK is pointed at; the web engine reports it loaded.
        assertTrue(web.getLastLoadedUrl().startsWith(server.url()));
        // Robolectric's WebView loads no pages, so the test calls the client's onPageFinished
        // itself; only after that does it await the loaded event.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        await(() -> events.contains("loaded true "));

        dialog.show();
        await(dialog::isShowing);
        // After show, the content is written with loadDataWithBaseURL, and its HTML refers to the
        // server's page path.
        assertNotNull(web.getLastLoadDataWithBaseURL());
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(server.url() + "page"));

        // The web path shows the dialog without onOpened.
        closeAndCheck(dialog, "loaded true ", "click CLOSE", "closed");
    }

    @Test
    public void noAdIsReportedAsFailure() throws Exception {
        InterstitialDialog dialog = loadAd();
        // Nothing is queued, so the server has no ad; waiting for any event catches the failure
        // report.
        await(() -> !events.isEmpty());

        // Exactly one event, and no opened or closed follows a failed load.
        assertEquals(List.of("loaded false No fill"), events);
        assertFalse(dialog.isLoaded());
    }

    @Test
    public void showBeforeLoadIsReportedAsFailure() {
        // Calling show without loadAd reports the failure synchronously through onLoadedAdInfo, so
        // no await is needed.
        new InterstitialDialog(activity, callback).setUnitId("1234").build().show();

        assertEquals(List.of("loaded false Empty Ad data.. please load() first"), events);
    }
}
