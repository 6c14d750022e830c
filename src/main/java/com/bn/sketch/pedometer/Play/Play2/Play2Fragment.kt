/*
 * Runs a word memory game: each round draws random words from a language list, shows them in order
 * during a countdown, then hides them and lets the player rebuild the order by tapping answer
 * buttons labelled in sorted order. A level button sets mode and calls tryStartPlay, which may
 * gate a paid level behind a rewarded ad. startCountdown then calls setupQuestions to fill
 * questions and label the buttons, and runs a background thread that counts seconds and switches
 * to the answer phase. pickAnswer appends to answers until the round is full, and then
 * confirmAnswers opens the result sheet, whose confirm raises playCount and starts the next round.
 * The countdown thread reads running, _binding and the inherited isPaused flag, while all view
 * changes are posted to the UI thread.
 */
package com.bn.sketch.pedometer.Play.Play2

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bn.sketch.pedometer.R
import app.leaderboard.LeaderboardFragment
import app.ui.binding.Play2Binding
import app.ui2.AdManager
import app.ui2.KoreanLocaleChecker
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.button.MaterialButton
import java.security.SecureRandom

/**
 * Extends LeaderboardFragment, whose pointsView and rankView are filled in onCreateView and whose
 * isPaused flag halts the countdown.
 */
