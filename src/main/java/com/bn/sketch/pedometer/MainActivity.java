/*
 * Hosts the main screen: a navigation drawer, a bottom navigation bar bound to the fragment host's
 * nav controller, and floating buttons for update, text-to-speech and AR sharing. Almost all setup
 * runs in the inner LifecycleCallbacks observer that onCreate registers. The activity's own
 * callbacks only set the theme and layout and handle menus, back presses, search intents and
 * preference changes. Step data arrive as local broadcasts, which StepBroadcastReceiver writes
 * into the activity-scoped MainViewModel; the Step value then feeds point accrual.
 * SharedPreferences changes flow back through onSharedPreferenceChanged into the drawer menu, the
 * mode button, the points text and the TTS icon. On every resume the observer checks Play services
 * and permissions, re-registers the receiver and hands fresh update info to SignInSuccessListener,
 * which reaches back into this activity through the observer's mainActivity field.
 */
package com.bn.sketch.pedometer;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.bn.sketch.pedometer.AR.ARFragment;
import com.bn.sketch.pedometer.Nudge.AINudge;
import com.bn.sketch.pedometer.Nudge.MindActivity;
import com.bn.sketch.pedometer.YouTube.YouTubeFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.navigation.ui.NavigationUI;
import app.ui2.AdManager;
import app.ui2.AnalyticsLogger;
import app.ui2.ConfirmDialogFragment;
import app.ui2.GuideDialogFragment;
import app.ui2.InterstitialLauncher;
import app.ui2.KoreanLocaleChecker;
import app.ui2.NetworkUtils;
import app.ui2.PedometerHelper;
import app.ui2.PermissionRequester;
import app.ui2.PointHomeManager;
import app.ui2.PointManager;
import app.ui2.QuitDialog;
import app.ui2.RemoteConfigHelper;
import app.ui2.ReviewPrompt;
import app.ui2.SettingsPromptHelper;
import app.ui2.TtsHelper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import androidx.activity.result.ActivityResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;

import com.google.firebase.appindexing.builders.Actions;

import static app.ui2.PedometerHelper.logError;
import static app.ui2.PedometerHelper.updateActivityRecognition;

