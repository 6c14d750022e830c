/*
 * Drives the main pedometer screen: a pager of days whose last page is today, summary figures for
 * the shown page, and Play Games rank entries. Shared state lives in an activity-scoped
 * MainViewModel. The pager and the date picker write MainDateTime, the unit preference writes
 * Unit, and the rank listener classes write BestRank, AverageRank and MonthlyRank. Observers
 * registered in onViewCreated redraw the matching text views. Sign-in is rechecked on each resume
 * and on a local sign-in broadcast. A confirmed sign-in loads three leaderboard scores and swaps
 * the rank views' click handlers for leaderboard openers.
 */
package com.bn.sketch.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui2.AdManager;
import app.ui2.DatePickerFragment;
import app.ui2.InterstitialFragment;
import app.ui2.PedometerHelper;

import com.bn.sketch.pedometer.Sub.GPGSFragment;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textview.MaterialTextView;

import java.util.Calendar;

public class MainFragment extends InterstitialFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Page index and date are tied together: onPageSelected turns an index into a day, and the
     * date picker turns a day back into an index, so both mappings must change together.
     */
    private ViewPager2 pager;
    private PageAdapter pagerAdapter;
    private SharedPreferences prefs;
    private LinearLayoutCompat gpgsLayout;
    private MaterialTextView bestRankText;
    private MaterialTextView averageRankText;
    private MaterialTextView intensityText;
    private MaterialTextView distanceText;
    private MaterialTextView timeText;
    private MaterialTextView speedText;
    private AppCompatImageView prevButton, nextButton, lastPageButton;
    private MaterialTextView dateText;
    private ViewPager2.OnPageChangeCallback pageChangeListener;
    /**
     * Package-private so the rank listener classes can write its LiveData through
     * fragment.viewModel.
     */
    MainViewModel viewModel;
    /**
     * Registered only between onResume and onPause, so broadcasts sent while the fragment is
     * paused are not seen.
     */
    private SignInReceiver signInReceiver = new SignInReceiver();
    /**
     * Kept in a field so handleAuthResult can put it back on the rank views when sign-in is not
     * confirmed.
     */
    private View.OnClickListener gpgsClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ui2_main_fragment, container, false);
        try {
            // Kept in its own try, so a failed ad setup still lets the view model be obtained
            // below.
            AdManager.INSTANCE.setNativeAd(
                    requireContext(),
                    getString(R.string.ad_unit_id_native_advanced),
                    view.findViewById(R.id.adTemplate));
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onCreateView:" + e.getMessage());
        }
        try {
            // Scoped to the activity rather than the fragment, so anything asking the same
            // activity's provider gets this same instance and its values.
            viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onCreateView:" + e.getMessage());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            gpgsLayout = view.findViewById(R.id.gpgsLayout);
            bestRankText = view.findViewById(R.id.bestRankText);
            // Rank texts start as unranked and only change when a BestRank or AverageRank value
            // arrives.
            bestRankText.setText(
                    getString(
                            R.string.main_best_rank,
                            getString(R.string.main_unranked)));
            averageRankText = view.findViewById(R.id.averageRankText);
            averageRankText.setText(
                    getString(
                            R.string.main_average_rank,
                            getString(R.string.main_unranked)));
            // Without a confirmed sign-in, tapping the rank area opens ContentsActivity with type
            // gpgs. handleAuthResult replaces this handler after sign-in and restores it when
            // sign-in fails.
            gpgsClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                requireContext(),
                                ContentsActivity.class);
                        intent.putExtra("type", "gpgs");
                        launchAd(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            };
            gpgsLayout.setOnClickListener(gpgsClickListener);
            bestRankText.setOnClickListener(gpgsClickListener);
            averageRankText.setOnClickListener(gpgsClickListener);

            intensityText = view.findViewById(R.id.intensityText);
            distanceText = view.findViewById(R.id.distanceText);
            timeText = view.findViewById(R.id.timeText);
            speedText = view.findViewById(R.id.speedText);

            // The four period layouts each open ContentsActivity in analytics mode with a nested
            // bundle. Only the .type value differs: today passes 4, week 2, month 1 and year 3.
            view.findViewById(R.id.todayLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                requireContext(),
                                ContentsActivity.class);
                        intent.putExtra("type", "analytics");
                        Bundle bundle = new Bundle();
                        bundle.putInt(".type", 4);

                        intent.putExtra("bundle", bundle);
                        launchAd(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            view.findViewById(R.id.weekLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                requireContext(),
                                ContentsActivity.class);
                        intent.putExtra("type", "analytics");
                        Bundle bundle = new Bundle();
                        bundle.putInt(".type", 2);
                        intent.putExtra("bundle", bundle);
                        launchAd(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            view.findViewById(R.id.monthLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                requireContext(),
                                ContentsActivity.class);
                        intent.putExtra("type", "analytics");
                        Bundle bundle = new Bundle();
                        bundle.putInt(".type", 1);
                        intent.putExtra("bundle", bundle);
                        launchAd(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            view.findViewById(R.id.yearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(
                                requireContext(),
                                ContentsActivity.class);
                        intent.putExtra("type", "analytics");
                        Bundle bundle = new Bundle();
                        bundle.putInt(".type", 3);
                        intent.putExtra("bundle", bundle);
                        launchAd(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            prevButton = view.findViewById(R.id.button_prev);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // One page back is one day earlier. ViewPager2 clamps an index below zero
                        // to the first page.
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            nextButton = view.findViewById(R.id.button_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // One page forward is one day later. On today's page the MainDateTime
                        // observer makes this button unclickable.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            lastPageButton = view.findViewById(R.id.button_last);
            lastPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Jumps straight to the last page, which onPageSelected maps to today.
                        pager.setCurrentItem(pagerAdapter.getItemCount() - 1, false);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });
            dateText = view.findViewById(R.id.dateText);
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DatePickerFragment picker = new DatePickerFragment();
                        Calendar now = Calendar.getInstance();
                        // Unboxing needs MainDateTime to hold a value. onViewCreated sets one
                        // before any click can reach here.
                        now.setTimeInMillis(viewModel.MainDateTime.getValue());
                        // The range ends at the current time, so no day after today can be chosen
                        // and the index computed below stays at or before the last page.
                        picker.setDateRange(0L, System.currentTimeMillis());
                        picker.showPicker(
                                getParentFragmentManager(),
                                now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH),
                                now.get(Calendar.DATE),
                                new DatePickerFragment.OnDateChosenListener() {
                                    @Override
                                    public void onDateChosen(long time) {
                                        try {
                                            int diff = PedometerHelper.daysBetween(
                                                    time,
                                                    System.currentTimeMillis());
                                            // The chosen day is placed the same distance back from
                                            // the last page. For example, a diff of 3 gives
                                            // getItemCount() - 4, which onPageSelected turns back
                                            // into three days before today.
                                            pager.setCurrentItem(pagerAdapter.getItemCount() - diff - 1, false);
                                        } catch (Exception e) {
                                            PedometerHelper.logError(toString() + ":SetDate:" + e.getMessage());
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onClick:" + e.getMessage());
                    }
                }
            });

            // The adapter must exist before the pager, the callbacks and the button handlers call
            // getItemCount on it.
            pagerAdapter = new PageAdapter(this);
            pager = view.findViewById(R.id.pager);
            pager.setAdapter(pagerAdapter);
            pageChangeListener = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(
                        int position,
                        float positionOffset,
                        int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        // The offset is position - count + 1. The last page (count - 1) gives 0,
                        // today, and page count - 3 gives -2, two days ago.
                        now.add(
                                Calendar.DATE,
                                position - pagerAdapter.getItemCount() + 1);
                        viewModel.MainDateTime.setValue(now.getTimeInMillis());
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onPageSelected:" + e.getMessage());
                    }
                }
            };
            // The callback is registered before the initial setCurrentItem, so that first
            // selection can already reach onPageSelected.
            pager.registerOnPageChangeCallback(pageChangeListener);
            pager.setCurrentItem(pagerAdapter.getItemCount() - 1, false);

            // prefs must be set here because onStart, checkGpgsSignIn from onResume, and
            // onDestroyView all use it.
            prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

            // PageStep's own value is not read. updateRealTimeInfo reads PageIntensity,
            // PageDistance and PageTime when PageStep changes, so those must already hold their
            // new values by then.
            viewModel.PageStep.observe(
                    getViewLifecycleOwner(),
                    new Observer<Long>() {
                        @Override
                        public void onChanged(Long value) {
                            updateRealTimeInfo();
                        }
                    });
            viewModel.Unit.observe(
                    getViewLifecycleOwner(),
                    new Observer<String>() {
                        @Override
                        public void onChanged(String value) {
                            updateRealTimeInfo();
                        }
                    });
            // Observers are bound to the view's lifecycle, so they stop when the view is destroyed
            // even though the view model lives on with the activity. The label shows the raw score
            // and the display rank through main_rank_data.
            viewModel.BestRank.observe(
                    getViewLifecycleOwner(),
                    new Observer<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onChanged(AnnotatedData<LeaderboardScore> best) {
                            try {
                                bestRankText.setText(
                                        getString(
                                                R.string.main_best_rank,
                                                getString(
                                                        R.string.main_rank_data,
                                                        best.get()
                                                                .getRawScore(),
                                                        best.get()
                                                                .getDisplayRank())));
                            } catch (Exception e) {
                                PedometerHelper.logError(toString() + ":onChanged:" + e.getMessage());
                            }
                        }
                    });
            viewModel.AverageRank.observe(
                    getViewLifecycleOwner(),
                    new Observer<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onChanged(AnnotatedData<LeaderboardScore> average) {
                            try {
                                averageRankText.setText(
                                        getString(
                                                R.string.main_average_rank,
                                                getString(
                                                        R.string.main_rank_data,
                                                        average.get()
                                                                .getRawScore(),
                                                        average.get()
                                                                .getDisplayRank())));
                            } catch (Exception e) {
                                PedometerHelper.logError(toString() + ":onChanged:" + e.getMessage());
                            }
                        }
                    });
            // Picks the date label and whether forward navigation is enabled. Today disables both
            // forward buttons, and every other day enables them.
            viewModel.MainDateTime.observe(
                    getViewLifecycleOwner(),
                    new Observer<Long>() {
                        @Override
                        public void onChanged(Long time) {
                            try {
                                Calendar chosen = Calendar.getInstance();
                                chosen.setTimeInMillis(time);
                                Calendar today = Calendar.getInstance();
                                Calendar yesterday = Calendar.getInstance();
                                yesterday.add(Calendar.DATE, -1);
                                // Inside the same calendar year, yesterday is simply DAY_OF_YEAR
                                // minus one. On January 1, yesterday falls in the previous year
                                // and is caught by the outer else-if instead.
                                if (chosen.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                                    if (chosen.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                                        // setOnClickListener marks a view clickable, so these
                                        // flags only hold because the listeners were attached
                                        // earlier in onViewCreated.
                                        nextButton.setClickable(false);
                                        lastPageButton.setClickable(false);
                                        dateText.setText(getString(R.string.main_today));
                                    } else if (chosen.get(Calendar.DAY_OF_YEAR) ==
                                            today.get(Calendar.DAY_OF_YEAR) - 1) {
                                        nextButton.setClickable(true);
                                        lastPageButton.setClickable(true);
                                        dateText.setText(getString(R.string.main_yesterday));
                                    } else {
                                        nextButton.setClickable(true);
                                        lastPageButton.setClickable(true);
                                        dateText.setText(
                                                DateUtils.formatDateTime(
                                                        requireContext(),
                                                        time,
                                                        DateUtils.FORMAT_SHOW_DATE));
                                    }
                                } else if (chosen.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                                        chosen.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                                    nextButton.setClickable(true);
                                    lastPageButton.setClickable(true);
                                    dateText.setText(getString(R.string.main_yesterday));
                                } else {
                                    nextButton.setClickable(true);
                                    lastPageButton.setClickable(true);
                                    dateText.setText(
                                            DateUtils.formatDateTime(
                                                    requireContext(),
                                                    time,
                                                    DateUtils.FORMAT_SHOW_DATE));
                                }
                            } catch (Exception e) {
                                PedometerHelper.logError(toString() + ":onChanged:" + e.getMessage());
                            }
                        }
                    });

            // Unit is seeded from preferences, with km as the default, after the observers exist,
            // so the first summary draw uses it. Later changes arrive through
            // onSharedPreferenceChanged.
            viewModel.Unit.setValue(
                    prefs.getString(
                            getString(R.string.preference_key_unit),
                            getString(R.string.preference_value_unit_km)));
            // MainDateTime is set to now here so the label observer and the date picker's unboxing
            // always have a value.
            viewModel.MainDateTime.setValue(System.currentTimeMillis());
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onViewCreated:" + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The listener added here is removed in onDestroyView, not in onStop.
            prefs.registerOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onStart:" + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The action is the package name followed by .receive.action. LocalBroadcastManager
            // delivers only broadcasts sent inside this app's process.
            IntentFilter filter = new IntentFilter(getContext().getPackageName() +
                    ".receive.action");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(signInReceiver, filter);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onResume:" + e.getMessage());
        }
        // Runs outside the try, so a failed receiver registration does not skip the sign-in check.
        checkGpgsSignIn();
    }

    @Override
    public void onPause() {
        try {
            // Unregistered before super.onPause, pairing with the registration in onResume.
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(signInReceiver);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onPause:" + e.getMessage());
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        try {
            // Releases what onViewCreated and onStart registered. The receiver is normally already
            // gone after onPause.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(signInReceiver);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            pager.unregisterOnPageChangeCallback(pageChangeListener);
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onDestroyView:" + e.getMessage());
        }
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        try {
            // Only the unit key is handled; every other preference change is ignored.
            if (key.equals(getString(R.string.preference_key_unit))) {
                viewModel.Unit.setValue(
                        preferences.getString(
                                key,
                                getString(R.string.preference_value_unit_km)));
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":onSharedPreferenceChanged:" + e.getMessage());
        }
    }

    /**
     * Redraws the four summary fields. Each has its own try, so a missing value in one field
     * leaves the others updated.
     */
    private void updateRealTimeInfo() {
        try {
            intensityText.setText(
                    getString(R.string.main_page_intensity, viewModel.PageIntensity.getValue()));
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetRealTimeInfo1:" + e.getMessage());
        }
        try {
            // A Unit equal to neither the km value nor the mi value leaves the distance text
            // unchanged.
            if (viewModel.Unit.getValue().equals(
                    getString(R.string.preference_value_unit_km))) {
                distanceText.setText(
                        PedometerHelper.formatDistanceKm(viewModel.PageDistance.getValue()));
            } else if (viewModel.Unit.getValue().equals(
                    getString(R.string.preference_value_unit_mi))) {
                distanceText.setText(
                        PedometerHelper.formatDistanceMi(viewModel.PageDistance.getValue()));
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetRealTimeInfo2:" + e.getMessage());
        }
        try {
            timeText.setText(
                    PedometerHelper.formatDuration(
                            requireContext(),
                            Math.round(viewModel.PageTime.getValue() * 0.1)));
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetRealTimeInfo3:" + e.getMessage());
        }
        try {
            if (viewModel.Unit.getValue().equals(
                    getString(R.string.preference_value_unit_km))) {
                // Speed is only computed for a positive PageTime, which avoids dividing by zero.
                // For example, PageDistance 1500 and PageTime 6000 give 1500*0.001 / (6000*0.1) *
                // 3600 = 1.5 / 600 * 3600 = 9.0.
                if (viewModel.PageTime.getValue() > 0) {
                    speedText.setText(
                            getString(
                                    R.string.main_page_speed_km,
                                    (viewModel.PageDistance.getValue() * 0.001 /
                                            (viewModel.PageTime.getValue() *
                                                    0.1)) * 3600.0));
                } else {
                    speedText.setText(
                            getString(R.string.main_page_speed_km, 0F));
                }
            } else if (viewModel.Unit.getValue().equals(
                    getString(R.string.preference_value_unit_mi))) {
                // Same formula with the mile factor. PageDistance 1500 and PageTime 6000 give
                // 0.932 / 600 * 3600, about 5.59.
                if (viewModel.PageTime.getValue() > 0) {
                    // 0.6213709712028503 converts kilometres to miles
                    speedText.setText(
                            getString(
                                    R.string.main_page_speed_mi,
                                    (viewModel.PageDistance.getValue() * 0.6213709712028503 * 0.001 /
                                            (viewModel.PageTime.getValue() *
                                                    0.1)) * 3600.0));
                } else {
                    speedText.setText(
                            getString(R.string.main_page_speed_mi, 0F));
                }
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetRealTimeInfo4:" + e.getMessage());
        }
    }

    // Pages count backwards: the last page is today, each earlier page one day before.
    private class PageAdapter extends FragmentStateAdapter {
        /**
         * Pages are created for the enclosing fragment, so their lifecycle follows MainFragment's.
         */
        public PageAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            // Integer.MAX_VALUE pages make the past effectively unbounded. Index Integer.MAX_VALUE
            // - 1 is today.
            return Integer.MAX_VALUE;
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment pager = new MainPageFragment();
            Bundle args = new Bundle();
            // The position argument counts days back from today: the last page gets 0 and the page
            // before it gets 1.
            args.putInt("position", getItemCount() - position - 1);
            pager.setArguments(args);
            return pager;
        }
    }

    private class SignInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a receive.type extra of 1 triggers a recheck. A missing extra reads as 2 and is
            // ignored.
            if (intent
                    .getIntExtra(
                            context.getPackageName() + ".receive.type",
                            2) ==
                    1) {
                checkGpgsSignIn();
            }
        }
    }

    /**
     * Queries Play Games only when the stored flag is already true; otherwise nothing changes
     * here. The authentication result arrives asynchronously in handleAuthResult.
     */
    public void checkGpgsSignIn() {
        try {
            if (prefs.getBoolean("preference..gpgs.signin", false)) {
                PlayGames.getGamesSignInClient(requireActivity())
                        .isAuthenticated()
                        .addOnCompleteListener(task -> {
                            handleAuthResult(task);
                        });
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetGPGSLeaderboard:" + e.getMessage());
        }
    }

    private void handleAuthResult(Task<AuthenticationResult> task) {
        try {
            // isSuccessful is tested first, so getResult is only reached on a successful task.
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                LeaderboardsClient client =
                        PlayGames.getLeaderboardsClient(requireActivity());
                // The three loads are independent. Each success listener writes its own LiveData,
                // so they may finish in any order.
                client.loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_best_rank),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC
                ).addOnSuccessListener(new BestRankListener(this));
                client.loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_average_rank),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC
                ).addOnSuccessListener(new AverageRankListener(this));
                // The monthly leaderboard ID comes from GPGSFragment.getLabel with Calendar.MONTH,
                // which is zero-based (January is 0).
                client.loadCurrentPlayerLeaderboardScore(
                        GPGSFragment.getLabel(
                                requireContext(),
                                Calendar.getInstance().get(Calendar.MONTH)),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC
                ).addOnSuccessListener(new MonthlyRankListener(this));
                // The gpgs handlers are replaced with ones that hold this client and open
                // leaderboards directly.
                gpgsLayout.setOnClickListener(new AllLeaderboardsClickListener(this, client));
                bestRankText.setOnClickListener(new BestLeaderboardClickListener(this, client));
                averageRankText.setOnClickListener(new AverageLeaderboardClickListener(this, client));
                // GPGSFragment.saveToGpgs is called with true and null, then the flag is kept true
                // so later resumes check again.
                GPGSFragment.saveToGpgs(requireActivity(), true, null);
                prefs.edit().putBoolean("preference..gpgs.signin", true).apply();
            } else {
                // When sign-in is not confirmed, the default handlers and unranked texts are
                // restored. The flag is cleared, so later resumes skip the check until something
                // sets it true again.
                gpgsLayout.setOnClickListener(gpgsClickListener);
                bestRankText.setOnClickListener(gpgsClickListener);
                bestRankText.setText(
                        getString(
                                R.string.main_best_rank,
                                getString(R.string.main_unranked)));
                averageRankText.setOnClickListener(gpgsClickListener);
                averageRankText.setText(
                        getString(
                                R.string.main_average_rank,
                                getString(R.string.main_unranked)));
                prefs.edit().putBoolean("preference..gpgs.signin", false).apply();
            }
        } catch (Exception e) {
            PedometerHelper.logError(toString() + ":SetGPGSLeaderboard:" + e.getMessage());
        }
    }
}
