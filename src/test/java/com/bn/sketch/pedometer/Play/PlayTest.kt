/*
 * Robolectric tests open the Play tab and two games inside ContentsActivity: a memory grid,
 * Play1Fragment, and a word-order game, Play2Fragment. They play rounds by tapping views, then
 * check the result sheets, the ScoreStore score and the PointManager points. Helpers walk the
 * visible view tree to find texts and word buttons, and reach a game as the primary navigation
 * fragment of the nav host. Starting the harder modes spends one point, so those tests seed one
 * with addPoint, and a right round gives it back. Teardown closes the shared database.
 */
package com.bn.sketch.pedometer.Play

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.leaderboard.ScoreStore
import app.ui2.PointManager
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.Nudge.waitFor
import com.bn.sketch.pedometer.Play.Play1.Play1Fragment
import com.bn.sketch.pedometer.Play.Play1.Play1ResultSheet
import com.bn.sketch.pedometer.Play.Play2.Play2Fragment
import com.bn.sketch.pedometer.Play.Play2.ResultSheetDialog
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.TestApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun close() {
        TestApplication.closeDatabase()
    }

    private fun visit(view: View, action: (View) -> Unit) {
        // Views that are not VISIBLE are skipped together with their whole subtree; the rest are
        // visited parent first, depth first.
        if (view.visibility != View.VISIBLE) return
        action(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), action)
    }

    /**
     * Collects the text of every visible TextView, including Buttons, which are TextViews.
     */
    private fun texts(view: View): List<String> {
        val texts = ArrayList<String>()
        visit(view) { if (it is TextView) texts.add(it.text.toString()) }
        return texts
    }

    /** Opens a game as the Play tab's rows do and returns its screen. */
    private inline fun <reified T : Fragment> openGame(type: String): T {
        // Starts ContentsActivity with the same "type" extra the Play tab rows send, then idles so
        // the nav host attaches the game fragment.
        val contents = Robolectric.buildActivity(
            ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", type)
        ).setup().get()
        ShadowLooper.idleMainLooper()
        return gameOf(contents) as T
    }

    /**
     * The nav host's child manager holds the current destination as its primary navigation
     * fragment; the !! throws if the host or game is not attached yet.
     */
    private fun gameOf(contents: ContentsActivity): Fragment =
        contents.supportFragmentManager.findFragmentById(R.id.navi_contents_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idled after each click, so the UI changes the click posted are applied before the next
        // step.
        ShadowLooper.idleMainLooper()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Memory: the board is shown, stopped, then marked again from cellValues (row-major over the
    // board's cells).
    private fun playMemory(game: Play1Fragment, mark: (Int) -> Boolean): Dialog {
        val view = game.requireView()
        // Stopping ends the showing phase and reveals the confirm button, after which cells can be
        // marked.
        view.tap(R.id.play1_stop_button)
        waitFor { view.findViewById<View>(R.id.play1_confirm_button).visibility == View.VISIBLE }
        for (i in 0 until game.gridRows * game.gridCols) {
            // Cell i sits at row i / gridCols and column i % gridCols, e.g. i = 6 on a 4-column
            // board gives imageview_play1_1_2.
            val id = context.resources.getIdentifier(
                "imageview_play1_${i / game.gridCols}_${i % game.gridCols}", "id", context.packageName
            )
            if (mark(i)) view.tap(id)
        }
        view.tap(R.id.play1_confirm_button)
        // The sheet is reached through its static instance, which must be showing before its
        // dialog is returned.
        waitFor { Play1ResultSheet.instance.dialog?.isShowing == true }
        return Play1ResultSheet.instance.requireDialog()
    }

    // Word order: the words are shown, stopped, then tapped in the given order.
    private fun playWords(game: Play2Fragment, words: List<String>, first: (View) -> Unit = {}): Dialog {
        val view = game.requireView()
        view.tap(R.id.play2_btn_stop)
        // The first answer button becomes visible once the words are hidden and answering can
        // start.
        waitFor { view.findViewById<View>(R.id.button_play2_answer_0).visibility == View.VISIBLE }
        // The hook runs before the words are tapped, e.g. to tap and undo a word.
        first(view)
        for (word in words) tapWord(view, word)
        waitFor { ResultSheetDialog.instance.dialog?.isShowing == true }
        return ResultSheetDialog.instance.requireDialog()
    }

    private fun tapWord(view: View, word: String) {
        var button: View? = null
        // Views without an id are skipped because getResourceEntryName throws for NO_ID; the first
        // visible answer button showing the word is taken, and the !! fails the test if none shows
        // it.
        visit(view) { if (button == null && it is TextView && it.id != View.NO_ID &&
            context.resources.getResourceEntryName(it.id).startsWith("button_play2_answer_") &&
            it.text.toString() == word) button = it }
        button!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun thePlayTabListsTheGamesAndOpensThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_bottom).selectedItemId = R.id.navigation_play
        val memory = context.getString(R.string.play_items_title1)
        val words = context.getString(R.string.play_items_title2)
        // Polls until both game titles appear; the leaderboard row reads with the sign-in text and
        // the points row shows 0.
        waitFor { texts(main.window.decorView).containsAll(listOf(memory, words)) }
        val shown = texts(main.window.decorView)
        assertTrue(shown.contains(context.getString(R.string.leaderboard, context.getString(R.string.sign_in))))
        assertTrue(shown.contains(context.getString(R.string.points, 0)))

        for ((title, type) in listOf(memory to "play1", words to "play2")) {
            // Clicks the menu row whose title matches; nextStartedActivity consumes each started
            // intent, so each round checks only its own click.
            visit(main.window.decorView) { view ->
                if (view.id == R.id.view_view_menuitem_linear &&
                    view.findViewById<TextView>(R.id.view_view_menuitem_title).text == title) view.performClick()
            }
            ShadowLooper.idleMainLooper()
            assertEquals(type, shadowOf(main).nextStartedActivity.getStringExtra("type"))
        }
    }

    @Test
    fun aMemoryRoundMarkedRightScoresAndGivesThePointBack() {
        PointManager.addPoint(context, 1)
        val game = openGame<Play1Fragment>("play1")
        assertTrue(texts(game.requireView()).contains(context.getString(R.string.text_rank,
            context.getString(R.string.text_rank_guest))))
        // The harder mode spends the seeded point before play, leaving 0.
        game.requireView().tap(R.id.play1_mode1_button)
        assertEquals(0, PointManager.getPoint(context))
        // 16 cells with 8 marked.
        assertEquals(16, game.cellStates.size)
        val answer = game.cellValues!!.toList()
        assertEquals(8, answer.sum())

        // Marking exactly the cells whose value is 1 is a right board: score 1 and the point given
        // back.
        val sheet = playMemory(game) { answer[it] == 1 }
        assertEquals(context.getString(R.string.p1_result_message2), sheet.text(R.id.title_text))
        assertEquals(context.getString(R.string.get_point, 1), sheet.text(R.id.subtitle_text))
        assertEquals(1L, ScoreStore.getScore(context, ScoreStore.key))
        assertEquals(1, PointManager.getPoint(context))
        assertEquals(context.getString(R.string.text_score, 1),
            game.requireView().findViewById<TextView>(R.id.play1_points_view).text.toString())
        sheet.findViewById<View>(R.id.secondary_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun memoryStagesGrowWhileRightAndAWrongBoardScoresNothing() {
        val game = openGame<Play1Fragment>("play1")
        game.requireView().tap(R.id.play1_mode0_button)
        var answer = game.cellValues!!.toList()
        assertEquals(4, answer.sum())
        // Mode 0 starts with 4 marks; a right board offers the next stage.
        var sheet = playMemory(game) { answer[it] == 1 }
        assertEquals(context.getString(R.string.play1_challenge), sheet.text(R.id.subtitle_text))
        // Next goes on to stage 1, one mark more, for free.
        sheet.findViewById<View>(R.id.primary_button).performClick()
        ShadowLooper.idleMainLooper()
        answer = game.cellValues!!.toList()
        assertEquals(5, answer.sum())

        // Marking only the unmarked cells is wrong: no Next button, the switch shown, and no score
        // or point.
        sheet = playMemory(game) { answer[it] == 0 }
        assertEquals(context.getString(R.string.p1_result_message1), sheet.text(R.id.title_text))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.primary_button).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.switch_option).visibility)
        assertEquals(0L, ScoreStore.getScore(context, ScoreStore.key))
        assertEquals(0, PointManager.getPoint(context))
        sheet.findViewById<View>(R.id.secondary_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aWordRoundInOrderScoresAfterAnUndo() {
        PointManager.addPoint(context, 1)
        val game = openGame<Play2Fragment>("play2")
        val view = game.requireView()
        // English words and level one: eight words drawn from the English list, with the point
        // spent on start.
        view.tap(R.id.radio_play2_lang_en)
        view.tap(R.id.play2_btn_level_one)
        assertEquals(0, PointManager.getPoint(context))
        val words = game.questions.toList()
        assertEquals(8, words.size)
        assertTrue(context.resources.getStringArray(R.array.list_questions_en).toList().containsAll(words))

        val sheet = playWords(game, words) {
            // Taps the second word, then undo must leave the answer text empty before the full
            // order is tapped.
            tapWord(it, words[1])
            it.tap(R.id.play2_btn_undo)
            assertEquals("", it.findViewById<TextView>(R.id.play2_text_answer).text.toString())
        }
        assertEquals(context.getString(R.string.score_perfect), sheet.text(R.id.title_text))
        assertEquals(context.getString(R.string.score_perfect_bonus, 1), sheet.text(R.id.subtitle_text))
        // The sheet repeats the words in order, joined by single spaces.
        assertEquals(words.joinToString(" "), sheet.text(R.id.info_panel_label_one))
        assertEquals(1L, ScoreStore.getScore(context, ScoreStore.key))
        assertEquals(1, PointManager.getPoint(context))
        sheet.findViewById<View>(R.id.secondary_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aWordRoundOutOfOrderScoresNothing() {
        val game = openGame<Play2Fragment>("play2")
        game.requireView().tap(R.id.play2_btn_level_zero)
        val words = game.questions.toList()
        assertEquals(6, words.size)
        // Moving the first of level zero's six words to the end puts every word out of place,
        // which scores nothing.
        val sheet = playWords(game, words.drop(1) + words[0])
        assertEquals(context.getString(R.string.score_generic), sheet.text(R.id.title_text))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.primary_button).visibility)
        assertEquals(0L, ScoreStore.getScore(context, ScoreStore.key))
        sheet.findViewById<View>(R.id.secondary_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aResultSheetClosesWhenItsGameScreenIsRecreated() {
        for (type in listOf("play1", "play2")) {
            val controller = Robolectric.buildActivity(
                ContentsActivity::class.java, Intent(context, ContentsActivity::class.java).putExtra("type", type)
            ).setup()
            ShadowLooper.idleMainLooper()
            // Each game plays a round so its result sheet is showing when the activity is
            // re-created.
            val game = gameOf(controller.get())
            if (game is Play1Fragment) {
                game.requireView().tap(R.id.play1_mode0_button)
                val answer = game.cellValues!!.toList()
                playMemory(game) { answer[it] == 1 }
            } else if (game is Play2Fragment) {
                game.requireView().tap(R.id.play2_btn_level_zero)
                playWords(game, game.questions.toList())
            }
            // The re-created sheet has lost its game and callback, so it closes.
            controller.recreate()
            ShadowLooper.idleMainLooper()
            // The sheets sit in the game's parent fragment manager, and none may remain after the
            // re-created game is attached.
            val sheets = gameOf(controller.get()).parentFragmentManager.fragments
            assertTrue(sheets.none { it is Play1ResultSheet || it is ResultSheetDialog })
        }
    }

    @Test
    fun aKoreanDeviceGetsKoreanWords() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.KOREAN)
        // The locale is restored in finally, so a failed assertion cannot leave Korean set for
        // later tests.
        try {
            val game = openGame<Play2Fragment>("play2")
            game.requireView().tap(R.id.play2_btn_level_zero)
            assertTrue(context.resources.getStringArray(R.array.list_questions_ko).toList().containsAll(game.questions))
            game.requireView().tap(R.id.play2_btn_stop)
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun everyWordOfTheListCanBeDrawn() {
        val game = openGame<Play2Fragment>("play2")
        game.requireView().tap(R.id.radio_play2_lang_en)
        val list = context.resources.getStringArray(R.array.list_questions_en).toList()
        // setupQuestions is private, so it is called by reflection 60 times; the drawn words
        // together must equal the English list's set, so every word can be drawn and none from
        // outside it.
        val setup = Play2Fragment::class.java.getDeclaredMethod("setupQuestions").apply { isAccessible = true }
        val drawn = HashSet<String>()
        for (round in 0 until 60) {
            setup.invoke(game)
            drawn.addAll(game.questions)
        }
        assertEquals(list.toSet(), drawn)
    }
}
