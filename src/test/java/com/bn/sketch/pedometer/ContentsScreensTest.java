/*
 * Checks two screens that MainActivity hands over to ContentsActivity: YouTube search results
 * reached through a search intent, and the apps screen reached from the drawer. openContents
 * builds the ContentsActivity that MainActivity started and returns the primary fragment of its
 * navigation host. Each test then inspects that fragment's views and the intents it starts.
 */
package com.bn.sketch.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bn.sketch.pedometer.Apps.AppsFragment;
import com.bn.sketch.pedometer.YouTube.YouTubeFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The YouTube search and apps screens that ContentsActivity hosts. */
@RunWith(RobolectricTestRunner.class)
public class ContentsScreensTest {
    @After
    public void close() throws Exception {
        // Closes the database that the screens opened, so it does not carry over into the next
        // test.
        TestApplication.closeDatabase();
    }

    /** Opens the ContentsActivity that main started last and returns its screen. */
    private static Fragment openContents(MainActivity main) {
        // Idling first runs any posted work that starts the activity, before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentsActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the recorded intent, so the activity is built from it.
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The shown screen is the nav host's primary navigation fragment, found in its child
        // fragment manager.
        return contents.getSupportFragmentManager().findFragmentById(R.id.navi_contents_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void aSearchOpensYouTubeWithTheQueryAndTheSearchViewSearchesAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "walking"));
        Fragment screen = openContents(main);

        assertTrue(screen instanceof YouTubeFragment);
        WebView results = (WebView) screen.getView();
        // The search query is placed into the results URL that the WebView loads.
        assertEquals("https://m.youtube.com/results?search_query=walking", shadowOf(results).getLastLoadedUrl());

        ContentsActivity contents = (ContentsActivity) screen.requireActivity();
        // A new search on the open screen reloads the same WebView, with the space encoded as %20.
        contents.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "step count"));
        assertEquals("https://m.youtube.com/results?search_query=step%20count", shadowOf(results).getLastLoadedUrl());
    }

    @Test
    public void theAppsScreenListsTheAppsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_apps));
        Fragment screen = openContents(main);

        assertTrue(screen instanceof AppsFragment);
        // second_layout is the photo app card, and clicking it below must start a link.
        View photo = screen.requireView().findViewById(R.id.second_layout);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.third_layout).getVisibility());
        // The Korean-only apps stay hidden elsewhere.
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.first_card).getVisibility());

        photo.performClick();
        // The app card opens its link through an ACTION_VIEW intent, which the activity's shadow
        // records.
        Intent link = shadowOf(screen.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
    }
}
