/*
 * Shows the user's point total and Play Games leaderboard rank, and keeps the stored score and the
 * leaderboard in step. Setting up the view fills in the points, shows a guest rank and, if the
 * stored sign-in flag is true, asks Play Games whether the player is signed in. If signed in,
 * LeaderboardScoreListener shows the rank and stores the raw score through ScoreStore; if not, the
 * rank opens a sign-in screen and the flag is cleared. While resumed, the fragment listens to the
 * default SharedPreferences: a points change redraws the points and a score change submits the
 * stored score. Failures in each step are caught and logged, not thrown.
 */
package app.leaderboard

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.preference.PreferenceManager
import app.ui2.InterstitialFragment
import app.ui2.PedometerHelper
import app.ui2.PointManager
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.R
import com.google.android.gms.games.AnnotatedData
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.leaderboard.LeaderboardScore
import com.google.android.gms.tasks.Task
import com.google.android.material.textview.MaterialTextView
import androidx.activity.result.ActivityResult

open class LeaderboardFragment : InterstitialFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This class only reads these two views and every use is null-safe, so while they are null,
     * the text and click setup for them is skipped.
     */
    protected var pointsView: MaterialTextView? = null
    protected var rankView: MaterialTextView? = null
    /**
     * True from onPause until the next onResume; subclasses read it through isPaused.
     */
    private var paused: Boolean = false

    /**
     * Handles the result of the leaderboard screen; that result is ignored.
     */
    class NoOpResultCallback : InterstitialFragment.FragmentResultListener {
        override fun onResult(result: ActivityResult) {
        }
    }

    /**
     * Receives the leaderboard intent from getLeaderboardIntent and launches it through the
     * fragment's launchWithListener. A launch failure is logged, not thrown.
     */
    class IntentSuccessListener(private val fragment: LeaderboardFragment) :
        com.google.android.gms.tasks.OnSuccessListener<Intent> {

        fun onIntentReady(intent: Intent) {
            try {
                fragment.launchWithListener(intent, NoOpResultCallback())
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onSuccess:${e.message}")
            }
        }

        override fun onSuccess(intent: Intent) {
            onIntentReady(intent)
        }
    }

    class LeaderboardScoreListener(private val fragment: LeaderboardFragment) :
        com.google.android.gms.tasks.OnSuccessListener<AnnotatedData<LeaderboardScore?>> {

        /**
         * Requests the intent for the sensor-record leaderboard; when it succeeds,
         * IntentSuccessListener opens it.
         */
        private fun onLeaderboardClick(
            fragment: LeaderboardFragment,
            listener: LeaderboardScoreListener,
            view: View
        ) {
            try {
                PlayGames.getLeaderboardsClient(fragment.requireActivity())
                    .getLeaderboardIntent(fragment.getString(R.string.leaderboard_sensor_record))
                    .addOnSuccessListener(IntentSuccessListener(fragment))
            } catch (e: Exception) {
                PedometerHelper.logError("$listener:setOnClickListener:${e.message}")
            }
        }

        /**
         * Called with the signed-in player's own score: it makes the rank clickable, shows the
         * rank, then copies the raw score into ScoreStore.
         */
        fun onScoreLoaded(leaderboardScoreAnnotatedData: AnnotatedData<LeaderboardScore?>) {
            try {
                val rank = fragment.rankView
                if (rank != null) {
                    rank.setOnClickListener { view ->
                        onLeaderboardClick(fragment, this@LeaderboardScoreListener, view)
                    }
                    // A display rank such as "12th" is put into text_rank; with no rank the guest
                    // text set earlier stays in place.
                    val displayRank = leaderboardScoreAnnotatedData.get()?.displayRank
                    if (displayRank != null) {
                        rank.setText(fragment.getString(R.string.text_rank, displayRank))
                    } else {
                        ScoreStore.addScore(fragment.requireContext(), ScoreStore.key, 0L)
                    }
                }
                // While the fragment is resumed, this write reaches onSharedPreferenceChanged
                // under ScoreStore.key, which submits the stored value to the leaderboard.
                ScoreStore.setScore(
                    fragment.requireContext(),
                    ScoreStore.key,
                    leaderboardScoreAnnotatedData.get()?.rawScore!!
                )
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onSuccess:${e.message}")
            }
        }

        override fun onSuccess(result: AnnotatedData<LeaderboardScore?>) {
            onScoreLoaded(result)
        }
    }

    protected val isPaused: Boolean
        get() = paused

    /**
     * Unregistering here pairs with registering in onResume, so preference changes reach the
     * fragment only while it is resumed.
     */
    override fun onPause() {
        super.onPause()
        try {
            paused = true
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .unregisterOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onPause:${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            paused = false
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .registerOnSharedPreferenceChangeListener(this)
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onResume:${e.message}")
        }
    }

    /**
     * Routes by key: a PointManager.pointKey change redraws the points, and a ScoreStore.key
     * change submits the locally stored score to the sensor-record leaderboard. Other keys are
     * ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        try {
            if (key!! == PointManager.pointKey) {
                refreshPoints()
            } else
                if (key == ScoreStore.key) {
                    PlayGames.getLeaderboardsClient(requireActivity()).submitScore(
                        getString(R.string.leaderboard_sensor_record),
                        ScoreStore.getScore(requireContext(), ScoreStore.key)
                    )
                }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onSharedPreferenceChanged:${e.message}")
        }
    }

    /**
     * The guest rank is set before syncLeaderboard, so it stays visible until the asynchronous
     * sign-in check replaces it or leaves it in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            refreshPoints()
            pointsView?.setOnClickListener { v: View -> openGameHub(this, v) }
            rankView?.setText(getString(R.string.text_rank, getString(R.string.text_rank_guest)))
            syncLeaderboard()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onViewCreated:${e.message}")
        }
    }

    private fun openGameHub(fragment: LeaderboardFragment, view: View) {
        try {
            PointManager.showShop(fragment.requireContext())
        } catch (e: Exception) {
            PedometerHelper.logError("$fragment:setOnClickListener:${e.message}")
        }
    }

    /**
     * For example, 120 points shows text_score formatted with 120, while 0 or a negative count
     * shows text_score_zero. If reading the points fails, the zero text is shown as well.
     */
    private fun refreshPoints() {
        try {
            val point = PointManager.getPoint(requireContext())
            if (point > 0) {
                pointsView?.setText(getString(R.string.text_score, point))
            } else {
                pointsView?.setText(getString(R.string.text_score_zero))
            }
        } catch (e: Exception) {
            pointsView?.setText(getString(R.string.text_score_zero))
            PedometerHelper.logError( "$this:SetPoint:${e.message}")
        }
    }

    /**
     * The sign-in check runs only when the stored flag is true. A failed check writes false, and
     * true is written only after a successful check, so once cleared this path skips the check on
     * later views.
     */
    private fun syncLeaderboard() {
        try {
            if (PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .getBoolean("preference..gpgs.signin", false)
            ) {
                PlayGames.getGamesSignInClient(requireActivity()).isAuthenticated()
                    .addOnCompleteListener { authTask -> onAuthResult(this, authTask) }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:SetGPGSLeaderboard:${e.message}")
        }
    }

    /**
     * Handles the sign-in check. The player counts as signed in only when the task succeeded and
     * its AuthenticationResult reports authenticated; then the player's score is loaded and the
     * flag is kept true.
     */
    private fun onAuthResult(fragment: LeaderboardFragment, authTask: Task<*>) {
        try {
            if (authTask.isSuccessful && (authTask.result as AuthenticationResult).isAuthenticated) {
                PlayGames.getLeaderboardsClient(fragment.requireActivity())
                    .loadCurrentPlayerLeaderboardScore(
                        fragment.getString(R.string.leaderboard_sensor_record),
                        2,
                        0
                    )
                    .addOnSuccessListener(LeaderboardScoreListener(fragment))
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                    .edit().putBoolean("preference..gpgs.signin", true).apply()
            } else {
                // Not signed in: tapping the rank opens the Play Games content screen, and the
                // rank shows the guest text.
                if (fragment.rankView != null) {
                    fragment.rankView?.setOnClickListener { view ->
                        openGpgsContents(fragment, view)
                    }
                    fragment.rankView?.setText(
                        fragment.getString(
                            R.string.text_rank,
                            fragment.getString(R.string.text_rank_guest)
                        )
                    )
                }
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
                    .edit().putBoolean("preference..gpgs.signin", false).apply()
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$fragment:SetGPGSLeaderboard:${e.message}")
        }
    }

    /**
     * Opens ContentsActivity with the extra "type" set to "gpgs".
     */
    private fun openGpgsContents(fragment: LeaderboardFragment, view: View) {
        try {
            val intent = Intent(fragment.requireContext(),
                ContentsActivity::class.java
            )
            intent.putExtra("type", "gpgs")
            fragment.startActivity(intent)
        } catch (e: Exception) {
            PedometerHelper.logError("$fragment:setOnClickListener:${e.message}")
        }
    }
}
