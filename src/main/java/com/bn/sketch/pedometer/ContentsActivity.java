/*
 * Opens one screen inside a navigation host, chosen by the "type" string extra of the launching
 * intent. setupViews logs an analytics event for the type. Each case then sets the title, reads it
 * aloud through TtsHelper and navigates to its destination, forwarding the "bundle" extra where
 * the destination takes one. The youtube case instead wires a SearchView to this activity, and
 * onNewIntent later feeds submitted search queries to YouTubeFragment while type is still youtube.
 * Failures in either method are logged, not thrown.
 */
package com.bn.sketch.pedometer;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bn.sketch.pedometer.YouTube.YouTubeFragment;

import app.ui2.AnalyticsLogger;
import app.ui2.BaseActivity;
import app.ui2.PedometerHelper;
import app.ui2.TtsHelper;

public class ContentsActivity extends BaseActivity {
    /**
     * The default is overwritten by the intent extra in setupViews; a missing extra leaves it
     * null, and switching on a null String throws NullPointerException, which the outer catch
     * logs, so no screen is opened.
     */
    private String type = "share";
    private SearchView searchView;

    @Override
    protected void setupViews(LifecycleOwner viewLifecycleOwner) {
        try {
            Intent intent = getIntent();
            type = intent.getStringExtra("type");

            super.setupViews(viewLifecycleOwner);

            NavController nc = Navigation.findNavController(this, R.id.navi_contents_host_fragment);
            // Logged before the switch, so even a type with no matching case is recorded.
            AnalyticsLogger.INSTANCE.logEventWithContentType(getString(R.string.activity_contents), type);

            // An unmatched type leaves the title unchanged and navigates nowhere.
            switch (type) {
                case "share":
                    setTitle(getString(R.string.txt_analytics_share));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_analytics_share));
                    // getBundleExtra returns null when the extra is absent; the destination then
                    // gets no arguments.
                    nc.navigate(R.id.navi_share, intent.getBundleExtra("bundle"));
                    break;

                case "analytics":
                    setTitle(getString(R.string.txt_analytics_summary));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_analytics_summary));
                    nc.navigate(R.id.navi_chart, intent.getBundleExtra("bundle"));
                    break;

                case "youtube":
                    // The youtube screen shows no title and speaks nothing; the search view takes
                    // its place.
                    setTitle("");
                    try {
                        // Kept in a field so onNewIntent can update the hint after each search.
                        searchView = findViewById(R.id.navi_youtube_search_view);
                        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                        // Binds the widget to this activity's searchable configuration, so a
                        // submitted query that arrives back here as ACTION_SEARCH is handled by
                        // onNewIntent.
                        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                        searchView.setQueryRefinementEnabled(true);
                        searchView.setSubmitButtonEnabled(true);
                        Bundle bundle = intent.getBundleExtra("bundle");
                        // A missing bundle throws here and is caught by the inner catch, so the
                        // youtube destination is never opened but the activity stays up.
                        searchView.setQueryHint(bundle.getString(YouTubeFragment.Companion.getQueryKey()));
                        nc.navigate(R.id.navi_youtube, bundle);
                    } catch(Exception e){
                        PedometerHelper.logError(this.toString() + ":" + e.getMessage());
                    }
                    break;

                case "gpgs":
                    setTitle(getString(R.string.txt_gpgs));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_gpgs));
                    // This and the cases below pass no arguments to their destination.
                    nc.navigate(R.id.navi_gpgs, null);
                    break;

                case "health.record":
                    setTitle(getString(R.string.txt_gpgs_my_record));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_gpgs_my_record));
                    nc.navigate(R.id.navi_gpgs_my_record, intent.getBundleExtra("bundle"));
                    break;

                case "ar":
                    setTitle(getString(R.string.txt_ar_title));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_ar_title));
                    nc.navigate(R.id.navi_ar, intent.getBundleExtra("bundle"));
                    break;

                case "share.ar":
                    setTitle(getString(R.string.txt_share_ar));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_share_ar));
                    nc.navigate(R.id.navi_share_ar, intent.getBundleExtra("bundle"));
                    break;

                case "shop":
                    setTitle(getString(R.string.txt_top_shop));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_top_shop));
                    nc.navigate(R.id.navi_shop, null);
                    break;

                case "settings":
                    setTitle(getString(R.string.txt_drawer_settings));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_drawer_settings));
                    nc.navigate(R.id.navi_settings, null);
                    break;

                case "apps":
                    setTitle(getString(R.string.txt_drawer_reveal));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_drawer_reveal));
                    nc.navigate(R.id.navi_reveal, null);
                    break;

                case "magnifier":
                    setTitle(getString(R.string.txt_drawer_magnifier));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_drawer_magnifier));
                    nc.navigate(R.id.navi_magnifier, null);
                    break;

                case "compass":
                    setTitle(getString(R.string.txt_drawer_compass));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_drawer_compass));
                    nc.navigate(R.id.navi_compass, null);
                    break;

                case "play1":
                    setTitle(getString(R.string.txt_play_best));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_play_best));
                    nc.navigate(R.id.navi_gpgs_daily, null);
                    break;

                case "play2":
                    setTitle(getString(R.string.txt_play_average));
                    TtsHelper.INSTANCE.speak(this, getString(R.string.txt_play_average));
                    nc.navigate(R.id.navi_gpgs_average, null);
                    break;

            }
        } catch (Exception ex){
            PedometerHelper.logError(this.toString() + ":OnCreate:" + ex.getMessage());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // Only search intents are handled, and only on the youtube screen; every other type
            // ignores them.
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                switch (type) {
                    case "youtube":
                        String query = intent.getStringExtra(SearchManager.QUERY);
                        YouTubeFragment.Companion.search(this, query);
                        // The hint is replaced by the last query so the box shows what is being
                        // searched.
                        if (searchView != null)
                            searchView.setQueryHint(query);
                        break;
                }
            }
        } catch (Exception e){
            PedometerHelper.logError(this.toString() + ":onNewIntent:" + e.getMessage());
        }
    }
}
