/*
 * Shows a Play Games panel that reveals its leaderboard and achievement buttons only after the
 * player is signed in, and pushes the pedometer's stored step history to Play Games. On each
 * resume the fragment asks the sign-in client whether the player is authenticated. On success it
 * writes a sign-in flag to default shared preferences and calls saveToGpgs with a
 * ShowContentCallback. saveToGpgs folds every StepRecord into a list of totals in its
 * doInBackground step, then its onResult step submits leaderboard scores and, when onGps is true,
 * reveals and advances achievements. Only after all submissions does it call the given worker's
 * onResult, which is how the signed-in content becomes visible.
 */
package com.bn.sketch.pedometer.Sub;

import app.data.StepRecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.preference.PreferenceManager;

import com.bn.sketch.pedometer.R;
import com.bn.sketch.pedometer.Room.MainRoom;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ui2.InterstitialFragment;
import app.ui2.ProgressTask;
import app.ui2.PedometerHelper;

/**
 * Holds the two views whose visibility flips between the signed-out and signed-in states; both are
 * bound in onViewCreated and read by updateViews.
 */
public class GPGSFragment extends InterstitialFragment {
    /**
     * Visible while the player is not signed in; hidden by updateViews(true).
     */
    private MaterialTextView statusText;
    /**
     * Container for the leaderboard and achievement buttons, kept hidden until updateViews(true)
     * runs.
     */
    private LinearLayoutCompat signedInLayout;

    /**
     * Returns entry num of a string array chosen by the current calendar year: 2018, 2019 and 2020
     * each map to their own array, and every other year falls back to the default array, which
     * saveToGpgs also reads directly for the month-of-year boards. saveToGpgs passes num 0 to 11
     * from Calendar.MONTH and uses the result as a leaderboard ID, so each array needs at least 12
     * entries. A shorter one throws ArrayIndexOutOfBoundsException inside the caller's try and
     * stops the remaining submissions.
     */
    public static String getLabel(Context context, int num) {
        int resID;
        switch (Calendar.getInstance().get(Calendar.YEAR)) {
            case 2018:
                resID = 2130903043;
                break;
            case 2019:
                resID = 2130903044;
                break;
            case 2020:
                resID = 2130903045;
                break;
            default:
                resID = 2130903042;
                break;
        }
        return context.getResources().getStringArray(resID)[num];
    }

