/*
 * Shows the Play screen: a native ad, a header for the Play Games leaderboard rank or a sign-in
 * prompt, a points subtitle, and a child list of four rows. On every resume it registers itself as
 * a shared-preference listener and, if the stored sign-in flag is set, asks Play Games whether the
 * player is authenticated. When authenticated, it loads the player's all-time public score through
 * LeaderboardScoreListener, which shows the rank, caches the raw score in ScoreStore and makes the
 * header open the leaderboard. Preference changes feed back into the screen: the points key
 * refreshes the subtitle and the ScoreStore key submits the stored score. Callbacks reach views
 * through the nullable binding, so they do nothing once the view is destroyed.
 */
package com.bn.sketch.pedometer.Play

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import app.leaderboard.ScoreStore
import app.pedometer.ui.ItemAdapter
import app.pedometer.ui.MenuItemHolder
import app.pedometer.ui.PointsDialogFragment
import app.ui.binding.TemplateFragmentBinding
import app.ui2.AdManager
import app.ui2.InterstitialFragment
import app.ui2.PedometerHelper
import app.ui2.PointManager
import com.bn.sketch.ListFragment
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.R
import com.google.android.gms.games.AnnotatedData
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.leaderboard.LeaderboardScore
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import androidx.activity.result.ActivityResult

