/*
 * Shows one day's page of step data in a child ListFragment, where the "position" argument counts
 * days back from today (0 is today). onViewCreated fills the list with a header item on today's
 * page plus a goal item, and observes the shared Step value. Each onResume queries the Room step
 * table in a background ProgressTask and writes the rows into the day item. On today's page it
 * then re-attaches the goal preference listener, registers a local receiver whose type-1
 * broadcasts trigger reloads, and sends a type-1 command on the action the step services listen
 * for. onPause and onDestroyView undo the registrations.
 */
package com.bn.sketch.pedometer;

import app.pedometer.ui.HomeAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bn.sketch.ListFragment;
import com.bn.sketch.pedometer.Room.MainRoom;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashMap;

import app.ui2.InterstitialFragment;
import app.ui2.PedometerHelper;
import app.ui2.ProgressTask;

public class MainPageFragment extends InterstitialFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SharedPreferences prefs;
    private ListFragment listFragment=null;
    /**
     * Registered only on today's page after a load started from onResume, and unregistered in
     * onPause and onDestroyView.
     */
    private BroadcastReceiver AlarmReceiver = new RefreshReceiver2();
    /**
     * Serialises this fragment's background queries when one load starts before the previous one
     * has finished.
     */
    private Object lock = new Object();

    /**
     * position is days before today; listIdx is the list index of the day item, 1 on today's page
     * where a header takes index 0, otherwise 0.
     */
    private int position=0, listIdx=0;

    public MainViewModel viewModel;

    private class RefreshReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 1 reloads, and it passes false so the receiver is not registered again; a
            // missing type defaults to 2 and is ignored.
            int type = intent.getIntExtra(context.getPackageName() + ".receive.type", 2);
            switch (type) {
                case 1:
                    try {
                        loadStepHistory(false);
                        break;
                    } catch (Exception e) {
                        PedometerHelper.logError(this.toString() + ":onReceive:" + e.getMessage());
                    }
            }
        }
    }

    private void loadStepHistory(boolean rcvActivate) {
        try {
            // Detached while loading; onResult re-attaches it only on today's page and only when
            // the query returned a result.
            prefs.unregisterOnSharedPreferenceChangeListener(this);

            new ProgressTask(getContext(), false, new ProgressTask.Worker2() {
                @Override
                public Object doInBackground(Object... params) {

                    synchronized (lock) {
                        try {
                            Calendar c = Calendar.getInstance();
                            // Moves back position days while keeping the current time of day, e.g.
                            // position 2 lands two days ago; select is that day as year-month-day
                            // with month and day padded to two digits.
                            c.add(Calendar.DAY_OF_YEAR, position * -1);
                            String select = String.format("%d-%02d-%02d", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));

                            Calendar dayBegin = Calendar.getInstance();
                            dayBegin.setTimeInMillis(c.getTimeInMillis());
                            // The upper bound is one day past c at the same time of day, not at
                            // midnight.
                            dayBegin.add(Calendar.DAY_OF_YEAR, 1);

                            // SQLite's date() goes back eight days from the selected date and
                            // strftime('%s') turns that midnight into Unix seconds, read as UTC;
                            // multiplying by 1000 matches s_date in milliseconds, so rows run from
                            // that midnight up to the bound set below.
                            String srchQry = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('" + select + "', '-8 days'))";
                            srchQry += " and s_date < " + dayBegin.getTimeInMillis() + ";";

                            return MainRoom.getInstance(getContext()).getStepDao().query(new SimpleSQLiteQuery(srchQry));
                        } catch (Exception e) {
                            PedometerHelper.logError(this.toString() + ":NormalAsyncTaskRun:" + e.getMessage());
                            // null tells onResult to skip the list update and the listener
                            // re-attachment.
                            return null;
                        }
                    }
                }

                @Override
                public void onResult(Object result) {
                    try {
                        if(result != null) {
                            if (listFragment != null) {
                                // type is set without a refresh and data with one, so the item
                                // redraws once; goal and step updates use the same pair of calls.
                                listFragment.updateItem(listIdx, "type", "data", false);
                                listFragment.updateItem(listIdx, "data", result, true);
                            }
                            if(position < 1)
                                prefs.registerOnSharedPreferenceChangeListener(MainPageFragment.this);
                        }

                        // Runs even when the query failed, but only for loads from onResume, so a
                        // reload started by the receiver does not register it twice.
                        if (position < 1 && rcvActivate) {
                            IntentFilter actionFilter = new IntentFilter(getContext().getPackageName() + ".receive.action");
                            actionFilter.addCategory(Intent.CATEGORY_DEFAULT);
                            LocalBroadcastManager.getInstance(getContext()).registerReceiver(AlarmReceiver, actionFilter);

                            Intent intent = new Intent();
                            intent.setAction(getContext().getPackageName() + ".command.action");
                            intent.putExtra(getContext().getPackageName() + ".command.type", 1);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Command type 1 on ".command.action" reaches the ActionReceiver that
                            // AutomaticService and ManualService register for that action while
                            // tracking.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        }
                    } catch (Exception ex) {
                        PedometerHelper.logError(this.toString() + ":NormalAsyncTaskOnFinish:" + ex.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":LoadDBHour:" + e.getMessage());
        }
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args){
        super.dump(prefix, fd, writer, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_page, container, false);

        try {
            // Missing arguments throw here, leaving position at 0 and viewModel null; the observe
            // call in onViewCreated then throws too and is logged.
            position = getArguments().getInt("position");
            // Scoped to the activity, so every page and the activity share the same values.
            viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        } catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onCreateView:" + e.getMessage());
        }

        return rootView;
    }

    /**
     * LiveData.setValue must run on the main thread.
     */
    public void updateToday(long pageStep, double pageDistance, double pageIntensity, long pageTime){
        try {
            viewModel.PageIntensity.setValue(pageIntensity);
            viewModel.PageDistance.setValue(pageDistance);
            viewModel.PageTime.setValue(pageTime);
            viewModel.PageStep.setValue(pageStep);
        } catch (Exception e) {
            PedometerHelper.logError(this.toString() + ":UpdateToday:" + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(AlarmReceiver);

            prefs.unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onDestroy:" + e.getMessage());
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadStepHistory(true);
    }

    @Override
    public void onPause() {
        try {
            // onResume registers the receiver again on the today page.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(AlarmReceiver);
        } catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onPause:" + e.getMessage());
        }
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // A null key makes equals throw; the outer catch logs it.
            if (key.equals(getString(R.string.setting_goal))) {
                if (listFragment != null) {
                    listFragment.updateItem(listIdx, "type", "goal", false);
                    try {
                        // A setting that is not a number falls back to the default resource value.
                        listFragment.updateItem(listIdx, "goal", Integer.parseInt(sharedPreferences.getString(key, getString(R.string.setting_goal_default))), true);
                    } catch (Exception ex) {
                        listFragment.updateItem(listIdx, "goal", Integer.parseInt(getString(R.string.setting_goal_default)), true);
                        PedometerHelper.logError(this.toString() + ":" + ex.getMessage());
                    }
                }
            }
        } catch (Exception ex){
            PedometerHelper.logError(this.toString() + ":onSharedPreferenceChanged:" + ex.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        try {
            // If no child fragment carries this tag, listFragment is null, the next line throws
            // and the list stays empty; later updates check for null.
            listFragment = (ListFragment) getChildFragmentManager().findFragmentByTag("main_page_list");
            listFragment.setAdapter(new HomeAdapter(MainPageFragment.this));
            listFragment.clearItems();

            HashMap<String, Object> data;
            if(position < 1) {
                data = new HashMap<>();
                data.put("adapter.type", 1);
                listFragment.addItem(data, true);
                listIdx=1;
             }

            data = new HashMap<>();
            data.put("adapter.type", 0);
            data.put("type", "goal");
            data.put("day", position);
            data.put("step", 0L);
            try {
                data.put("goal", Integer.parseInt(prefs.getString(getString(R.string.setting_goal), getString(R.string.setting_goal_default))));
            } catch (Exception e){
                data.put("goal", Integer.parseInt(getString(R.string.setting_goal_default)));
                PedometerHelper.logError(this.toString() + ":onViewCreated:" + e.getMessage());
            }

            listFragment.addItem(data, true);
        } catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + e.getMessage());
        }

        try {
            // Bound to the view lifecycle, so the observer is removed when the view is destroyed.
            viewModel.Step.observe(getViewLifecycleOwner(), new Observer<Long>() {
                @Override
                public void onChanged(Long step) {
                    try {
                        if (step != null) {
                            if (listFragment != null) {
                                listFragment.updateItem(listIdx, "type", "step", false);
                                listFragment.updateItem(listIdx, "step", step, true);
                            }
                        }
                    } catch (Exception e){
                        PedometerHelper.logError(this.toString() + ":onChanged:" + e.getMessage());
                    }
                }
            });
        } catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + e.getMessage());
        }
    }
}
