/*
 * Shows the app's settings screen from an XML preference resource and keeps the titles of its
 * entries in step with the stored values. onCreatePreferences looks up the entries, attaches click
 * handlers for weight, step goal, backup and restore, and fills in the first titles. While it is
 * registered, onSharedPreferenceChanged refreshes those titles, speaks feedback through TtsHelper
 * and starts side effects when a matched key changes. Backup and restore first ask for a storage
 * permission. They then either reuse the file URI recorded in the last-backup JSON or open the
 * system document picker, and hand the URI to DatabaseBackup tasks. The listener is registered in
 * onResume and removed in onDestroyView.
 */
package com.bn.sketch.pedometer.Sub;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.bn.sketch.pedometer.MainActivity;
import com.bn.sketch.pedometer.Nudge.AINudge;
import com.bn.sketch.pedometer.R;

import org.json.JSONObject;

import app.ui2.ActivityResultFragment;
import app.ui2.ConfirmDialogFragment;
import app.ui2.DatabaseBackup;
import app.ui2.PedometerHelper;
import app.ui2.PermissionRequester;
import app.ui2.AutostartHelper;
import app.ui2.TextInputFragment;
import app.ui2.TtsHelper;
import androidx.activity.result.ActivityResult;

/**
 * Extends ActivityResultFragment to get startForResult, and listens to the shared preferences
 * itself. Values written by its own dialogs and callbacks therefore come back through
 * onSharedPreferenceChanged, which redraws the visible titles.
 */
