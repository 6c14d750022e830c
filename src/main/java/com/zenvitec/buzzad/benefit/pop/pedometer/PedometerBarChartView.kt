/*
 * Draws one bar per entry, each scaled against the largest entry, so the highest day fills the
 * view's full height.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Bars of the steps of each day, scaled to the highest day.
 */
class PedometerBarChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var chartData: List<Long> = emptyList()
        private set

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setChartData(data: List<Long>) {
        chartData = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn when the list is empty or every day is 0, which also keeps the division
        // below from dividing by zero.
        val max = chartData.maxOrNull()?.takeIf { it > 0 } ?: return
        // Each day gets an equal share of the width, and its bar is inset 20% of that share on
        // each side. For example, 7 days on a 700 px view give 100 px slots, so the first bar
        // spans 20 to 80 px.
        val slot = width.toFloat() / chartData.size
        chartData.forEachIndexed { index, steps ->
            val top = height - height * steps.toFloat() / max
            canvas.drawRect(index * slot + slot * 0.2f, top, (index + 1) * slot - slot * 0.2f, height.toFloat(), paint)
        }
    }
}