class PlayFragment : InterstitialFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Child list found by the "play_list" tag in onViewCreated.
     */
    private var listFragment : ListFragment? = null
    private var binding: TemplateFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TemplateFragmentBinding.inflate(layoutInflater, container, false)
        try {
            AdManager.setNativeAd(requireContext(), getString(R.string.native_ad_unit_main), binding?.templateView!!)
        } catch (e: Exception) {
            PedometerHelper.logError("$binding:onCreateView:${e.message}")
        }

        return binding?.root
    }

    override fun onDestroyView() {
        try {
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onDestroyView:${e.message}")
        }

        super.onDestroyView()
        // Cleared after super, so late Play Games callbacks find a null binding and skip view
        // updates.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        try {
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .registerOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onResume:${e.message}")
        }
        // Runs on every resume, so the header reflects sign-ins made in other screens.
        checkSignIn()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Placeholder header text until an authentication result replaces it.
            binding?.titleView?.text = getString(R.string.leaderboard, getString(R.string.sign_in))
            binding?.contentContainer?.setOnClickListener(this::showFragmentManager)

        } catch (e: Exception) {
            PedometerHelper.logError("$this:onViewCreated:${e.message}")
        }

        // Reads the current points once; later changes arrive through onSharedPreferenceChanged.
        updatePoints()

        try {
            // The cast throws if no fragment has that tag, and the exception is logged, leaving
            // the list unset.
            listFragment = childFragmentManager.findFragmentByTag("play_list") as ListFragment
            listFragment?.apply {
                setAdapter(ItemAdapter(this@PlayFragment))
                // Rows are cleared first so a re-created view does not add the four rows again.
                clearItems()
                var map = hashMapOf<String, Any>()
                map[ItemAdapter.COMPANION.key] = ItemAdapter.COMPANION.value
                map[MenuItemHolder.keys.titleKey] = this@PlayFragment.getString(R.string.play_items_title1)
                map[MenuItemHolder.keys.descKey] = this@PlayFragment.getString(R.string.play_items_desc1)
                // The two menu rows carry the type strings "play1" and "play2" besides their title
                // and description.
                map[MenuItemHolder.keys.typeKey] = "play1"
                addItem(map, true)

                map = hashMapOf()
                map[ItemAdapter.COMPANION.key] = ItemAdapter.COMPANION.value
                map[MenuItemHolder.keys.titleKey] = this@PlayFragment.getString(R.string.play_items_title2)
                map[MenuItemHolder.keys.descKey] = this@PlayFragment.getString(R.string.play_items_desc2)
                map[MenuItemHolder.keys.typeKey] = "play2"
                addItem(map, true)

                // These last two rows carry only the view-kind key, with no title, description or
                // type.
                map = hashMapOf()
                map[ItemAdapter.COMPANION.key] = ItemAdapter.COMPANION.altValue
                addItem(map, true)

                map = hashMapOf()
                map[ItemAdapter.COMPANION.key] = ItemAdapter.COMPANION.otherValue
                addItem(map, true)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onViewCreated:${e.message}")
        }
    }

    fun checkSignIn() {
        try {
            // When the flag is false, no Play Games query is made and the header keeps its
            // placeholder.
            if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("preference..gpgs.signin", false))
                PlayGames.getGamesSignInClient(requireActivity()).isAuthenticated().addOnCompleteListener(this::handleSignInResult)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:SetGPGSLeaderboard:${e.message}")
        }
    }

    private fun handleSignInResult(ia: Task<AuthenticationResult>) {
        try {
            // result is read only after isSuccessful, because reading it on a failed task throws.
            if (ia.isSuccessful && ia.result.isAuthenticated) {
                PlayGames.getLeaderboardsClient(requireActivity())
                    .loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_id),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(LeaderboardScoreListener(this))

                // Setting the flag makes later resumes query authentication again.
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putBoolean("preference..gpgs.signin", true).apply()
            } else {
                // Not authenticated: the header becomes a sign-in link to ContentsActivity, and
                // the flag is cleared so later resumes skip the query.
                binding?.titleView?.let {
                    it.setOnClickListener(this::openGpgsContents)
                    it.text =
                        getString(R.string.leaderboard, getString(R.string.sign_in))
                }
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putBoolean("preference..gpgs.signin", false).apply()
            }
        }  catch (e: Exception) {
            PedometerHelper.logError("$this:SetGPGSLeaderboard:${e.message}")
        }
    }

    private fun updatePoints() {
        try {
            binding?.subtitleView?.text = getString(R.string.points, PointManager.getPoint(requireContext()))
        } catch (e: Exception) {
            // Any failure reading points shows 0 instead of stale text.
            binding?.subtitleView?.text = getString(R.string.points, 0)
            PedometerHelper.logError("$this:SetPoint:${e.message}")
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        try {
            // A null key throws at the not-null assertion, and the exception is only logged.
            if (key!! == PointManager.pointKey) {
                updatePoints()
            } else if (key == ScoreStore.key) {
                // The stored score is sent to the same leaderboard that handleSignInResult reads.
                PlayGames.getLeaderboardsClient(requireActivity())
                    .submitScore(getString(R.string.leaderboard_id), ScoreStore.getScore(requireContext(), ScoreStore.key))
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onSharedPreferenceChanged:${e.message}")
        }
    }

    /**
     * A nested class, not inner, so it holds the fragment explicitly; Kotlin still lets it read
     * the fragment's private binding.
     */
    class LeaderboardScoreListener (private val fragment: PlayFragment) :OnSuccessListener<AnnotatedData<LeaderboardScore>> {
        override fun onSuccess(leaderboardScoreAnnotatedData: AnnotatedData<LeaderboardScore>) {
            onScoreLoaded(leaderboardScoreAnnotatedData)
        }
        private fun onScoreLoaded(leaderboardScoreAnnotatedData: AnnotatedData<LeaderboardScore>) {
            try {
                fragment.binding?.titleView?.let {
                    it.setOnClickListener(this::openLeaderboard)
                    // displayRank is the formatted rank, and it is null when the player has no
                    // score on this leaderboard.
                    val score = leaderboardScoreAnnotatedData.get()?.displayRank
                    if (score != null) {
                        it.text = fragment.getString(R.string.leaderboard, score)
                    } else {
                        // With no rank, a score of 0 is submitted so the player gets an entry; the
                        // header text stays unchanged.
                        PlayGames.getLeaderboardsClient(fragment.requireActivity())
                            .submitScore(fragment.getString(R.string.leaderboard_id), 0L)
                    }
                }
                // When no score exists, the not-null assertion throws and is logged, so ScoreStore
                // keeps its previous value.
                ScoreStore.setScore(fragment.requireContext(), ScoreStore.key, leaderboardScoreAnnotatedData.get()?.rawScore!!)
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onSuccess:${e.message}")
            }
        }
        /**
         * Fetches the leaderboard screen intent asynchronously; LeaderboardIntentListener launches
         * it once ready.
         */
        private fun openLeaderboard(view: View) {
            try {
                PlayGames.getLeaderboardsClient(fragment.requireActivity())
                    .getLeaderboardIntent(fragment.getString(R.string.leaderboard_id))
                    .addOnSuccessListener(LeaderboardIntentListener(fragment))
            } catch (e: Exception) {
                PedometerHelper.logError("$this:setOnClickListener:${e.message}")
            }
        }
        class LeaderboardIntentListener (private val fragment: PlayFragment): OnSuccessListener<Intent>  {
            override fun onSuccess(intent: Intent?) {
                onIntentReady(intent)
            }
            private fun onIntentReady(intent: Intent?) {
                try {
                    // Launched through the base fragment's launcher; the result is ignored by
                    // EmptyResultListener.
                    fragment.launchWithListener(intent!!, EmptyResultListener())
                } catch (e: Exception) {
                    PedometerHelper.logError("$this:onSuccess:${e.message}")
                }
            }

            class EmptyResultListener : InterstitialFragment.FragmentResultListener {
                override fun onResult(result: ActivityResult) {
                }
            }
        }
    }

    /**
     * Opens ContentsActivity with type "gpgs" as the sign-in entry point.
     */
    private fun openGpgsContents(view: View) {
        try {
            val intent = Intent(requireContext(), ContentsActivity::class.java)
            intent.putExtra("type", "gpgs")
            startActivity(intent)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:setOnClickListener:${e.message}")
        }
    }

    private fun showFragmentManager(view: View) {
        try {
            // Shows the shared PointsDialogFragment instance through showOnce on the parent
            // fragment manager.
            PointsDialogFragment.instance.showOnce(parentFragmentManager)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:setOnClickListener:${e.message}")
        }
    }
}
