/*
 * Hosts the chart section with a bottom navigation bar bound to the nested chart NavController. It
 * stores an optional ".type" argument in a static field that AnalyticsCompareFragment reads to
 * preselect its spinner.
 */
package com.bn.sketch.pedometer.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bn.sketch.pedometer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.navigation.ui.NavigationUI;

import app.ui2.PedometerHelper;

public class AnalyticsFragment extends Fragment {
    /**
     * This field is static, so the value is shared by every instance and remains after the view is
     * destroyed. It is reset on each onViewCreated.
     */
    private static int selectedType = -1;

    public static int getSelectedType(){
        return selectedType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_analytic, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            Bundle bn = getArguments();
            if (bn!=null) {
                // Bundle.getInt returns 0 when the key is absent, so any arguments bundle without
                // ".type" selects the first chart type.
                selectedType = bn.getInt(".type");
            }else{
                selectedType = -1;
            }

            // The controller is looked up from the activity, so the nested host must already be in
            // the layout when this runs.
            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_chart_navigation);
            final BottomNavigationView navView = view.findViewById(R.id.navigation_chart);
            NavigationUI.setupWithNavController(navView, navController);
            // This replaces the item listener that setupWithNavController installs, and the bar
            // highlights an item only when navigation to it succeeds.
            navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    return NavigationUI.onNavDestinationSelected(item, navController);
                }
            });

        }catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onCreate:" + e.getMessage());
        }
    }
}
