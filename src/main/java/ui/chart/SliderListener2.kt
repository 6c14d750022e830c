/*
 * On each progress change, puts slider 2's value at index 2 of the holder's MindFragment
 * defaultValues; exceptions are logged, and the tracking callbacks are empty.
 */
package ui.chart

import android.widget.SeekBar

import com.bn.sketch.pedometer.Nudge.MindFragment

import app.ui2.PedometerHelper

class SliderListener2(private val holder: MindChartHolder) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        try {
            (holder.listener as MindFragment).defaultValues.put(2, progress)
        } catch (ex: Exception) {
            PedometerHelper.logError("$this:onProgressChanged:${ex.message}")
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