/**
 * Implements drawer item selection through onNavigationItemSelected, and preference watching
 * through onSharedPreferenceChanged. The preference listener is registered in the observer's
 * onStart and removed only in its onDestroy.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Built in the observer's onCreate from the package name and the URI string resources, then
     * started in onStart and ended in onStop. If building it throws, it stays null and the later
     * start and end calls run inside their own try blocks.
     */
    private Action appIndexClient;
    /**
     * Static so that the static helpers checkPlayServices, requestNotificationPermission and
     * requestActivityPermission can use it. Each MainActivity's observer onCreate overwrites it,
     * so it refers to the most recently created instance. It stays null until that assignment has
     * run.
     */
    private static PermissionRequester permissionRequester;
    /**
     * Created in the observer's onCreate; most launches of ContentsActivity go through it. Its
     * result callback chooses between the settings prompt, the review prompt and an interstitial
     * ad. It is unregistered in onDestroy only if construction succeeded.
     */
    private InterstitialLauncher interstitial;
    /**
     * The default SharedPreferences, assigned partway through the observer's onCreate. It is also
     * read by getShareIntent, the static helpers' callers and SignInSuccessListener.
     */
    public SharedPreferences prefs;
    /**
     * Activity-scoped through ViewModelProvider. The receiver writes Distance, Intensity, Time and
     * Step into it; the share intents read the Page* values, Unit, MonthlyRank and MainDateTime.
     */
    public MainViewModel viewModel;
    /**
     * One receiver per activity instance. Each onResume replaces its earlier registration, and it
     * is finally unregistered in onDestroy, so it keeps receiving while the activity is paused or stopped.
     */
    private StepBroadcastReceiver dataReceiver = new StepBroadcastReceiver();
    /**
     * Package-visible so that SignInSuccessListener can show it, hide it and set its click
     * listener. It starts hidden at creation.
     */
    ExtendedFloatingActionButton updateFab;
    /**
     * Shown instead of statusText only while the sensor preference is false; see updateModeButton.
     */
    private MaterialButton modeButton;
    private MaterialTextView statusText;
    /**
     * Visibility follows the "preference.eu" boolean, both at creation and on every change of that
     * key.
     */
    private MenuItem euMenuItem;
    /**
     * Drawer header text showing the point total; refreshed whenever PointManager's point key
     * changes.
     */
    private MaterialTextView stepText;
    private ExtendedFloatingActionButton ttsFab;
    private ExtendedFloatingActionButton arFab;
    /**
     * Package-visible so that NudgeConfirmCallback can switch it to the mind tab.
     */
    BottomNavigationView bottomNav;


    /**
     * Handles only intents whose type extra is 2; any other type is ignored. Extra keys are the
     * package name plus a suffix, and a missing value becomes 0.
     */
    private class StepBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For package "p" the key is "p.receive.type". An intent without this extra defaults
            // to 2, so it is still treated as a data update.
            int type = intent.getIntExtra(context.getPackageName() + ".receive.type", 2);
            if (type == 2) {
                try {
                    // LocalBroadcastManager delivers on the main thread, which LiveData.setValue
                    // requires. Step is set last, so its observer, which adds points, runs after
                    // distance, intensity and time already hold the new values.
                    viewModel.Distance.setValue(intent.getDoubleExtra(context.getPackageName() +
                            ".data.distance", 0.0));
                    viewModel.Intensity.setValue(intent.getDoubleExtra(context.getPackageName() +
                            ".data.intensity", 0.0));
                    viewModel.Time.setValue(intent.getLongExtra(context.getPackageName() +
                            ".data.time", 0L));
                    viewModel.Step.setValue(intent.getLongExtra(context.getPackageName() +
                            ".data.step", 0L));
                } catch (Exception ex) {
                    // Also catches the NullPointerException raised if viewModel was never assigned
                    // because the observer's onCreate failed before it.
                    logError(toString() + ":onReceive:" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Registered in MainActivity.onCreate after setContentView, so the findViewById calls here
     * find the inflated layout. Its onResume runs on every resume, and its onDestroy releases what
     * its onCreate set up.
     */
    class LifecycleCallbacks implements DefaultLifecycleObserver {
        // the owning activity, used by the update check listeners
        final MainActivity mainActivity = MainActivity.this;

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            //광고
            try {
                // Each initialisation sits in its own try block so that one failing SDK does not
                // skip the later ones.
                AdManager.INSTANCE.initialize(MainActivity.this.getApplication());
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //GPGS
            try {
                PlayGamesSdk.initialize(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //TTS
            try {
                TtsHelper.INSTANCE.init(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //RemoteConfig
            try {
                RemoteConfigHelper.INSTANCE.fetchRemoteConfig(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //analytics
            try {
                AnalyticsLogger.INSTANCE.setAnalytics(
                        FirebaseAnalytics.getInstance(MainActivity.this));
            } catch (Exception ex) {
                logError(toString() + ":onCreate1:" + ex.getMessage());
            }
            //app index
            try {
                String appUri = "android-app://" + getPackageName() + "/https/" +
                        getString(R.string.uri_host) + getString(R.string.uri_path);
                appIndexClient = Actions.newView(getString(R.string.app_name), appUri);
            } catch (Exception ex) {
                logError(toString() + ":onCreate2:" + ex.getMessage());
            }
            //ViewModel
            try {
                // Scoping to the activity returns the same MainViewModel across configuration
                // changes.
                viewModel = (new ViewModelProvider(MainActivity.this)).get(MainViewModel.class);
                // Bound to the owner's lifecycle, so the observer only gets values while the
                // activity is at least started. Step changes made while it is stopped reach
                // addStepPoints only as the latest value once it restarts.
                viewModel.Step.observe(owner, new Observer<Long>() {
                    @Override
                    public void onChanged(Long receivedStep) {
                        try {
                            PointManager.INSTANCE.addStepPoints(MainActivity.this, receivedStep);
                        } catch (Exception ex) {
                            logError(toString() + ":onChanged:" + ex.getMessage());
                        }
                    }
                });
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //Helper
            try {
                // Assigned to the static field shared by the static permission helpers.
                permissionRequester = new PermissionRequester(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            try {
                // The listener runs when a screen launched through interstitial returns; a null
                // result does nothing.
                interstitial = new InterstitialLauncher(MainActivity.this, new InterstitialLauncher.LauncherResultListener() {
                    @Override
                    public void onResult(ActivityResult result) {
                        if (result != null) {
                            try {
                                // While the settings flag is unset, a count of 120 or more shows
                                // the settings prompt and a lower count shows an ad; for example,
                                // 119 gives the ad. Once the flag is set, the review prompt is
                                // tried and the ad is shown only when the prompt reports false.
                                // The count grows by one on each observer onCreate, at the
                                // increment further down.
                                if (!prefs.getBoolean(SettingsPromptHelper.instance.getFlagKey(), false)) {
                                    int count = prefs.getInt(SettingsPromptHelper.instance.getCountKey(), 0);
                                    if (count >= 120) SettingsPromptHelper.instance.showPrompt(getSupportFragmentManager());
                                    else AdManager.INSTANCE.showInterstitialAd(MainActivity.this, getString(R.string.device_id), false, null);
                                } else {
                                    ReviewPrompt.INSTANCE.showReviewIfDue(MainActivity.this, new OnSuccessListener<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean success) {
                                            try {
                                                if (!success) {
                                                    AdManager.INSTANCE.showInterstitialAd(MainActivity.this, getString(R.string.device_id), false, null);
                                                }
                                            } catch (Exception ex) {
                                                logError(toString() + ":onSuccess1:" + ex.getMessage());
                                            }
                                        }
                                    });
                                }

                            } catch (Exception ex) {
                                logError(toString() + ":Result:" + ex.getMessage());
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //Navigation
            NavigationView navView = findViewById(R.id.nav_view);
            navView.setNavigationItemSelectedListener(MainActivity.this);
            // Header view 0 holds the version text and the points text used below.
            View navHeader = navView.getHeaderView(0);
            try {
                // setupWithNavController keeps the bottom bar's selected item and the host's
                // destination in step both ways.
                NavController navController = Navigation.findNavController(MainActivity.this, R.id.fragment_host);
                bottomNav = findViewById(R.id.nav_bottom);
                NavigationUI.setupWithNavController(bottomNav, navController);
                // 🔻 nudge에서 바로 이동한 경우 Nudge 탭으로 이동
                if(KoreanLocaleChecker.INSTANCE.isKorean()) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        String extra = intent.getStringExtra(MindActivity.Companion.readExtraKey());
                        if (extra != null && extra.equals(MindActivity.Companion.readActivityTag())) {
                            bottomNav.setSelectedItemId(R.id.navigation_mind);
                        }
                    }
                }
            } catch (Exception ex) {
                logError(toString() + ":onCreate:" + ex.getMessage());
            }
            //ActionBar Drawer Toggle
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            // The toolbar must be the support action bar before the drawer toggle is attached to
            // it.
            setSupportActionBar(toolbar);
            final DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this,
                    drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            // syncState matches the toggle icon to whether the drawer is currently open.
            toggle.syncState();
            MaterialTextView versionText = navHeader.findViewById(R.id.text_version);
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionText.setText(pInfo.versionName);
            } catch (Exception ex) {
                logError(toString() + ":onCreate4:" + ex.getMessage());
            }
            stepText = navHeader.findViewById(R.id.text_steps);
            // Initial value only; later point changes arrive through onSharedPreferenceChanged.
            stepText.setText(getString(R.string.menu_steps, PointManager.INSTANCE.getPoint(MainActivity.this)));
            stepText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        drawer.closeDrawer(GravityCompat.START);
                        PointManager.INSTANCE.showShop(MainActivity.this);
                    } catch (Exception ex) {
                        logError(toString() + ":setOnClickListener:" + ex.getMessage());
                    }
                }
            });
            updateFab = findViewById(R.id.fab_update);
            // Stays hidden unless SignInSuccessListener finds an update that allows the immediate
            // type.
            updateFab.setVisibility(View.GONE);

            // prefs is assigned here, so nothing earlier in this method may read it. The
            // interstitial listener above reads it only when a result arrives later.
            prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            ttsFab = findViewById(R.id.fab_tts);
            // Sets the initial icon from the saved state; when TTS is on, updateTtsIcon also
            // speaks the enabled message.
            updateTtsIcon(prefs.getBoolean(getString(R.string.preference_tts), false));
            ttsFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only flips the stored preference. The icon changes through
                        // onSharedPreferenceChanged, which calls updateTtsIcon.
                        prefs.edit().putBoolean(
                                getString(R.string.preference_tts),
                                !prefs.getBoolean(getString(R.string.preference_tts), false)
                        ).apply();
                    } catch (Exception ex) {
                        logError(toString() + ":onClick:" + ex.getMessage());
                    }
                }
            });

            arFab = findViewById(R.id.fab_ar);
            arFab.setVisibility(View.GONE);
            // The button becomes visible and clickable whenever checkAvailability2 invokes this
            // callback.
            ARFragment.Companion.checkAvailability2(MainActivity.this, new OnSuccessListener<Boolean>() {
                @Override
                public void onSuccess(Boolean available) {
                    try {
                        arFab.setVisibility(View.VISIBLE);
                        arFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent shareIntent = new Intent(MainActivity.this, ContentsActivity.class);
                                    shareIntent.putExtra("type", "share.ar");
                                    Bundle shareBundle = new Bundle();
                                    // PageStep and MainDateTime are unboxed into putLong; if
                                    // either value is unset, this throws and the tap is only
                                    // logged.
                                    shareBundle.putLong(".data.step", viewModel.PageStep.getValue());
                                    shareBundle.putLong(".share.datetime", viewModel.MainDateTime.getValue());
                                    shareIntent.putExtra("bundle", shareBundle);
                                    interstitial.launch(shareIntent);
                                } catch (Exception ex) {
                                    logError(toString() + ":onClick:" + ex.getMessage());
                                }
                            }
                        });
                    } catch (Exception ex) {
                        logError(toString() + ":onSuccess2:" + ex.getMessage());
                    }
                }
            });

            //EU menu
            Menu menu = navView.getMenu();
            euMenuItem = menu.findItem(R.id.nav_eu);
            // Initial state; onSharedPreferenceChanged keeps it in step afterwards.
            euMenuItem.setVisible(prefs.getBoolean("preference.eu", false));
            //Prefs
            int cntSettings = prefs.getInt(SettingsPromptHelper.instance.getCountKey(), 0);
            if (cntSettings > 7) menu.findItem(R.id.nav_preference).setVisible(true);
            else menu.findItem(R.id.nav_preference).setVisible(false);
            if (!prefs.getBoolean(SettingsPromptHelper.instance.getFlagKey(), false)) {
                prefs.edit().putInt(SettingsPromptHelper.instance.getCountKey(), cntSettings + 1).apply();
            }

            modeButton = findViewById(R.id.btn_mode);
            statusText = findViewById(R.id.text_mode);
            statusText.setText(getString(R.string.app_name));
            // Needs modeButton, statusText and prefs to be assigned already.
            updateModeButton();

            // The remote flag defaults to true when no value is fetched.
            if (RemoteConfigHelper.INSTANCE.getBoolean(MainActivity.this, "preference.zenrovel.enabled", true)){
                PointHomeManager.INSTANCE.showFloatButton(MainActivity.this, () -> null);
            }

            // Both schedules are set again on every creation of the observer.
            PedometerHelper.scheduleDailyRefresh(MainActivity.this);
            AINudge.INSTANCE.setSchedule(MainActivity.this);

        }

        /**
         * The EU consent request, the app index start and the analytics event run on every start.
         * The event uses the current point total, as text, as its content type.
         */
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            //ConsentForm
            try {
                AdManager.INSTANCE.requestEuConsent(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onStart:" + ex.getMessage());
            }
            //app index
            try {
                FirebaseUserActions.getInstance(getApplicationContext()).start(appIndexClient);
                AnalyticsLogger.INSTANCE.logEventWithContentType(getString(R.string.screen_main),
                        "" + PointManager.INSTANCE.getPoint(MainActivity.this));
            } catch (Exception ex) {
                logError(toString() + ":onStart:" + ex.getMessage());
            }
            //register
            try {
                // There is no matching unregister in onStop, so preference changes keep reaching
                // the activity while it is stopped.
                prefs.registerOnSharedPreferenceChangeListener(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onStart:" + ex.getMessage());
            }
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            try {
                // The callback only runs once checkPlayServices reaches the activity-recognition
                // request. A grant refreshes activity recognition. A denial turns the sensor
                // preference off and shows the manual-mode dialog; after either outcome, the
                // notification permission is requested if notifications are disabled.
                MainActivity.checkPlayServices(MainActivity.this, prefs,
                        new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onResult(boolean isGranted) {
                                try {
                                    if (isGranted) {
                                        updateActivityRecognition(MainActivity.this);
                                    } else {
                                        // Writing false here fires onSharedPreferenceChanged,
                                        // which calls updateModeButton and switches the screen to
                                        // the manual mode button.
                                        prefs.edit().putBoolean(
                                                getString(R.string.preference_sensor), false).apply();
                                        showManualDialog(MainActivity.this);
                                    }
                                    //알림 설정
                                    if (!NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled()) {
                                        // The outcome of this request is not acted on.
                                        permissionRequester.requestPermission(
                                                Manifest.permission.POST_NOTIFICATIONS, false,
                                                getString(R.string.permission_rationale_notification),
                                                new PermissionRequester.PermissionCallback() {
                                                    @Override
                                                    public void onResult(boolean isGranted) {
                                                        //no action
                                                    }
                                                });
                                    }
                                } catch (Exception ex) {
                                    logError(toString() + ":Result:" + ex.getMessage());
                                }
                            }
                        });

                // A new AppUpdateManager and a new SignInSuccessListener are made on every resume,
                // so the update and first-run decision is made again each time.
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
                // The app update info decides between the update flow and the first-run dialogs;
                // see SignInSuccessListener.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new SignInSuccessListener(this, appUpdateManager));
            } catch (Exception ex) {
                logError(toString() + ":onResume:" + ex.getMessage());
            }
            try {
                // The filter matches the action "<package>.receive.action" with the default
                // category, which is the action the step broadcasts must carry.
                IntentFilter filter = new IntentFilter(getPackageName() + ".receive.action");
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                // LocalBroadcastManager adds a new record on each register call. Unregistering
                // first keeps one registration across repeated resumes, and unregistering a
                // receiver that is not registered does nothing.
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(dataReceiver);
                LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(dataReceiver, filter);
            } catch (Exception ex) {
                logError(toString() + ":onResume:" + ex.getMessage());
            }
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            return;
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            try {
                // Ends the app index view action that onStart started.
                FirebaseUserActions.getInstance(getApplicationContext()).end(appIndexClient);
            } catch (Exception ex) {
                logError(toString() + ":onStop:" + ex.getMessage());
            }
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            try {
                // The null checks cover helpers whose construction failed in onCreate.
                if (interstitial != null) interstitial.unregister();
                if (permissionRequester != null) permissionRequester.unregister();
                TtsHelper.INSTANCE.shutdown();
                // This is the only place the receiver is unregistered, so it keeps delivering
                // while the activity is paused or stopped.
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(dataReceiver);
                prefs.unregisterOnSharedPreferenceChangeListener(MainActivity.this);
            } catch (Exception ex) {
                logError(toString() + ":onDestroy:" + ex.getMessage());
            }
        }
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so that the window and the inflated views
        // use this theme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Empties the action bar title; statusText shows the app name instead.
        setTitle("");
        //Lifecycle
        try {
            // All further setup runs in the observer's onCreate, after this method returns.
            getLifecycle().addObserver(new LifecycleCallbacks());
        } catch (Exception ex) {
            logError(toString() + ":" + ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Graphs, battle and share go through the interstitial launcher; shop and settings start
        // ContentsActivity directly, and guide shows a dialog. The toolbar's shop opens
        // ContentsActivity with type "shop", while the drawer's shop item calls
        // PointManager.showShop.
        switch (item.getItemId()) {
            case R.id.nav_graphs: {
                try {
                    Intent intent2 = new Intent(MainActivity.this, ContentsActivity.class);
                    intent2.putExtra("type", "analytics");
                    interstitial.launch(intent2);
                } catch (Exception ex) {
                    logError(toString() + ":onOptionsItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_battle: {
                try {
                    Intent intent3 = new Intent(MainActivity.this, ContentsActivity.class);
                    intent3.putExtra("type", "gpgs");
                    interstitial.launch(intent3);
                } catch (Exception ex) {
                    logError(toString() + ":onOptionsItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_shop: {
                try {
                    Intent intent3 = new Intent(MainActivity.this, ContentsActivity.class);
                    intent3.putExtra("type", "shop");
                    startActivity(intent3);
                } catch (Exception ex) {
                    logError(toString() + ":onOptionsItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_guide: {
                try {
                    GuideDialogFragment.instance.showGuide(getSupportFragmentManager(), false);
                } catch (Exception ex) {
                    logError(toString() + ":onOptionsItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_settings: {
                try {
                    Intent intent3 = new Intent(MainActivity.this, ContentsActivity.class);
                    intent3.putExtra("type", "settings");
                    startActivity(intent3);
                } catch (Exception ex) {
                    logError(toString() + ":onOptionsItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_share: {
                try {
                    interstitial.launch(getShareIntent(MainActivity.this));
                } catch (Exception ex) {
                    logError(toString() + ":onOptionsItemSelected:" + ex.getMessage());
                }
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            // Only search intents are handled. The new intent is not passed to setIntent, so
            // getIntent() still returns the launching intent.
            super.onNewIntent(intent);
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                try {
                    //새창에서 호출
                    final Intent intentWeb = new Intent(MainActivity.this, ContentsActivity.class);
                    // The layout resource id travels as an int extra for ContentsActivity to
                    // inflate.
                    intentWeb.putExtra("layout", R.layout.fragment_container);
                    intentWeb.putExtra("type", "youtube");
                    Bundle ytBundle = new Bundle();
                    // The search text is stored under YouTubeFragment's query key, so the fragment
                    // opened in ContentsActivity can read it.
                    ytBundle.putString(YouTubeFragment.Companion.getQueryKey(),
                            intent.getStringExtra(SearchManager.QUERY));
                    intentWeb.putExtra("bundle", ytBundle);
                    interstitial.launch(intentWeb);
                } catch (Exception ex) {
                    logError(toString() + ":onNewIntent:" + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            logError(toString() + ":onNewIntent:" + ex.getMessage());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // Every branch is followed by closing the drawer, and returning true marks the tapped
            // item as selected.
            case R.id.nav_graphs: {
                try {
                    Intent statIntent = new Intent(MainActivity.this, ContentsActivity.class);
                    statIntent.putExtra("type", "analytics");
                    interstitial.launch(statIntent);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_shop: {
                // Unlike the other branches, this call has no try block of its own.
                PointManager.INSTANCE.showShop(MainActivity.this);
                break;
            }
            case R.id.nav_battle: {
                try {
                    Intent gpgsIntent = new Intent(MainActivity.this, ContentsActivity.class);
                    gpgsIntent.putExtra("type", "gpgs");
                    interstitial.launch(gpgsIntent);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_apps: {
                try {
                    Intent gamesIntent = new Intent(MainActivity.this, ContentsActivity.class);
                    gamesIntent.putExtra("type", "apps");
                    startActivity(gamesIntent);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_reset: {
                try {
                    // Shows the history confirmation with an empty third label, the system OK
                    // label and a null listener.
                    ConfirmDialogFragment resetDialog = new ConfirmDialogFragment();
                    resetDialog.showConfirm(getSupportFragmentManager(),
                            getString(R.string.dialog_title_history),
                            getString(R.string.dialog_msg_history), "",
                            getString(android.R.string.ok), null);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_resetshop: {
                try {
                    ConfirmDialogFragment resetDialog2 = new ConfirmDialogFragment();
                    resetDialog2.showConfirm(getSupportFragmentManager(),
                            getString(R.string.dialog_title_shop),
                            getString(R.string.dialog_msg_shop), "",
                            getString(android.R.string.ok), null);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_guide: {
                try {
                    GuideDialogFragment.instance.showGuide(getSupportFragmentManager(), false);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_share: {
                try {
                    interstitial.launch(getShareIntent(MainActivity.this));
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            // This item is only visible after the settings count has passed 7; see the creation
            // code.
            case R.id.nav_preference: {
                try {
                    SettingsPromptHelper.instance.showPrompt(getSupportFragmentManager());
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_settings: {
                try {
                    Intent settingIntent = new Intent(MainActivity.this, ContentsActivity.class);
                    settingIntent.putExtra("type", "settings");
                    startActivity(settingIntent);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_feedback: {
                try {
                    PedometerHelper.sendFeedbackForm(MainActivity.this);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_privacy: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.pedometer.example/index.php/Privacy_policy/android")));
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            case R.id.nav_eu: {
                try {
                    // Requests EU consent again on demand; the item is only visible while
                    // "preference.eu" is true.
                    AdManager.INSTANCE.requestEuConsent(MainActivity.this);
                } catch (Exception ex) {
                    logError(toString() + ":onNavigationItemSelected:" + ex.getMessage());
                }
                break;
            }
            default:
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise users who are not ad-free and are online see
        // the quit dialog, which finishes only on confirm, and everyone else finishes at once.
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                if (!AdManager.INSTANCE.isAdFree(MainActivity.this) && NetworkUtils.INSTANCE.isOnline(MainActivity.this)) {
                    QuitDialog.instance.showQuitDialog(getSupportFragmentManager(), new QuitDialog.QuitListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                finish();
                            } catch (Exception ex) {
                                logError(toString() + ":OnPositive:" + ex.getMessage());
                            }
                        }
                    });
                } else finish();
            }
        } catch (Exception ex) {
            // If anything above throws, the default back handling runs before the error is logged.
            super.onBackPressed();
            logError(toString() + ":onBackPressed:" + ex.getMessage());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prf, String key) {
        // Each key refreshes one piece of UI: the EU menu item, the mode button for the sensor or
        // mode keys, the points text, or the TTS icon. Other keys are ignored.
        try {
            if (key.equals("preference.eu")) {
                euMenuItem.setVisible(prf.getBoolean("preference.eu", false));
            } else if (key.equals(getString(R.string.preference_sensor)) ||
                    key.equals(getString(R.string.preference_mode))) {
                updateModeButton();
            }
            else if (key.equals(PointManager.INSTANCE.getPointKey())) {
                stepText.setText(getString(R.string.menu_steps,
                        PointManager.INSTANCE.getPoint(this)));
            }
            else if (key.equals(getString(R.string.preference_tts))) {
                updateTtsIcon(prf.getBoolean(key, false));
            }
        } catch (Exception ex) {
            logError(toString() + ":onSharedPreferenceChanged:" + ex.getMessage());
        }
    }

    /**
     * makeGooglePlayServicesAvailable lets the user install or update Play services when needed.
     * On success, on Q and above with the sensor preference on by default, it requests
     * POST_NOTIFICATIONS and then ACTIVITY_RECOGNITION, and only that second result reaches
     * callback. Below Q, or with the sensor preference off, callback is never invoked. On failure,
     * a dialog that cannot be cancelled offers the store page; choosing cancel switches to manual
     * mode.
     */
    public static void checkPlayServices(Activity activity, SharedPreferences prefs,
                                         PermissionRequester.PermissionCallback callback) {
        try {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            api.makeGooglePlayServicesAvailable(activity).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    try {
                        if (task.isSuccessful()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (prefs.getBoolean(activity.getString(R.string.preference_sensor), true))
                                    permissionRequester.requestPermission(
                                            Manifest.permission.POST_NOTIFICATIONS, false,
                                            activity.getString(R.string.rationale_permission),
                                            new PermissionRequester.PermissionCallback() {
                                                @Override
                                                public void onResult(boolean isGranted) {
                                                    requestActivityPermission(activity, callback, isGranted);
                                                }
                                            });
                            }
                        } else {
                            new AlertDialog.Builder(activity)
                                    .setTitle(android.R.string.dialog_alert_title)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setMessage(activity.getString(R.string.msg_no_gms))
                                    .setPositiveButton(android.R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int whichButton) {
                                                    try {
                                                        Intent market = new Intent(
                                                                Intent.ACTION_VIEW,
                                                                Uri.parse("market://details?id=com.google.android.gms"));
                                                        // setPackage limits the view intent to the Play
                                                        // Store app. If that app is missing, startActivity
                                                        // throws and the error is only logged.
                                                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                                        market.setPackage("com.android.vending");
                                                        activity.startActivity(market);
                                                    } catch (Exception ex) {
                                                        logError(toString() + ":onClick:" + ex.getMessage());
                                                    }
                                                }
                                            })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same path as a denied permission: the sensor
                                            // preference goes off and the manual-mode dialog
                                            // explains the fallback.
                                            prefs.edit().putBoolean(activity.getString(R.string.preference_sensor), false).apply();
                                            showManualDialog(activity);
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    } catch (Exception ex) {
                        logError(toString() + ":onComplete:" + ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            // The log tag has no toString() prefix because this is a static method.
            logError(":onStart:" + ex.getMessage());
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS on the same static permissionRequester as checkPlayServices, and
     * hands the outcome to the callback.
     */
    public static void requestNotificationPermission(Activity activity, SharedPreferences prefs,
                                                     PermissionRequester.PermissionCallback callback) {
        permissionRequester.requestPermission(Manifest.permission.POST_NOTIFICATIONS, false,
                activity.getString(R.string.permission_rationale_notification), callback);
    }

    /** Removes every notification the app shows. */
    public static void cancelNotifications(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    /**
     * The ACTIVITY_RECOGNITION request is made whatever the notification answer was, and callback
     * receives only this second result.
     */
    private static void requestActivityPermission(Activity activity,
                                                  PermissionRequester.PermissionCallback callback, boolean isGranted) {
        permissionRequester.requestPermission(Manifest.permission.ACTIVITY_RECOGNITION,
                false, activity.getString(R.string.rationale_permission2), callback);
    }

    /**
     * An information-only alert; OK just dismisses it, since AlertDialog buttons close the dialog
     * by default.
     */
    public static void showManualDialog(Context context) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(context.getString(R.string.msg_manual))
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    return;
                                }
                            })
                    .show();
        } catch (Exception ex) {
            logError(":ShowManualDialog:" + ex.getMessage());
        }
    }

    /**
     * With the sensor preference on (default true), only statusText shows. With it off, the mode
     * button shows and the current mode is announced by TTS. Example: mode true speaks
     * text_mode_usb and shows the USB icon with the label text_mode_pwr, which is the text the
     * other branch speaks; a tap flips the mode and re-enters here through the preference
     * listener.
     */
    private void updateModeButton() {
        try {
            if (prefs.getBoolean(getString(R.string.preference_sensor), true)) {
                modeButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
                modeButton.setVisibility(View.VISIBLE);
                if (prefs.getBoolean(getString(R.string.preference_mode), false)) {
                    TtsHelper.INSTANCE.speak(MainActivity.this, getString(R.string.text_mode_usb));
                    modeButton.setIconResource(R.drawable.ic_usb);
                    modeButton.setText(getString(R.string.text_mode_pwr));
                } else {
                    TtsHelper.INSTANCE.speak(MainActivity.this, getString(R.string.text_mode_pwr));
                    modeButton.setIconResource(R.drawable.ic_power);
                    modeButton.setText(getString(R.string.text_mode_usb));
                }
                // Set again on each call; setOnClickListener replaces the earlier listener.
                modeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            boolean state = prefs.getBoolean(getString(R.string.preference_mode), false);
                            prefs.edit().putBoolean(getString(R.string.preference_mode), !state).apply();
                        } catch (Exception ex) {
                            logError(toString() + ":onClick:" + ex.getMessage());
                        }
                    }
                });
            }
            // Runs in both branches, so every sensor or mode change also refreshes activity
            // recognition.
            updateActivityRecognition(MainActivity.this);
        } catch (Exception ex) {
            logError(toString() + ":SetMode:" + ex.getMessage());
        }
    }

    private void updateTtsIcon(boolean state) {
        try {
            // Only the on state is announced; switching off changes the icon silently.
            if (state){
                TtsHelper.INSTANCE.speak(MainActivity.this, getString(R.string.tts_enabled));
                ttsFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_speaker_on));
            }
            else ttsFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_speaker_off));
        } catch (Exception ex) {
            logError(toString() + ":SetTTS:" + ex.getMessage());
        }
    }

    //<editor-fold desc="GET / SET">
    public static Long getStep(MainActivity activity) {
        // Returns the ViewModel's PageStep as is, which is null if it has never been set.
        return activity.viewModel.PageStep.getValue();
    }

    public static Intent getShareIntent(MainActivity activity) {
        // 10000 is used when the stored goal string cannot be parsed. For example, "8000" gives
        // 8000, while "abc" throws NumberFormatException, which is logged, leaving 10000.
        int goal = 10000;
        try {
            goal = Integer.parseInt(activity.prefs.getString(
                    activity.getString(R.string.preference_goal_short),
                    activity.getString(R.string.default_goal)));
        } catch (Exception ex) {
            logError(":GetShareIntent:" + ex.getMessage());
        }
        try {
            Intent intent = new Intent(activity, ContentsActivity.class);
            intent.putExtra("type", "share");
            Bundle bundle = new Bundle();
            // Bundle keys start with a bare dot, unlike the broadcast keys, which are prefixed
            // with the package name. Any unset numeric Page value throws on unboxing and makes the
            // method return null.
            bundle.putLong(".data.step", activity.viewModel.PageStep.getValue());
            bundle.putDouble(".data.intensity", activity.viewModel.PageIntensity.getValue());
            bundle.putDouble(".data.distance", activity.viewModel.PageDistance.getValue());
            bundle.putLong(".data.time", activity.viewModel.PageTime.getValue());
            bundle.putString(".data.unit", activity.viewModel.Unit.getValue());
            bundle.putInt(".data.goal", goal);
            bundle.putString(".data.rank", activity.viewModel.MonthlyRank.getValue());
            bundle.putLong(".share.datetime", activity.viewModel.MainDateTime.getValue());
            intent.putExtra("bundle", bundle);
            return intent;
        } catch (Exception ex) {
            logError(":GetShareIntent:" + ex.getMessage());
            return null;
        }
    }
    //</editor-fold>
}
