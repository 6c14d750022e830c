/*
 * Runs a grid memory round on a fixed 6×6 set of image cells. A mode button or the stage flow sets
 * the board size, and setupBoard shuffles a pattern of marked cells into the top-left rows and
 * columns and shows them dark. A background thread then counts the memorising time down once a
 * second. When the count ends or Stop is pressed, resetCells blanks and enables the board so the
 * player can toggle cells. Confirm locks the cells and opens Play1ResultSheet, whose confirm
 * callback advances stageCount and starts the next round. cells holds every physical cell's value
 * and cellStates the player's marks for active cells only, both in row-major order and rebuilt
 * together by setupBoard.
 */
package com.bn.sketch.pedometer.Play.Play1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import binding.FragmentPlay1Binding
import com.bn.sketch.pedometer.R
import com.google.android.gms.tasks.OnSuccessListener
import app.leaderboard.LeaderboardFragment
import app.ui2.AdManager
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper
import java.util.Collections

class Play1Fragment : LeaderboardFragment() {
    private var binding: FragmentPlay1Binding? = null

    /**
     * Size of the physical grid that onViewCreated builds. Both are 6, so the index arithmetic
     * that mixes rowLength and columnLength still gets the right row and column.
     */
    val rowLength = 6
    val columnLength = 6

    /**
     * One map per physical cell in row-major 6×6 order. imageKey holds the view and stateKey its
     * value: 1 marked, 0 unmarked, -1 outside the current board.
     */
    private val cells = ArrayList<HashMap<Int, Any>>()
    /**
     * stateKey 1 and imageKey 0 are the only two keys used in the maps of cells and cellStates.
     */
    val stateKey = 1
    private var imageKey = 0
    /**
     * The player's answer for each active cell only, row-major over gridRows×gridCols. setupBoard
     * refills it with 0s each round and toggleCell flips entries between 0 and 1.
     */
    val cellStates = ArrayList<HashMap<Int, Any>>()
    /**
     * Correct pattern of the active board, in the same order as cellStates.
     */
    var cellValues: List<Int>? = null
        private set
    /**
     * Set true when a countdown starts and false by Stop; the countdown thread ends early once it
     * reads false.
     */
    private var isRunning = false

    /**
     * Current board size as set by setupBoard, between 4 and 6; the 4×4 here is only the value
     * before the first round.
     */
    var gridRows = 4
        private set
    var gridCols = 4
        private set
    /**
     * Number of cells set to 1 in the shuffled pattern.
     */
    private var markedCount = 4

    /**
     * 0 is the stage flow; 1 to 3 are fixed 4×4, 5×5 and 6×6 boards that cost a point each.
     */
    var mode = 0
        private set
    /**
     * Stage reached in mode 0. The stage button resets it and each confirmed result increments it.
     */
    private var stageCount = 0

