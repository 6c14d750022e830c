package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.BuzzPedometer

/**
 * The pop's step source: the device's pedometer, whose new counts it posts on the RxBus.
 */
object BuzzAdPopPedometer {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getStepCount(): Long = BuzzPedometer.getStepCount(context)

    fun getStepHistory(days: Int, listener: BuzzPedometer.OnStepHistoryListener) {
        BuzzPedometer.getStepHistory(context, days, listener)
    }

    /** False when the device can't count steps. */
    fun start(): Boolean = BuzzPedometer.start(context) { RxBus.post(PedometerStepEvent(it)) }

    fun stop() {
        BuzzPedometer.stop(context)
    }
}
