/*
 * Drives the Play Games screen reached from MainActivity's drawer, once signed out and once signed
 * in. openScreen selects the drawer's battle item, builds ContentsActivity from the intent that
 * selection records, and returns the primary fragment of its navigation host. The signed-in test
 * seeds the step table, swaps PlayGames's static client getters for mocks inside a try block, and
 * verifies the leaderboard scores and achievement calls the screen makes from the table's totals.
 */
package com.bn.sketch.pedometer.Sub;

import static com.bn.sketch.pedometer.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.data.StepRecord;

import com.bn.sketch.pedometer.ContentsActivity;
import com.bn.sketch.pedometer.MainActivity;
import com.bn.sketch.pedometer.R;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.bn.sketch.pedometer.Room.MainRoomTest;
import com.bn.sketch.pedometer.TestApplication;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The Play Games screen from the drawer's battle item. */
@RunWith(RobolectricTestRunner.class)
public class GPGSTest {
    @After
    public void close() throws Exception {
        TestApplication.closeDatabase();
    }

    /** Opens the screen the way the drawer does and returns it. */
    private static Fragment openScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The handler starts ContentsActivity through an intent that Robolectric records but
        // doesn't launch, so the next activity is built by hand from that intent.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_battle));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        ContentsActivity contents = Robolectric.buildActivity(ContentsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // The screen is the host fragment's primary navigation child, not the host itself.
        return contents.getSupportFragmentManager().findFragmentById(R.id.navi_contents_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void signedOutTheScreenShowsTheGuestText() {
        Fragment screen = openScreen();

        // Without a sign-in, the guest status text shows and the content stays gone.
        assertTrue(screen instanceof GPGSFragment);
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.gpgs_status_text).getVisibility());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.gpgs_content).getVisibility());
    }

    /** Records on 2018-03-01 (two hours), 2018-03-02 and 2019-05-01: slot 1 of the years is 2018. */
    @Test
    public void signedInTheScreenSubmitsTheTotalsOfTheStepTable() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The records go in off the main thread, because Room refuses queries there by default,
        // and before the screen opens, so its totals include them.
        MainRoomTest.offMain(() -> {
            insert(context, 2018, Calendar.MARCH, 1, 10, 1000.0);
            insert(context, 2018, Calendar.MARCH, 1, 11, 500.0);
            insert(context, 2018, Calendar.MARCH, 2, 10, 2000.0);
            insert(context, 2019, Calendar.MAY, 1, 10, 600.0);
            return null;
        });
        GamesSignInClient signIn = mock(GamesSignInClient.class);
        AuthenticationResult signedIn = mock(AuthenticationResult.class);
        // Both the Task's result and the mocked result report authentication, so the screen takes
        // its signed-in path.
        when(signedIn.isAuthenticated()).thenReturn(true);
        when(signIn.isAuthenticated()).thenReturn(Tasks.forResult(signedIn));
        LeaderboardsClient leaderboards = mock(LeaderboardsClient.class);
        AchievementsClient achievements = mock(AchievementsClient.class);

        // The static mock lasts only until the try block closes, so the screen is opened and every
        // check runs inside it.
        try (MockedStatic<PlayGames> games = mockStatic(PlayGames.class)) {
            games.when(() -> PlayGames.getGamesSignInClient(any())).thenReturn(signIn);
            games.when(() -> PlayGames.getLeaderboardsClient(any())).thenReturn(leaderboards);
            games.when(() -> PlayGames.getAchievementsClient(any())).thenReturn(achievements);
            Fragment screen = openScreen();
            View content = screen.requireView().findViewById(R.id.gpgs_content);
            // Waiting for the content to show gives the screen's background work time to submit
            // before the verifies run.
            waitFor(() -> content.getVisibility() == View.VISIBLE);

            // 3500 is the sum of the three 2018 records (1000 + 500 + 2000), 600 is the single
            // 2019 record, and 4100 is all four.
            verify(leaderboards).submitScore(context.getString(2132017417), 3500L);
            verify(leaderboards).submitScore(context.getString(2132017418), 600L);
            verify(leaderboards).submitScore(context.getString(2132017420), 4100L);
            // The best day is 2 March; three days average 1366 steps.
            verify(leaderboards).submitScore(context.getString(2132017422), 2000L);
            // 4100 / 3 = 1366.67 becomes 1366, so the average is truncated, not rounded.
            verify(leaderboards).submitScore(context.getString(2132017421), 1366L);
            // Outside 2018-2020 a month's id is the same for the current year and for all years;
            // no record is of the current year, so only the all-years total of March goes to it.
            String[] monthOfYear = context.getResources().getStringArray(2130903042);
            // The string array is indexed by Calendar's zero-based month constants.
            verify(leaderboards).submitScore(monthOfYear[Calendar.MARCH], 3500L);
            verify(leaderboards).submitScore(monthOfYear[Calendar.MAY], 600L);
            // The first tier opens at 100 steps; its progress is a tenth of the 2870 distance.
            verify(achievements).reveal(context.getString(2132017214));
            // The total distance is 4100 × 0.7 = 2870, and a tenth of it, 287, is set as the
            // steps.
            verify(achievements).setSteps(context.getString(2132017214), 287);
        }
    }

    private static void insert(Context context, int year, int month, int day, int hour, double steps) {
        Calendar at = Calendar.getInstance();
        // set leaves the millisecond field as getInstance gave it, so each record's time lies
        // within a second after the exact hour.
        at.set(year, month, day, hour, 0, 0);
        MainRoom.getInstance(context).getStepDao().insert(
                new StepRecord(steps, 600.0, steps * 0.7, 3.0, (double) at.getTimeInMillis()));
    }
}