public class SettingsFragment extends ActivityResultFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreatePreferences from the preference manager. The backup and restore helpers and
     * the dialog callbacks read it later, so they rely on that method having run.
     */
    private SharedPreferences preferences;
    private Preference backupPreference;
    private Preference reminderPreference;
    private Preference weightPreference;
    private ListPreference unitPreference;
    /**
     * Created in onViewCreated, after onCreatePreferences has attached the click handlers that use
     * it. It stays null if construction throws, which is why onDestroyView checks it before
     * unregistering.
     */
    private PermissionRequester permissionHelper;
    private SwitchPreferenceCompat notificationSwitch;
    /**
     * Switch stored under nudge_preference, although its checked state is driven from the separate
     * nudge_enabled value.
     */
    private SwitchPreferenceCompat nudgeSwitch;

    /**
     * Volume slider that is configured in onCreatePreferences but kept hidden.
     */
    private SeekBarPreference seekBarPreference;

    /**
     * Starts a backup into the URI returned by the document picker and passes null as the
     * completion callback, so no failure dialog follows on this path. If the picker returns no
     * Intent, data.getData() throws inside the try and the error is only logged. A null URI is
     * skipped.
     */
    private void onBackupFileChosen(Intent data) {

        try {
            Uri uri = data.getData();

            if (uri != null) {

                new DatabaseBackup.BackupTask(requireContext(), uri, null);
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":Backup:" + e.getMessage());
        }
    }

    /**
     * Restores from the picked URI in the same way as onBackupFileChosen, with a null callback. A
     * missing Intent is caught and logged, and a null URI is skipped.
     */
    private void onRestoreFileChosen(Intent data) {

        try {
            Uri uri = data.getData();
            if (uri != null) {

                new DatabaseBackup.RestoreTask(requireContext(), uri, null);
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":Restore:" + e.getMessage());
        }
    }

    /**
     * Decides where a backup goes. The last backup is stored as a JSON string under the
     * backup_last key, with the target URI in backup.file. If nothing is stored or parsing fails,
     * uri stays null and the picker opens directly. With a known URI the user is asked to choose:
     * the positive handler opens the picker for a new file, and the negative handler writes
     * straight to the previous URI.
     */
    private void chooseBackupDestination() {

        Uri uri = null;

        try {
            // With no stored value, getString returns null and the JSONObject constructor throws.
            // The catch logs this and leaves uri null.
            JSONObject json = new JSONObject(preferences.getString(getString(R.string.backup_last), null));
            uri = Uri.parse((String) json.get("backup.file"));
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":GetBackupFile:" + e.getMessage());
        }

        try {
            if (uri != null) {
                // Copied into a local that is never reassigned, so the anonymous listeners below
                // can capture it. uri itself is reassigned above and cannot be captured.
                Uri backupUri = uri;

                // A previous backup file exists: pick a new file or write to the previous one
                new ConfirmDialogFragment().showConfirm(getParentFragmentManager(), getString(R.string.confirm), "", getString(R.string.backup), getString(R.string.pick), new ConfirmDialogFragment.ConfirmListener() {
                    @Override
                    public void onPositive() {

                        try {
                            // ACTION_CREATE_DOCUMENT lets the user name a new file.
                            // CATEGORY_OPENABLE limits the choice to documents that can be opened
                            // as streams, and the MIME type and suggested title preset the new
                            // file.
                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("application/x-sqlite3");

                            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.backup_file));

                            startForResult(intent, new ResultListener() {
                                @Override
                                public void onResult(ActivityResult result) {

                                    // Only the result object is checked for null here; its Intent
                                    // may still be null, and onBackupFileChosen handles that case
                                    // by catching and logging.
                                    if (result != null) {
                                        onBackupFileChosen(result.getData());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            PedometerHelper.logError(toString() + ":Positive:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onNegative() {

                        try {
                            // Writes again to the previously used file. The callback reports
                            // whether the task finished, and only a false result brings up the
                            // error dialog.
                            new DatabaseBackup.BackupTask(requireContext(), backupUri, new DatabaseBackup.BackupTask.BackupCallback() {
                                @Override
                                public void onResult(boolean finished) {

                                    if (!finished) {

                                        try {
                                            // On failure, the retry handler does not reuse the old
                                            // URI; it opens the picker so a different file can be
                                            // chosen. Cancel and dismiss do nothing.
                                            new ConfirmDialogFragment().showConfirm(getParentFragmentManager(), getString(R.string.error), getString(R.string.if_this_message_is_displayed_multiple_times_try_restarting_your_device), getString(R.string.retry), getString(R.string.cancel), new ConfirmDialogFragment.ConfirmListener() {
                                                @Override
                                                public void onPositive() {

                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                        intent.setType("application/x-sqlite3");

                                                        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.backup_file));

                                                        startForResult(intent, new ResultListener() {
                                                            @Override
                                                            public void onResult(ActivityResult result) {

                                                                if (result != null) {
                                                                    onBackupFileChosen(result.getData());
                                                                }
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        PedometerHelper.logError(toString() + ":Positive:" + e.getMessage());
                                                    }
                                                }

                                                @Override
                                                public void onNegative() {

                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });
                                        } catch (Exception e) {
                                            PedometerHelper.logError(toString() + ":OnFinish:" + e.getMessage());
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            PedometerHelper.logError(toString() + ":Negative:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                // No previous backup is recorded, so the picker opens straight away.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/x-sqlite3");

                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.backup_file));

                startForResult(intent, new ResultListener() {
                    @Override
                    public void onResult(ActivityResult result) {

                        if (result != null) {
                            onBackupFileChosen(result.getData());
                        }
                    }
                });
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":GetBackupFile:" + e.getMessage());
        }
    }

    /**
     * Restores from the file recorded by the last backup, when one is stored, without asking the
     * user first. Only when that restore reports failure does the user get a retry, which opens
     * the document picker. With no recorded file, the picker opens at once.
     */
    private void chooseRestoreFile() {

        Uri uri = null;

        try {
            JSONObject json = new JSONObject(preferences.getString(getString(R.string.backup_last), null));
            uri = Uri.parse((String) json.get("backup.file"));
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":RestoreFile:" + e.getMessage());
        }

        try {
            if (uri != null) {

                // The finished flag decides whether the retry dialog appears. When it is true,
                // nothing more happens here.
                new DatabaseBackup.RestoreTask(requireContext(), uri, new DatabaseBackup.RestoreTask.RestoreCallback() {
                    @Override
                    public void onResult(boolean finished) {

                        if (!finished) {

                            try {
                                new ConfirmDialogFragment().showConfirm(getParentFragmentManager(), getString(R.string.error), getString(R.string.if_this_message_is_displayed_multiple_times_try_restarting_your_device), getString(R.string.retry), getString(R.string.cancel), new ConfirmDialogFragment.ConfirmListener() {
                                    @Override
                                    public void onPositive() {

                                        try {
                                            // ACTION_OPEN_DOCUMENT selects an existing file,
                                            // filtered by the same SQLite MIME type that backups
                                            // are written with.
                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            intent.setType("application/x-sqlite3");

                                            startForResult(intent, new ResultListener() {
                                                @Override
                                                public void onResult(ActivityResult result) {

                                                    if (result != null) {
                                                        onRestoreFileChosen(result.getData());
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            PedometerHelper.logError(toString() + ":Positive:" + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onNegative() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                            } catch (Exception e) {
                                PedometerHelper.logError(toString() + ":OnFinish:" + e.getMessage());
                            }
                        }
                    }
                });
            } else {
                // Same picker as the retry path, used when no backup URI was recorded.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/x-sqlite3");

                startForResult(intent, new ResultListener() {
                    @Override
                    public void onResult(ActivityResult result) {

                        if (result != null) {
                            onRestoreFileChosen(result.getData());
                        }
                    }
                });
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":RestoreFile:" + e.getMessage());
        }
    }

    /**
     * Any value below 1 shows the "never" text, including the 0 that callers pass as a fallback.
     * For example, 0 and -5 both show "never", while a positive millisecond timestamp is formatted
     * as a date with the year.
     */
    private void updateLastBackupSummary(long lastBackup) {

        try {
            if (lastBackup < 1) {
                backupPreference.setSummary(getString(R.string.last_backed_up, getString(R.string.never)));
            } else {
                backupPreference.setSummary(getString(R.string.last_backed_up, DateUtils.formatDateTime(getContext(), lastBackup, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Puts the goal into the title rather than the summary. For example, a goal of 10000 gives the
     * reminder text followed by the at_x_steps text formatted with 10000.
     */
    private void updateReminderSummary(int goal) {

        try {
            reminderPreference.setTitle(getString(R.string.reminder) + getString(R.string.at_x_steps, goal));
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Prefixes the notifications title with the enabled or disabled word. Callers pass the stored
     * value, which defaults to true.
     */
    private void updateNotificationSummary(boolean notify) {

        if (notify) {
            notificationSwitch.setTitle(getString(R.string.enabled) + " " + getString(R.string.notifications));
        } else {
            notificationSwitch.setTitle(getString(R.string.disabled) + " " + getString(R.string.notifications));
        }
    }

    /**
     * Refreshes both the unit title and the weight title, because the weight title carries the
     * unit suffix. Metric uses index 0 of the summary array and kg; imperial uses index 1 and lb.
     * Any other unit string leaves both titles unchanged. The stored weight number is shown as it
     * is under either unit.
     */
    private void updateUnitSummary(String unit) {

        if (unit.equals(getString(R.string.metric))) {
            unitPreference.setTitle(getResources().getStringArray(R.array.summary)[0]);

            try {
                // The weight is stored as a string and parsed as an int, so "73" gives ": 73 kg".
                // A non-integer string throws NumberFormatException, and the catch shows the
                // default weight instead.
                weightPreference.setTitle(getString(R.string.weight_label) + String.format(": %d kg", Integer.parseInt(getPreferenceManager().getSharedPreferences().getString(getString(R.string.weight_preference), getString(R.string.weight_default)))));
            } catch (Exception e) {
                weightPreference.setTitle(getString(R.string.weight_label) + String.format(": %d kg", Integer.parseInt(getString(R.string.weight_default))));
                PedometerHelper.logError(this.toString() + ":" + e.getMessage());
            }
        } else if (unit.equals(getString(R.string.imperial))) {
            unitPreference.setTitle(getResources().getStringArray(R.array.summary)[1]);

            try {
                weightPreference.setTitle(getString(R.string.weight_label) + String.format(": %d lb", Integer.parseInt(getPreferenceManager().getSharedPreferences().getString(getString(R.string.weight_preference), getString(R.string.weight_default)))));
            } catch (Exception e) {
                weightPreference.setTitle(getString(R.string.weight_label) + String.format(": %d lb", Integer.parseInt(getString(R.string.weight_default))));
                PedometerHelper.logError(this.toString() + ":" + e.getMessage());
            }
        }
    }

    /**
     * Undoes the registrations made in onViewCreated and onResume before the superclass tears the
     * view down. The listener branches call requireContext and update preference objects, and
     * those calls need a live fragment.
     */
    @Override
    public void onDestroyView() {

        try {
            if (permissionHelper != null) {
                permissionHelper.unregister();
            }
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
        super.onDestroyView();
    }

    /**
     * Registers this fragment as the listener on every resume. It is removed only in
     * onDestroyView, so changes made while the fragment is paused still reach
     * onSharedPreferenceChanged.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
    }

    /**
     * Dispatches on the changed key, and each branch re-reads its own value. A null key makes
     * key.equals throw; the outer catch logs that, as it does any other failure in a branch.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

        try {
            // A weight change also rebuilds the unit summary, because updateUnitSummary is what
            // writes the weight title.
            if (key.equals(getString(R.string.units_preference)) || key.equals(getString(R.string.weight_preference))) {
                updateUnitSummary(preferences.getString(getString(R.string.units_preference), getString(R.string.metric)));
            } else if (key.equals(getString(R.string.reminder_preference))) {

                try {
                    // A stored goal that is not an integer, for example "12.5", falls back to the
                    // default goal for the title.
                    updateReminderSummary(Integer.parseInt(preferences.getString(getString(R.string.reminder_preference), getString(R.string.reminder_default))));
                } catch (Exception e) {
                    updateReminderSummary(Integer.parseInt(getString(R.string.reminder_default)));
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }
            } else if (key.equals(getString(R.string.backup_last))) {
                try {
                    // The cast needs backup.last to be held as a Long. Any other type, or a
                    // missing entry, throws and the summary falls back to "never".
                    JSONObject json = new JSONObject(preferences.getString(getString(R.string.backup_last), null));
                    updateLastBackupSummary((Long) json.get("backup.last"));
                } catch (Exception e) {
                    updateLastBackupSummary(0);
                    PedometerHelper.logError(this.toString() + ":onCreatePreferences:" + e.getMessage());
                }
            } else if (key.equals(getString(R.string.notification_preference))) {

                // The title is refreshed from the stored value first, before any permission
                // outcome is known.
                updateNotificationSummary(this.preferences.getBoolean(getString(R.string.notification_preference), true));

                if (preferences.getBoolean(key, true)) {
                    TtsHelper.INSTANCE.speak(requireContext(), getString(R.string.enabled) + " " + getString(R.string.notifications));
                    // Turning notifications on also writes false under the nag preference, then
                    // asks for notification permission through MainActivity.
                    preferences.edit().putBoolean(getString(R.string.nag_preference), false).apply();
                    MainActivity.requestNotificationPermission(getActivity(), this.preferences, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {

                            try {
                                if (granted) {
                                    updateNotificationSummary(SettingsFragment.this.preferences.getBoolean(getString(R.string.notification_preference), true));
                                    PedometerHelper.updateActivityRecognition(getActivity().getApplicationContext());
                                } else {
                                    // On refusal, the notification value is written back to false.
                                    // While the listener is registered, that write re-enters this
                                    // method in the disabled branch.
                                    // MainActivity.cancelNotifications is also called.
                                    SettingsFragment.this.preferences.edit().putBoolean(getString(R.string.notification_preference), false).apply();
                                    MainActivity.cancelNotifications(requireContext());
                                }
                            } catch (Exception e) {
                                PedometerHelper.logError(toString() + ":Result:" + e.getMessage());
                            }
                        }
                    });
                } else {
                    // The disabled branch speaks the disabled message and calls
                    // updateActivityRecognition, just as the granted path does.
                    TtsHelper.INSTANCE.speak(requireContext(), getString(R.string.disabled) + " " + getString(R.string.notifications));
                    PedometerHelper.updateActivityRecognition(requireContext());
                }
            } else if (key.equals(getString(R.string.sound_preference))) {
                TtsHelper.INSTANCE.speak(requireContext(), getString(R.string.sound_preference_message));
            } else if (key.equals(getString(R.string.nudge_enabled))) {
                // The schedule is rebuilt on every nudge_enabled change, before the visible switch
                // is brought in line with the new value.
                AINudge.INSTANCE.setSchedule(requireContext());

                if (preferences.getBoolean(key, true)) {
                    TtsHelper.INSTANCE.speak(requireContext(), getString(R.string.nudges_enabled));
                    // setChecked stores the new value under nudge_preference when it differs from
                    // the current one. That can fire this listener again for that key and speak
                    // the swipe hint.
                    nudgeSwitch.setChecked(true);
                } else {
                    TtsHelper.INSTANCE.speak(requireContext(), getString(R.string.nudges_disabled));
                    nudgeSwitch.setChecked(false);
                }
            } else if (key.equals(getString(R.string.nudge_preference))) {
                // Only switching the nudge preference on gives spoken feedback; switching it off
                // is silent.
                if (preferences.getBoolean(key, true)) {
                    TtsHelper.INSTANCE.speak(requireContext(), getString(R.string.swipe_from_right));
                }
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }
    }

    /**
     * The permission requester is built from the hosting activity here. The preference click
     * handlers already exist by this point, but they only reach the requester when an entry is
     * clicked.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        try {
            permissionHelper = new PermissionRequester(requireActivity());
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + e.getMessage());
        }
    }

    /**
     * Inflates the preference tree, then looks up each entry and attaches its behaviour. The title
     * updates near the end depend on the fields assigned before them, so the order of lookups
     * matters.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.root_preferences);

        try {
            // When the helper offers no intent, the whole device settings category is hidden.
            // Otherwise the heart rate settings entry launches that intent.
            Intent settingsIntent = AutostartHelper.INSTANCE.autostartIntent(getContext());
            if (settingsIntent != null) {
                findPreference(getString(R.string.heart_rate_settings_preference)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(settingsIntent);
                        // Returning false leaves the click unconsumed, so the preference's default
                        // click handling still runs afterwards.
                        return false;
                    }
                });
            } else {
                ((PreferenceCategory) findPreference(getString(R.string.device_settings))).setVisible(false);
            }
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":onCreatePreferences:" + e.getMessage());
        }

        // Notification channel settings exist only from Android 8.0
        Preference notificationChannelsPreference = findPreference(getString(R.string.notification_channels_preference));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelsPreference.setVisible(true);
            notificationChannelsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    try {
                        // Opens the system settings page for a single notification channel of this
                        // app, identified by the fixed channel id passed below.
                        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName())
                                .putExtra(Settings.EXTRA_CHANNEL_ID, "bg");
                        startActivity(intent);
                    } catch (Exception e) {
                        PedometerHelper.logError(toString() + ":onPreferenceClick:" + e.getMessage());
                    }
                    return false;
                }
            });
        } else {
            notificationChannelsPreference.setVisible(false);
        }

        // Assigned here, before the setup code below and the helpers it calls first read the
        // field.
        preferences = getPreferenceManager().getSharedPreferences();

        seekBarPreference = findPreference(getString(R.string.volume_preference));
        // The slider allows 50 to 100 in steps of 10 (50, 60 and so on up to 100), starting at the
        // stored volume or 100. It is then hidden, so it stays configured but is not shown.
        seekBarPreference.setMin(50);
        seekBarPreference.setMax(100);
        seekBarPreference.setValue(preferences.getInt(getString(R.string.volume_preference), 100));
        seekBarPreference.setSeekBarIncrement(10);
        seekBarPreference.setShowSeekBarValue(true);
        seekBarPreference.setVisible(false);

        notificationSwitch = findPreference(getString(R.string.notification_preference));

        unitPreference = findPreference(getString(R.string.units_preference));

        weightPreference = findPreference(getString(R.string.weight_preference));
        weightPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {
                    new TextInputFragment().showInput(getParentFragmentManager(), getString(R.string.weight_label), preferences.getString(getString(R.string.weight_preference), getString(R.string.weight_default)), 2, new TextInputFragment.TextEntryListener() {
                        @Override
                        public void onTextEntered(String value) {

                            try {
                                // Accepts any number of at least 1 and stores it rounded, as a
                                // string. For example, "72.6" becomes "73" and "0.5" is ignored,
                                // while non-numeric text throws and is only logged. The write
                                // fires onSharedPreferenceChanged, which redraws the weight title.
                                if (value.length() > 0 && Float.parseFloat(value) >= 1) {
                                    preferences.edit().putString(getString(R.string.weight_preference), "" + Math.round(Float.parseFloat(value))).apply();

                                }
                            } catch (Exception e) {
                                PedometerHelper.logError(this.toString() + ":Save:" + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }

                return false;
            }
        });

        reminderPreference = findPreference(getString(R.string.reminder_preference));
        reminderPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {
                    new TextInputFragment().showInput(getParentFragmentManager(), getString(R.string.goal), preferences.getString(getString(R.string.reminder_preference), getString(R.string.reminder_default)), 2, new TextInputFragment.TextEntryListener() {
                        @Override
                        public void onTextEntered(String value) {

                            try {
                                // The goal must be a whole number of at least 1. "8000" is stored
                                // as typed and also passed to AINudge.saveGoal, "0" is ignored,
                                // and "8000.5" throws and is only logged.
                                if (value.length() > 0 && Integer.parseInt(value) >= 1) {
                                    preferences.edit().putString(getString(R.string.reminder_preference), value).apply();
                                    AINudge.INSTANCE.saveGoal(requireContext(), value);
                                }
                            } catch (Exception e) {
                                PedometerHelper.logError(this.toString() + ":Save:" + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }

                return false;
            }
        });

        nudgeSwitch = findPreference(getString(R.string.nudge_preference));
        // The switch shown is keyed by nudge_preference, but its starting state comes from
        // nudge_enabled, which defaults to on.
        if (preferences.getBoolean(getString(R.string.nudge_enabled), true)) {
            nudgeSwitch.setChecked(true);
        } else {
            nudgeSwitch.setChecked(false);
        }

        // These calls use notificationSwitch, unitPreference and weightPreference, all of which
        // are looked up above.
        updateNotificationSummary(preferences.getBoolean(getString(R.string.notification_preference), true));
        updateUnitSummary(preferences.getString(getString(R.string.units_preference), getString(R.string.metric)));

        try {
            updateReminderSummary(Integer.parseInt(preferences.getString(getString(R.string.reminder_preference), getString(R.string.reminder_default))));
        } catch (Exception e) {
            updateReminderSummary(Integer.parseInt(getString(R.string.reminder_default)));
            PedometerHelper.logError(this.toString() + ":" + e.getMessage());
        }

        backupPreference = findPreference(getString(R.string.backup_last));
        backupPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {
                    // A backup first asks for READ_EXTERNAL_STORAGE and continues only if it is
                    // granted. A refusal does nothing further here.
                    permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, false, getString(R.string.storage_permission_message), new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {

                            if (granted) {
                                chooseBackupDestination();
                            }
                        }
                    });
                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }

                return false;
            }
        });

        findPreference(getString(R.string.restore_preference)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {
                    // A restore goes through the same permission gate before a file is chosen.
                    permissionHelper.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, false, getString(R.string.storage_permission_message), new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {

                            if (granted) {
                                chooseRestoreFile();
                            }
                        }
                    });
                } catch (Exception e) {
                    PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                }

                return false;
            }
        });

        try {
            // Runs after backupPreference is assigned, because updateLastBackupSummary writes to
            // it. A missing or malformed record shows "never".
            JSONObject json = new JSONObject(preferences.getString(getString(R.string.backup_last), null));
            updateLastBackupSummary((Long) json.get("backup.last"));
        } catch (Exception e) {
            updateLastBackupSummary(0);
            PedometerHelper.logError(this.toString() + ":onCreatePreferences:" + e.getMessage());
        }
    }
}