    private fun toggleCell(index: Int) {
        try {
            // 6×6の通し番号を現在の盤面での通し番号に変換
            val row = index / rowLength
            val col = index % columnLength
            // Example: on a 5×5 board the cell at row 2, column 3 arrives as 15, giving row 2,
            // column 3 and stateIndex 2*5+3 = 13, its place in cellStates. Cells outside the board
            // are hidden, so row and column here stay inside gridRows and gridCols.
            val stateIndex = row * (gridCols) + col
            val state = cellStates[stateIndex]

            // 0 becomes 1 with the dark frame, and 1 goes back to 0 with the light frame. The dark
            // frame is the same look that marked cells have while memorising.
            if (state[stateKey] as Int == 0) {
                val cell = state[imageKey] as AppCompatImageView

                cell.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_dark_frame)

                state[stateKey] = 1
            } else if (state[stateKey] == 1) {
                val cell = state[imageKey] as AppCompatImageView

                cell.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_light_frame)

                state[stateKey] = 0
            }
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":ClickImageView:" + e.message)
        }
    }

    private fun confirmPlay() {
        try {
            // Locks every active cell so the answer cannot change while the result sheet is open;
            // resetCells enables them again in the next round.
            for (state in cellStates) {
                val cell = state[imageKey] as AppCompatImageView
                cell.isEnabled = false
            }

            Play1ResultSheet.instance.showWithCallback(
                parentFragmentManager,
                this,
                object : Play1ResultSheet.ResultCallback {
                    override fun onDismissed(allCorrect: Boolean) {
                    }

                    // Continues in the same mode. For modes 1 to 3 setupBoard ignores stageCount,
                    // so this replays the same fixed board, and startRound may ask for a point or
                    // an ad again.
                    override fun onConfirm() {
                        try {
                            stageCount++
                            startRound()
                        } catch (e: Exception) {
                            PedometerHelper.logError(this.toString() + ":Exercise:" + e.message)
                        }
                    }
                }
            )

            // Runs right after the sheet is requested, not when it closes, so the mode buttons and
            // idle layout return beneath the sheet.
            setStartButtonsEnabled(true)

            binding?.introLayout?.visibility = View.VISIBLE
            binding?.idleLayout?.visibility = View.VISIBLE
            binding?.runLayout?.visibility = View.GONE
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":Confirm:" + e.message)
        }
    }

    private fun startRound() {
        try {
            // Mode 0 never needs a point. Modes 1 to 3 need at least one, which setupBoard then
            // consumes.
            if (mode > 0) {
                // Without a point the round starts only if the rewarded ad reports success;
                // otherwise nothing starts. The ad reports nothing when it is closed or fails, so
                // the mode buttons come back at once under the ad sheet.
                if (PointManager.getPoint(requireContext()) < 1) {
                    AdManager.showRewardedInterstitialAd(
                        requireActivity(),
                        getString(R.string.text_rewarded_interstitial_ad_title),
                        getString(R.string.Message_NeedPoint)+" "+getString(R.string.Message_WatchAdToGetPoint),
                        OnSuccessListener { if (it) {startCountdown()} })
                    setStartButtonsEnabled(true)
                    return
                }
            }

            startCountdown()
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":Play:" + e.message)
        }
    }

    private fun startCountdown() {
        try {
            // setupBoard builds the board and returns its memorising time in seconds. time is
            // captured by the thread and UI closures below and shared between them.
            var time = setupBoard()

            binding?.countdownText?.let { view ->
                view.text = getString(R.string.Title_CountdownTime, time)
                TtsHelper.speak(requireContext(), view.text.toString())
                view.visibility = View.VISIBLE
            }

            binding?.stopButton?.let { button ->
                button.visibility = View.VISIBLE
                button.isEnabled = true
            }

            binding?.confirmButton?.visibility = View.GONE

            binding?.runLayout?.visibility = View.VISIBLE
            binding?.idleLayout?.visibility = View.GONE

            isRunning = true

            val activity = this
            // Example: with 10 seconds the loop sleeps and then posts one decrement per second, so
            // the thread sees time reach 0 after about ten ticks. The decrement runs on the UI
            // thread while the loop test reads time here, so a tick that lands late can add one
            // more sleep before the loop ends.
            Thread {
                while (time > 0) {
                    try {
                        Thread.sleep(1000)
                        // While the fragment is paused the second passes without a decrement, so
                        // the countdown freezes instead of running out in the background.
                        if (!activity.isPaused) {
                            activity.activity?.runOnUiThread {
                                try {
                                    // Guards against an earlier queued tick having already brought
                                    // time to 0.
                                    if (time > 0) {
                                        time--
                                        binding?.countdownText?.text = getString(R.string.Title_CountdownTime, time)
                                    }
                                } catch (e: Exception) {
                                    PedometerHelper.logError(this.toString() + ":runOnUiThread:" + e.message)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        PedometerHelper.logError(this.toString() + ":Runnable:" + e.message)
                    }

                    // Stop clears isRunning, and a detached fragment has no activity; either one
                    // ends the memorising phase after the current second.
                    if (!activity.isRunning || activity.activity == null) break
                }

                try {
                    // Runs on normal expiry and on Stop alike, switching the board from showing
                    // the pattern to the answer phase.
                    activity.activity?.runOnUiThread {
                        try {
                            binding?.countdownText?.text = getString(R.string.Title_Countdown)
                            TtsHelper.speak(requireContext(), binding?.countdownText?.text.toString())
                            binding?.stopButton?.visibility = View.GONE
                            binding?.confirmButton?.let { button ->
                                button.visibility = View.VISIBLE
                                button.isEnabled = true
                            }

                            // Blanks and enables the active cells so the player can mark them from
                            // memory.
                            resetCells()
                        } catch (e: Exception) {
                            PedometerHelper.logError(this.toString() + ":runOnUiThread:" + e.message)
                        }
                    }
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":Runnable:" + e.message)
                }
            }.start()
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":PlayMain:" + e.message)
        }
    }

    private fun setupBoard(): Int {
        try {
            var time = 10
            var usePoint = false

            if (mode == 0) {
                // Example: stage 3 gives 4×4 with 7 marks and 10 seconds. Stage 7 falls in 5..12,
                // giving 5×5 with 7 marks and 40 seconds. From stage 19 on, the board stays 6×6
                // with 18 marks.
                if (stageCount in 0..4) {
                    gridRows = 4
                    gridCols = 4
                    markedCount = 4 + stageCount
                    time = 10
                } else if (stageCount in 5..12) {
                    gridRows = 5
                    gridCols = 5
                    markedCount = stageCount
                    time = 40
                } else if (stageCount in 13..18) {
                    gridRows = 6
                    gridCols = 6
                    markedCount = stageCount
                    time = 60
                } else {
                    gridRows = 6
                    gridCols = 6
                    markedCount = 18
                    time = 60
                }
            } else if (mode == 1) {
                gridRows = 4
                gridCols = 4
                markedCount = 8
                time = 20
                usePoint = true
            } else if (mode == 2) {
                gridRows = 5
                gridCols = 5
                markedCount = 12
                time = 40
                usePoint = true
            } else if (mode == 3) {
                gridRows = 6
                gridCols = 6
                markedCount = 18
                time = 60
                usePoint = true
            }

            // If consuming the point throws, the method returns before the board is rebuilt, so
            // the cells keep the previous round's pattern.
            if (usePoint) {
                try {
                    PointManager.consumePoint(requireContext(), 1)
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":SetPlay:" + e.message)
                    return time
                }
            }

            try {
                // markedCount個のセルを1、残りを0にしてシャッフル
                val values = MutableList(gridRows * gridCols) { if (it < markedCount) 1 else 0 }
                // cellValues refers to the same list object, so it holds the shuffled order even
                // though it is assigned before the shuffle.
                cellValues = values
                Collections.shuffle(values)
                cellStates.clear()

                var valueIndex = 0
                // Walks all 36 physical cells in row-major order. valueIndex advances only for
                // cells inside the board, so cellValues and cellStates line up with the active
                // cells in the same order.
                for ((index, cellMap) in cells.withIndex()) {
                    val row = index / columnLength
                    val col = index % rowLength

                    if (row < gridRows && col < gridCols) {
                        cellMap[stateKey] = cellValues?.get(valueIndex)!!
                        valueIndex++

                        if (cellMap[stateKey] as Int > 0) {
                            (cellMap[imageKey] as AppCompatImageView).let {
                                it.visibility = View.VISIBLE
                                it.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_dark_frame)
                            }
                        } else {
                            (cellMap[imageKey] as AppCompatImageView).let {
                                it.visibility = View.VISIBLE
                                it.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_light_frame)
                            }
                        }

                        // A separate map is needed because the player's answer starts at 0, while
                        // cells keeps the correct value.
                        val stateMap = HashMap<Int, Any>()
                        stateMap[imageKey] = cellMap[imageKey] as AppCompatImageView
                        stateMap[stateKey] = 0
                        cellStates.add(stateMap)
                    } else {
                        (cellMap[imageKey] as AppCompatImageView).visibility = View.GONE
                        // -1 marks a cell outside this board; it is hidden and never joins
                        // cellStates.
                        cellMap[stateKey] = -1
                    }
                }
            } catch (e: Exception) {
                PedometerHelper.logError(this.toString() + ":SetPlay:" + e.message)
            }

            return time
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":SetPlay:" + e.message)
        }

        // Fallback time used when the outer block throws.
        return 10
    }

    private fun setStartButtonsEnabled(isEnabled: Boolean) {
        try {
            binding?.mode3Button?.isEnabled = isEnabled
            binding?.mode2Button?.isEnabled = isEnabled
            binding?.mode1Button?.isEnabled = isEnabled
            binding?.mode0Button?.isEnabled = isEnabled
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":StartButtonsEnable:" + e.message)
        }
    }

    private fun resetCells() {
        try {
            // Only active cells are touched; cells outside the board stay hidden.
            for (state in cellStates) {
                val cell = state[imageKey] as AppCompatImageView
                cell.visibility = View.VISIBLE
                cell.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_light_frame)
                cell.isEnabled = true
                state[stateKey] = 0
            }
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":StartCell:" + e.message)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentPlay1Binding.inflate(layoutInflater, container, false)

        try {
            // pointsView and rankView are inherited from LeaderboardFragment and are pointed at
            // this layout's views.
            pointsView = binding?.pointsView
            rankView = binding?.rankView
        } catch (e: Exception) {
            PedometerHelper.logError(binding.toString() + ":onCreateView:" + e.message)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the countdown thread's UI updates go through binding?. and change nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            resources.let { resource ->
                context?.packageName?.let { pkg ->
                    cells.clear()

                    var rowIndex = 0
                    while (rowIndex < rowLength) {
                        var colIndex = 0
                        while (colIndex < columnLength) {
                            // Ids follow the pattern imageview_play1_<row>_<col>. If one is
                            // missing, findViewById returns null, the cast throws, and the outer
                            // catch skips the rest of the setup, including the buttons.
                            val optionImage = view.findViewById<View>(
                                resource.getIdentifier("imageview_play1_${rowIndex}_${colIndex}", "id", pkg)
                            ) as AppCompatImageView

                            // Cells stay disabled until resetCells opens the answer phase.
                            optionImage.isEnabled = false

                            val state = HashMap<Int, Any>()
                            state[imageKey] = optionImage
                            state[stateKey] = -1

                            val row = rowIndex
                            val col = colIndex
                            optionImage.setOnClickListener {
                                try {
                                    // Example: row 4, column 2 gives 4*6+2 = 26, the 6×6 index
                                    // that toggleCell converts to the current board.
                                    val index = row * (columnLength) + col
                                    toggleCell(index)
                                } catch (e: Exception) {
                                    PedometerHelper.logError(optionImage.toString() + ":setOnClickListener:" + e.message)
                                }
                            }

                            cells.add(state)
                            colIndex++
                        }
                        rowIndex++
                    }
                }
            }

            // 6×6のスタートボタンを設定
            binding?.mode3Button?.setOnClickListener {
                try {
                    // All four mode buttons are disabled first so that a second tap cannot start
                    // another round.
                    setStartButtonsEnabled(false)

                    mode = 3

                    startRound()
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // 5×5のスタートボタンを設定
            binding?.mode2Button?.setOnClickListener {
                try {
                    setStartButtonsEnabled(false)

                    mode = 2

                    startRound()
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // 4×4のスタートボタンを設定
            binding?.mode1Button?.setOnClickListener {
                try {
                    setStartButtonsEnabled(false)

                    mode = 1

                    startRound()
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // ステージ制のスタートボタンを設定
            binding?.mode0Button?.setOnClickListener {
                try {
                    setStartButtonsEnabled(false)

                    mode = 0
                    // Restarting the stage flow always goes back to stage 0, the 4×4 board with 4
                    // marks.
                    stageCount = 0

                    startRound()
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // ストップボタンを設定
            binding?.stopButton?.setOnClickListener {
                try {
                    // Disabled so Stop applies once; the thread only notices isRunning after its
                    // current one-second sleep.
                    binding?.stopButton?.isEnabled = false
                    isRunning = false
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // 確定ボタンを設定
            binding?.confirmButton?.setOnClickListener {
                try {
                    // Disabled before confirmPlay so a second tap cannot open another result
                    // sheet.
                    binding?.confirmButton?.isEnabled = false
                    confirmPlay()
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // 説明ボタンを設定
            binding?.descriptionButton?.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_play_desc))
                } catch (e: Exception) {
                    PedometerHelper.logError(this.toString() + ":setOnClickListener:" + e.message)
                }
            }

            // Starts in the idle state, with the mode buttons visible and the run controls hidden.
            binding?.introLayout?.visibility = View.VISIBLE
            binding?.idleLayout?.visibility = View.VISIBLE
            binding?.runLayout?.visibility = View.GONE
        } catch (e: Exception) {
            PedometerHelper.logError(this.toString() + ":onViewCreated:" + e.message)
        }
    }
}