class Play2Fragment : LeaderboardFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; the countdown thread checks it to stop once
     * the view is gone.
     */
    private var _binding: Play2Binding? = null
    /**
     * Nullable getter, so every view access below uses ?. and does nothing after the view is
     * destroyed.
     */
    private val binding get() = _binding
    /**
     * 0 is the free level, whose round size grows with playCount; 1 to 3 are fixed levels that
     * each take one point per round. Within this class it is set only by the level buttons.
     */
    var mode : Int = 0
        private set
    /**
     * Number of answer buttons looked up in onViewCreated; it equals the largest questionCount
     * setupQuestions picks (12), so every index up to questionCount-1 exists.
     */
    private val buttonCount = 12
    /**
     * Words per round, set by setupQuestions; pickAnswer compares answers.size with it to end the
     * round.
     */
    private var questionCount = 6
    private val answerButtons = mutableListOf<View>()
    /**
     * The drawn words in the order they are shown; draws are with replacement, so a word can
     * repeat.
     */
    val questions = arrayListOf<String>()
    /**
     * Labels of the buttons the player tapped, in tap order.
     */
    val answers = arrayListOf<String>()
    /**
     * Button index for each tap, in tap order, so undo knows which button to show again.
     */
    private val lastButtonIndices = mutableListOf<Int>()
    /**
     * Cleared by the stop button to cut the countdown short.
     */
    private var running = false
    /**
     * Rounds confirmed since the free level was started from its button; the free level uses it to
     * size the next round.
     */
    private var playCount = 0

    /**
     * Called by pickAnswer once answers is full; it opens the result sheet with this fragment,
     * then returns the screen to level selection with the level buttons enabled.
     */
    private fun confirmAnswers() {
        try {
            ResultSheetDialog.instance.showSheet(parentFragmentManager, this, object : ResultSheetDialog.DialogCallback {
                override fun onConfirm() {
                    try {
                        // Raising playCount before restarting lets the free level grow, e.g. after
                        // the first round playCount 1 gives 7 words.
                        playCount++
                        tryStartPlay()
                    }
                    catch (ex: Exception)
                    {
                        PedometerHelper.logError(this.toString() + ":Exercise:" + ex.message)
                    }
                }

                override fun onDismissed(question: Boolean) {}
            })

            setButtonsEnabled(true)
            binding?.layoutReady?.visibility = View.VISIBLE
            binding?.layoutConfirm?.visibility = View.VISIBLE
            binding?.layoutCountdown?.visibility = View.GONE
        } catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":Confirm:" + ex.message)
        }
    }

    /**
     * Prepares a round, shows its words for intervalSec seconds on a background timer, then
     * switches to the answer phase on the UI thread.
     */
    private fun startCountdown() {
        try {
            var intervalSec: Int

            // setupQuestions fills questions and labels the buttons as side effects, and returns
            // the number of seconds to show the words.
            intervalSec = setupQuestions()
            binding?.textCountdown?.let {
                it.text = getString(R.string.play2_countdown, intervalSec)
                it.visibility = View.VISIBLE
                TtsHelper.speak(requireContext(), it.text.toString())
            }

            binding?.btnStop?.apply {
                visibility = View.VISIBLE
                isEnabled = true
            }
            // Joins the words with spaces, so words A, B, C show as "A B C".
            var question : String = questions[0]
            for (i in 1..questions.size-1)
                question += " " + questions[i]
            binding?.textAnswer?.text = question
            binding?.btnClearAll?.visibility = View.GONE
            binding?.btnUndo?.visibility = View.GONE
            // Answer buttons stay hidden while the words are on screen.
            answerButtons.forEach {
                it.visibility = View.INVISIBLE
            }
            binding?.layoutCountdown?.visibility = View.VISIBLE
            binding?.layoutConfirm?.visibility = View.GONE

            // Set before the thread starts, so the thread's first check does not end the loop.
            running = true

            // The thread only sleeps and posts work; every view change goes through runOnUiThread.
            Thread {
                // intervalSec is shared with the posted blocks, which decrement it on the UI
                // thread. A 10 second round takes about ten one-second sleeps, plus any seconds
                // spent paused.
                while (intervalSec > 0) {
                    try {
                        Thread.sleep(1000)

                        // While paused the sleep still happens, but no second is counted, so the
                        // countdown holds.
                        if (!isPaused) {
                            activity?.runOnUiThread {
                                try {
                                    // Checked again because the posted block runs later, and by
                                    // then the value may already be 0.
                                    if (intervalSec > 0) {
                                        intervalSec--
                                        binding?.textCountdown?.text = getString(R.string.play2_countdown, intervalSec)
                                    }
                                }
                                catch (ex: Exception) {
                                    PedometerHelper.logError(this.toString() + ":runOnUiThread:" + ex.message)
                                }
                            }
                        }
                    }
                    catch (ex: Exception)
                    {
                        PedometerHelper.logError(this.toString() + ":Runnable:" + ex.message)
                    }

                    // The stop button clears running and onDestroyView nulls _binding, so either
                    // one ends the wait early. A missing activity also ends it.
                    if (!running || activity == null || _binding == null)
                        break
                }

                // Runs after every exit from the loop, including stop, so stopping early leads
                // straight to answering.
                try {
                    activity?.runOnUiThread {
                        try {
                            binding?.textCountdown?.text = getString(R.string.play2_ready)
                            TtsHelper.speak(requireContext(), binding?.textCountdown?.text.toString())

                            binding?.btnStop?.apply {
                                visibility = View.GONE
                            }
                            binding?.btnClearAll?.apply {
                                visibility = View.VISIBLE
                                isEnabled = false
                            }
                            binding?.btnUndo?.apply {
                                visibility = View.VISIBLE
                                isEnabled = false
                            }
                            // Clears the shown words so the player must recall them.
                            binding?.textAnswer?.text = ""
                            // Only the first questionCount buttons carry this round's labels, so
                            // only those are shown.
                            for (i in 0..questionCount - 1) {
                                answerButtons[i].apply {
                                    visibility = View.VISIBLE
                                    isEnabled = true
                                }
                            }
                        }
                        catch (ex: Exception) {
                            PedometerHelper.logError(this.toString() + ":runOnUiThread:" + ex.message)
                        }
                    }
                }
                catch (ex: Exception)
                {
                    PedometerHelper.logError(this.toString() + ":Runnable:" + ex.message)
                }
            }.start()
        } catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":PlayMain:" + ex.message)
        }
    }

    /**
     * Chooses the round size and time for the current mode, takes a point on paid levels, draws
     * the words and labels the buttons. It returns the seconds to show the words, which is 10
     * unless a case sets more.
     */
    private fun setupQuestions() : Int {
        var intervalSec = 10

        try {
            var demandPoint = false
            when (mode)
            {
                0 -> { //No point needed; size and time follow playCount
                    // Free level trace: playCount 0 gives 6 words for 10 s and playCount 6 gives
                    // 12 words. playCount 7 gives 7 words for 20 s, playCount 11 gives 11 words
                    // for 60 s, and from 13 on every round is 12 words for 60 s.
                    when (playCount) {
                        in 0..6 -> { //playCount + 6 random questions 10 sec
                            questionCount = playCount + 6
                        }
                        in 7..8 -> { //playCount random questions 20 sec
                            questionCount = playCount
                            intervalSec = 20
                        }
                        in 9..10 -> { //playCount random questions 40 sec
                            questionCount = playCount
                            intervalSec = 40
                        }
                        in 11..12 -> { //playCount random questions 60 sec
                            questionCount = playCount
                            intervalSec = 60
                        }
                        else -> { //12 random questions 60 sec
                            questionCount = 12
                            intervalSec = 60
                        }
                    }
                }
                1 -> { //8 random questions 20 sec
                    demandPoint = true
                    questionCount = 8
                    intervalSec = 20
                }
                2 -> { //10 random questions 40 sec
                    demandPoint = true
                    questionCount = 10
                    intervalSec = 40
                }
                3 -> { //12 random questions 60 sec
                    demandPoint = true
                    questionCount = 12
                    intervalSec = 60
                }
            }

            // Modes 1 to 3 take one point per round. If that throws, the method returns before
            // drawing, so questions and the button labels keep the previous round's content.
            if (demandPoint) {
                try {
                    PointManager.consumePoint(requireContext(), 1)
                } catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":SetPlay:" + ex.message)
                    return intervalSec
                }
            }
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":SetPlay:" + ex.message)
            return intervalSec
        }

        try{
            // The language radio picks the word list: English, Korean, or Spanish for any other
            // checked id.
            var arrayId = if (binding?.radioLevel?.checkedRadioButtonId == R.id.radio_play2_lang_en) {
                R.array.list_questions_en
            } else if (binding?.radioLevel?.checkedRadioButtonId == R.id.radio_play2_lang_ko) {
                R.array.list_questions_ko
            } else {
                R.array.list_questions_es
            }
            var resources : Array<out String> = resources.getStringArray(arrayId)
            questions.clear()
            val shuffledSet = mutableListOf<String>()
            var pos = 0
            // Each pick is independent, so the same word can be drawn more than once.
            for (i in 1..questionCount) {
                pos = SecureRandom().nextInt(resources.size)
                questions.add(resources[pos])
                shuffledSet.add(resources[pos])
            }

            // Buttons get the drawn words in sorted order, so a button's position gives no hint of
            // the shown order. Duplicates get one button each, e.g. drawn B, A, B label buttons 0
            // to 2 as A, B, B.
            shuffledSet.sort()
            shuffledSet.forEachIndexed { rank, item ->
                (answerButtons[rank] as MaterialButton).text = item
            }

            // A new round starts with no picks and no undo history.
            answers.clear()
            lastButtonIndices.clear()
            return intervalSec
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":SetPlay:" + ex.message)
            return intervalSec
        }
    }

    /**
     * Turns all four level buttons on or off together: off while a round is being started, on
     * again when the screen returns to level selection.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        try {
            binding?.btnLevelThree?.isEnabled = enabled
            binding?.btnLevelTwo?.isEnabled = enabled
            binding?.btnLevelOne?.isEnabled = enabled
            binding?.btnLevelZero?.isEnabled = enabled
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":StartButtonsEnable:" + ex.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = Play2Binding.inflate(layoutInflater, container, false)

        try {
            // Hands the points and rank views to the base class.
            pointsView = binding?.textPoints
            rankView = binding?.textRank
        }
        catch (ex: Exception) {
            PedometerHelper.logError(_binding.toString() + ":onCreateView:" + ex.message)
        }

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding also makes the countdown thread stop at its next check.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Preselects Korean for a Korean locale and English otherwise; the player can still
            // switch.
            if (KoreanLocaleChecker.isKorean())
                binding?.radioLevel?.check(R.id.radio_play2_lang_ko)
            else
                binding?.radioLevel?.check(R.id.radio_play2_lang_en)

            context?.packageName?.let { packageName ->
                answerButtons.clear()
                for (i in 0..buttonCount - 1) {
                    // Buttons are found by the resource names button_play2_answer_0 to
                    // button_play2_answer_11, so list index i matches the name suffix passed to
                    // pickAnswer.
                    val button = view.findViewById<MaterialButton>(resources.getIdentifier("button_play2_answer_" + i, "id", packageName))
                        .apply {
                            visibility = View.INVISIBLE
                            setOnClickListener {
                                try {
                                    // A tapped button hides itself so its label is used once per
                                    // tap; undo or clear all shows it again.
                                    visibility = View.INVISIBLE
                                    pickAnswer(i)
                                } catch (ex: Exception) {
                                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                                }
                            }
                        }
                    answerButtons.add(button)
                }
            }

            binding?.btnLevelThree?.setOnClickListener {
                try {
                    setButtonsEnabled(false)
                    // Each level button disables all four, sets mode and starts a round; only
                    // level zero also resets playCount.
                    mode = 3
                    tryStartPlay()
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnLevelTwo?.setOnClickListener {
                try {
                    setButtonsEnabled(false)
                    mode = 2
                    tryStartPlay()
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnLevelOne?.setOnClickListener {
                try {
                    setButtonsEnabled(false)
                    mode = 1
                    tryStartPlay()
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnLevelZero?.setOnClickListener {
                try {
                    setButtonsEnabled(false)
                    mode = 0
                    // Starting the free level from its button restarts its growth at 6 words.
                    playCount = 0
                    tryStartPlay()
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnStop?.setOnClickListener {
                try {
                    binding?.btnStop?.isEnabled = false
                    // Only ends the countdown early; the thread then moves on to the answer phase.
                    running = false
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnClearAll?.setOnClickListener {
                try {
                    // Both buttons are disabled first; resetAnswers enables them again only if
                    // picks remain.
                    binding?.btnClearAll?.isEnabled = false
                    binding?.btnUndo?.isEnabled = false
                    resetAnswers(false)
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnUndo?.setOnClickListener {
                try {
                    binding?.btnClearAll?.isEnabled = false
                    binding?.btnUndo?.isEnabled = false
                    resetAnswers(true)
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnHint?.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_play2_hint))
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }
            binding?.btnDesc?.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_play_desc))
                }
                catch (ex: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + ex.message)
                }
            }

            binding?.layoutReady?.visibility = View.VISIBLE
            binding?.layoutConfirm?.visibility = View.VISIBLE
            binding?.layoutCountdown?.visibility = View.GONE
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + ex.message)
        }
    }

    /**
     * Starts a round. A paid level with no points first offers a rewarded ad and starts only when
     * the ad reports a reward.
     */
    private fun tryStartPlay() {
        try {
            // The free level never checks points.
            if (mode > 0 && PointManager.getPoint(requireContext()) < 1) {
                val adConfig = getString(R.string.text_rewarded_interstitial_ad_title)
                AdManager.showRewardedInterstitialAd(
                    requireActivity(),
                    adConfig,
                    getString(R.string.header_subscription_points_prompt) + " " + getString(R.string.leaderboard_point_desc),
                    OnSuccessListener { rewarded ->
                        if (rewarded) {
                            // Starting after a reward still runs setupQuestions, which takes the
                            // point for the paid level.
                            startCountdown()
                        }
                    }
                )
                // The ad reports nothing when it is closed or fails, so the level buttons come
                // back at once under the ad sheet.
                setButtonsEnabled(true)
                return
            }
            
            startCountdown()
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":Play:" + ex.message)
        }
    }

    /**
     * With back true it undoes the last pick; with false it clears all picks and shows the first
     * questions.size buttons again.
     */
    private fun resetAnswers(back : Boolean)
    {
        try {
            if (back) {
                // Undo drops the last answer, shows again the button recorded for it, and removes
                // that entry from lastButtonIndices.
                answers.removeAt(answers.lastIndex)
                (answerButtons[lastButtonIndices[lastButtonIndices.lastIndex]] as MaterialButton).apply {
                    visibility = View.VISIBLE
                    isEnabled = true
                }
                lastButtonIndices.removeAt(lastButtonIndices.lastIndex)
            }
            else {
                answers.clear()
                // After a successful setup, questions.size equals questionCount, so this restores
                // the buttons that were shown when answering began.
                for (i in 0..questions.size-1) {
                    (answerButtons[i] as MaterialButton).apply {
                        visibility = View.VISIBLE
                        isEnabled = true
                    }
                }
            }
            refreshAnswerText()

            // Undo and clear all are re-enabled only while there is something left to remove.
            if (answers.size > 0) {
                binding?.btnClearAll?.isEnabled = true
                binding?.btnUndo?.isEnabled = true
            }
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":Clear:" + ex.message)
        }
    }

    /**
     * Records the tapped button's index and label and refreshes the text; the pick that brings
     * answers up to questionCount opens the result sheet.
     */
    private fun pickAnswer(index : Int) {
        try {
            lastButtonIndices.add(index)
            val button = answerButtons[index] as MaterialButton
            answers.add(button.text.toString())
            refreshAnswerText()
            // e.g. with 6 words, picks 1 to 5 enable undo and clear all, and the sixth calls
            // confirmAnswers.
            if (answers.size < questionCount) {
                binding?.btnClearAll?.isEnabled = true
                binding?.btnUndo?.isEnabled = true
            }
            else
                confirmAnswers()
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":ClickButton:" + ex.message)
        }
    }

    // Shows the picked answers joined by spaces, or clears the text when none is picked
    private fun refreshAnswerText() {
        try {
            if (answers.size < 1) {
                binding?.textAnswer?.text = ""
            }
            else {
                var answer : String = answers[0]
                // Uses the same space join as the shown words in startCountdown, so a correct
                // answer reads exactly like the words that were shown.
                for (i in 1..answers.size-1)
                    answer += " " + answers[i]
                binding?.textAnswer?.text = answer
            }
        }
        catch (ex: Exception) {
            PedometerHelper.logError(this.toString() + ":SetQA:" + ex.message)
        }
    }
}
