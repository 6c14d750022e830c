/*
 * Keeps the application context and pop config from init in process-wide state. Each
 * getPedometerComponent call builds a new PedometerComponent from them, and throws an
 * IllegalStateException if init has not run.
 */
package com.zenvitec.buzzad.benefit.pop.application

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer

/**
 * The pop's internals, set up by BuzzAdBenefit.init when the host configured a pop.
 */
object BuzzAdPopInternal {
    private var context: Context? = null
    private var popConfig: PopConfig? = null

    fun init(context: Context, popConfig: PopConfig) {
        this.context = context.applicationContext
        this.popConfig = popConfig
        BuzzAdPopPedometer.init(context)
    }

    @JvmStatic
    fun getPedometerComponent(): PedometerComponent = PedometerComponent(
        checkNotNull(context) { "BuzzAdBenefit must be initialized with a PopConfig first" },
        popConfig!!,
    )
}