    /**
     * Aggregates all stored step records and uploads them to Play Games. onGps gates only the
     * achievement part; leaderboard scores are submitted whether or not it is set. worker2 may be
     * null. When present, its onResult(null) is called once, after both upload phases, even if
     * those phases logged errors.
     */
    public static void saveToGpgs(final Activity activity, final boolean onGps, final ProgressTask.Worker2 worker2) {
        new ProgressTask(activity, false, new ProgressTask.Worker2() {
            @Override
            public Object doInBackground(Object... params) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    // Read before the loop, because the same Calendar is then moved to each
                    // record's timestamp.
                    final int currentYear = calendar.get(Calendar.YEAR);

                    // Index 0 stands for 2017 and index 3 for 2020, by the offset applied to each
                    // record below.
                    final long[] step_years = new long[4];
                    final long[] step_months = new long[12];
                    final long[] step_month_of_year = new long[12];

                    for (int i = 0; i < step_month_of_year.length; i++) {
                        step_month_of_year[i] = 0;
                    }
                    for (int i = 0; i < step_years.length; i++) {
                        step_years[i] = 0;
                    }
                    for (int i = 0; i < step_months.length; i++) {
                        step_months[i] = 0;
                    }
                    // currentDay holds the key of the day being summed. Its start value 0 never
                    // equals a real key, so the first record always opens a new day.
                    int currentDay = 0;
                    long currentMaxSteps = 0;
                    long currentTotalSteps = 0;
                    double currentTotalDistance = 0;
                    int dayCount = 0;
                    long maxSteps = 0;

                    // Day grouping relies on each day's records sitting next to each other in this
                    // list. If another day's records come between them, that day is counted twice
                    // and its sum is split.
                    List<StepRecord> stepRecords = MainRoom.getInstance(activity).getStepDao().getAllSteps();
                    for (StepRecord step : stepRecords) {
                        Double date = step.getDate();
                        // A record without a date is skipped and counts toward no total and no
                        // day. A null step or distance below counts as 0, but that record still
                        // marks its day.
                        if (null == date) {
                            continue;
                        }
                        // The date is taken as epoch milliseconds, truncated from the Double.
                        calendar.setTimeInMillis(date.longValue());
                        Double dStep = step.getStep();
                        long todaySteps = (null != dStep) ? dStep.longValue() : 0;
                        Double dDistance = step.getDistance();
                        double distance = (null != dDistance) ? dDistance.doubleValue() : 0;
                        // Offset from 2017: a 2019 record gives absY 2 and adds to step_years[2].
                        // Records from 2021 on give 4 or more and are left out of the per-year
                        // totals only; they still count in every other total.
                        int absY = calendar.get(Calendar.YEAR) - 2017;
                        if (absY < step_years.length) {
                            step_years[absY] += todaySteps;
                        }
                        // step_months keeps per-month totals only for the current calendar year.
                        // step_month_of_year below adds each month across all years.
                        if (currentYear == calendar.get(Calendar.YEAR)) {
                            step_months[calendar.get(Calendar.MONTH)] += todaySteps;
                        }
                        step_month_of_year[calendar.get(Calendar.MONTH)] += todaySteps;
                        currentTotalSteps += todaySteps;
                        currentTotalDistance += distance;
                        // Unique day key of year times 1000 plus day of year: year 2020, day 65
                        // gives 2020065. Day of year never exceeds 366, so keys from different
                        // years cannot collide.
                        int absD = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
                        // A new key closes the previous day: its sum is compared with maxSteps and
                        // the new sum starts from this record. For example, records of 3000 and
                        // 2000 on one day and then 4000 on the next give currentMaxSteps 5000,
                        // which becomes maxSteps when the 4000 record arrives.
                        if (currentDay != absD) {
                            if (maxSteps < currentMaxSteps) {
                                maxSteps = currentMaxSteps;
                            }
                            dayCount++;
                            currentDay = absD;
                            currentMaxSteps = todaySteps;
                        } else {
                            currentMaxSteps += todaySteps;
                        }
                    }
                    // Closes the last day, which no later record does. Without this, a final day
                    // with the highest sum would be ignored.
                    if (maxSteps < currentMaxSteps) {
                        maxSteps = currentMaxSteps;
                    }
                    final long totalStep = currentTotalSteps;
                    final double totalDistance = currentTotalDistance;
                    List result = new ArrayList();
                    result.add(totalStep);
                    result.add(totalDistance);
                    result.add(step_years);
                    result.add(step_months);
                    result.add(step_month_of_year);
                    result.add(maxSteps);
                    // Integer division truncates, so 10,005 steps over 2 days gives 5002. With no
                    // dated records dayCount is 0, the division throws ArithmeticException, and
                    // the catch returns null, so onResult submits zeros.
                    long dailyAverage = totalStep / dayCount;
                    result.add(dailyAverage);
                    return result;
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                }
                return null;
            }

            @Override
            public void onResult(Object result) {
                long totalStep;
                double totalDistance;
                final long[] step_years = new long[4];
                final long[] step_months = new long[12];
                final long[] step_month_of_year = new long[12];
                long maxSteps;
                long dailyAverage;
                totalStep = 0;
                totalDistance = 0.0;
                maxSteps = 0;
                dailyAverage = 0;
                try {
                    // A null result, from an exception in doInBackground, leaves every value at
                    // zero, and those zeros are still submitted below.
                    if (null != result) {
                        // A wrong type at any position throws ClassCastException, which keeps the
                        // values read so far and leaves zeros for the rest.
                        List list = (List) result;
                        totalStep = (Long) list.get(0);
                        totalDistance = (Double) list.get(1);
                        long[] step_yearsZ = (long[]) list.get(2);
                        // The destination arrays have the same sizes, 4 and 12, as those built in
                        // doInBackground. A longer source array would throw here.
                        for (int i = 0; i < step_yearsZ.length; i++) {
                            step_years[i] = step_yearsZ[i];
                        }
                        long[] step_monthsZ = (long[]) list.get(3);
                        for (int i = 0; i < step_monthsZ.length; i++) {
                            step_months[i] = step_monthsZ[i];
                        }
                        long[] step_month_of_yearZ = (long[]) list.get(4);
                        for (int i = 0; i < step_month_of_yearZ.length; i++) {
                            step_month_of_year[i] = step_month_of_yearZ[i];
                        }
                        maxSteps = (Long) list.get(5);
                        dailyAverage = (Long) list.get(6);
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                }
                try {
                    // These submissions run on every upload, whatever onGps is.
                    LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(activity);
                    if (null != leaderboardsClient) {
                        // The four per-year boards take step_years[0] to [3], that is 2017 through
                        // 2020 by the offset used in doInBackground.
                        leaderboardsClient.submitScore(activity.getString(2132017416), step_years[0]);
                        leaderboardsClient.submitScore(activity.getString(2132017417), step_years[1]);
                        leaderboardsClient.submitScore(activity.getString(2132017418), step_years[2]);
                        leaderboardsClient.submitScore(activity.getString(2132017419), step_years[3]);
                        // Current-year monthly totals go to boards whose IDs come from getLabel,
                        // so the set of boards depends on the current year.
                        for (int i = 0; i < step_months.length; i++) {
                            leaderboardsClient.submitScore(getLabel(activity, i), step_months[i]);
                        }
                        leaderboardsClient.submitScore(activity.getString(2132017422), maxSteps);
                        leaderboardsClient.submitScore(activity.getString(2132017421), dailyAverage);
                        leaderboardsClient.submitScore(activity.getString(2132017420), totalStep);
                        // All-years monthly totals always go to the default array's IDs, the array
                        // getLabel uses outside 2018 to 2020.
                        String[] monthOfYear = activity.getResources().getStringArray(2130903042);
                        for (int i = 0; i < step_month_of_year.length; i++) {
                            leaderboardsClient.submitScore(monthOfYear[i], step_month_of_year[i]);
                        }
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                }
                try {
                    // Achievements are touched only when onGps is true, which is what
                    // onSignInResult passes.
                    if (onGps) {
                        AchievementsClient achievementsClient = PlayGames.getAchievementsClient(activity);
                        if (null != achievementsClient) {
                            // Each tier is revealed once the previous tier's progress reaches 100.
                            if (totalStep >= 100) {
                                try {
                                    achievementsClient.reveal(activity.getString(2132017214));
                                    int progress = (int) (totalDistance * 0.1f);
                                    // A progress of 0 only reveals the achievement, because
                                    // setSteps is skipped.
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017214), progress);
                                    }
                                    achievementsClient.reveal(activity.getString(2132017202));
                                    int laps = (int) (totalDistance / 400.0);
                                    if (laps > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017202), laps);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // This gate is the entry tier's progress reaching 100, which means
                            // totalDistance of at least 1000. Progress counts hundreds beyond the
                            // first 1000, so 1500 gives 5.
                            if ((int) (totalDistance * 0.1f) >= 100) {
                                try {
                                    achievementsClient.reveal(activity.getString(2132017215));
                                    int progress = (int) ((totalDistance - 1000.0) * 0.01f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017215), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Opens when the previous progress reaches 100, at totalDistance
                            // 11,000. Progress counts thousands beyond 10,000, so 25,000 gives 15.
                            if ((int) ((totalDistance - 1000.0) * 0.01f) >= 100) {
                                try {
                                    achievementsClient.reveal(activity.getString(2132017216));
                                    int progress = (int) ((totalDistance - 10000.0) * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017216), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // From here one running remainder feeds the next ten tiers. Each gate
                            // checks that at least 100,000 remains, subtracts it, then sets
                            // progress to thousands of what is left. Example: totalDistance
                            // 260,000 gives remaining 250,000. The first tier passes and gets 150,
                            // the second passes and gets 50, and the third gate fails at 50. Every
                            // later gate fails too, because remaining no longer changes.
                            double remaining = totalDistance - 10000.0;
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017204));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017204), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Second link: needs another 100,000 left, so totalDistance of at
                            // least 210,000.
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017206));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017206), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017207));
                                    achievementsClient.setSteps(activity.getString(2132017207), (int) (remaining * 0.001f));
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Each further link needs one more 100,000 than the link before it.
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017208));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017208), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017209));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017209), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017210));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017210), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017211));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017211), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017212));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017212), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017213));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017213), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Last link of the chain, reached only when all nine earlier gates
                            // passed, which means totalDistance of at least 1,010,000.
                            if ((int) (remaining * 0.001f) >= 100) {
                                remaining -= 100000.0;
                                try {
                                    achievementsClient.reveal(activity.getString(2132017205));
                                    int progress = (int) (remaining * 0.001f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017205), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Independent of the distance chain: opens once laps reach 1000, that
                            // is totalDistance 400,000. Its progress counts whole 100,000s of
                            // totalStep, so 2,350,000 steps gives 23.
                            if ((int) (totalDistance / 400.0) >= 1000) {
                                try {
                                    achievementsClient.reveal(activity.getString(2132017203));
                                    int progress = (int) (totalStep * 1e-05f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017203), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Float copy used for the step-count tiers below.
                            float steps = totalStep;
                            // Opens at 10,000,000 total steps, where 1e-5 times steps reaches 100.
                            // Progress is steps times 2e-5, so 10,000,000 steps gives 200.
                            if ((int) (1e-05f * steps) >= 100) {
                                try {
                                    achievementsClient.reveal(activity.getString(2132017200));
                                    int progress = (int) (2e-05f * steps);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017200), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                            // Has its own gate, 2e-5 times steps reaching 100, which holds from
                            // 5,000,000 steps whatever the block above did. Progress is steps
                            // times 3e-5, so 5,000,000 steps gives 150.
                            if ((int) (2e-05f * steps) >= 100) {
                                try {
                                    achievementsClient.reveal(activity.getString(2132017201));
                                    int progress = (int) (steps * 3e-05f);
                                    if (progress > 0) {
                                        achievementsClient.setSteps(activity.getString(2132017201), progress);
                                    }
                                } catch (Exception e) {
                                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                }
                // Kept in its own try so the callback still runs when both upload phases failed.
                // With ShowContentCallback, this call is what shows the signed-in content.
                try {
                    if (null != worker2) {
                        worker2.onResult(null);
                    }
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":SaveGPGS:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Switches between the status text and the signed-in buttons. onViewCreated calls it with
     * false, and ShowContentCallback calls it with true once an upload finishes. If the views are
     * not bound yet, the exception is logged and nothing changes.
     */
    final void updateViews(boolean isSignedIn) {
        try {
            if (isSignedIn) {
                statusText.setVisibility(View.GONE);
                signedInLayout.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                signedInLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetGPGS:" + e.getMessage());
        }
    }

    /**
     * Treats the player as signed in only when the task succeeded and reports authenticated. In
     * that case it starts the full upload with achievements enabled and records true under the
     * preference key. Any other outcome, including a failed task, records false and leaves the
     * content hidden. The content appears later, when the upload's callback runs, not here.
     */
    final private void onSignInResult(Task<AuthenticationResult> authenticationResult) {
        try {
            boolean isSuccess = false;
            if (authenticationResult.isSuccessful()) {
                if (authenticationResult.getResult().isAuthenticated()) {
                    isSuccess = true;
                    // requireActivity and requireContext throw if the fragment is detached when
                    // the listener runs. The catch then logs it and the preference is not written.
                    saveToGpgs(requireActivity(), true, new ShowContentCallback(this));
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("preference..gpgs.signin", true).apply();
                }
            }
            if (!isSuccess) {
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean("preference..gpgs.signin", false).apply();
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onResume:" + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every view ID looked up in onViewCreated. Otherwise
        // findViewById returns null and the listener setup throws.
        View v = inflater.inflate(2131558552, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume repeats this check, so for a signed-in player the whole history is
            // aggregated and uploaded again every time the fragment resumes.
            GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(requireActivity());
            gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> onSignInResult(task));

        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onResume:" + e.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views start in the signed-out state; the authentication check in onResume decides
        // later whether to switch.
        statusText = view.findViewById(R.id.gpgs_status_text);
        statusText.setVisibility(View.VISIBLE);
        signedInLayout = view.findViewById(R.id.gpgs_content);
        signedInLayout.setVisibility(View.GONE);
        // Each button asks Play Games for a UI intent and hands it to launchAd from
        // InterstitialFragment. Only a success listener is attached, so a failed request shows
        // nothing and logs nothing.
        AppCompatImageButton showAchievement = view.findViewById(R.id.gpgs_btn_show_achievements);
        showAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AchievementsClient achievementsClient = PlayGames.getAchievementsClient(requireActivity());
                    achievementsClient.getAchievementsIntent()
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        launchAd(intent);
                                    } catch (Exception e) {
                                        PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        });
        AppCompatImageButton showLeaderboard = view.findViewById(R.id.gpgs_btn_show_leaderboard);
        showLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(requireActivity());
                    leaderboardsClient.getAllLeaderboardsIntent()
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        launchAd(intent);
                                    } catch (Exception e) {
                                        PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        });
        MaterialButton maxSteps = view.findViewById(R.id.gpgs_btn_max_steps);
        maxSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(requireActivity());
                    // Same resource ID that saveToGpgs submits maxSteps under.
                    leaderboardsClient.getLeaderboardIntent(getString(2132017422))
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        launchAd(intent);
                                    } catch (Exception e) {
                                        PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        });
        MaterialButton maxDistance = view.findViewById(R.id.gpgs_btn_max_distance);
        maxDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(requireActivity());
                    leaderboardsClient.getLeaderboardIntent(getString(2132017421))
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        launchAd(intent);
                                    } catch (Exception e) {
                                        PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        });
        MaterialButton totalSteps = view.findViewById(R.id.gpgs_btn_total_steps);
        totalSteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(requireActivity());
                    // Same resource ID that saveToGpgs submits totalStep under.
                    leaderboardsClient.getLeaderboardIntent(getString(2132017420))
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        launchAd(intent);
                                    } catch (Exception e) {
                                        PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        });
        MaterialButton stepsByDay = view.findViewById(R.id.gpgs_btn_steps_by_day);
        stepsByDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(requireActivity());
                    leaderboardsClient.getLeaderboardIntent(getString(2132017415))
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    try {
                                        launchAd(intent);
                                    } catch (Exception e) {
                                        PedometerHelper.logError(toString() + ":onSuccess:" + e.getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PedometerHelper.logError(toString() + ":" + e.getMessage());
                }
            }
        });
        // Keeps the content hidden until the check in onResume triggers an upload and
        // ShowContentCallback calls updateViews(true).
        updateViews(false);
    }
}
