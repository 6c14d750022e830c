/*
 * Builds, once per component, the objects the pedometer screens use: the pedometer config, an
 * event tracker, a state use case, and a ViewModelFactory whose providers create the two view
 * models from them. The inject overloads set the factory and both configs on either fragment.
 * Screens injected from one component therefore share one tracker and one use case.
 */
package com.zenvitec.buzzad.benefit.pop.application

import android.content.Context
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryViewModel
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerStateUseCase
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerViewModel
import com.zenvitec.dagger.base.ViewModelFactory
import javax.inject.Provider

/**
 * The pop pedometer screens' objects. The screens build their view models with the factory.
 */
class PedometerComponent(context: Context, private val popConfig: PopConfig) {
    /**
     * Construction fails here with an IllegalStateException when the PopConfig was built without a
     * pedometer config.
     */
    private val pedometerConfig = checkNotNull(popConfig.pedometerConfig) { "Add a PedometerConfig to the PopConfig to use the pedometer" }
    private val popEventTracker = PopEventTracker(popConfig.unitId)
    private val pedometerStateUseCase = PedometerStateUseCase(context)
    /**
     * Each Provider makes a new view model when called, closing over these fields.
     */
    private val viewModelFactory = ViewModelFactory(
        mapOf<Class<out ViewModel>, Provider<ViewModel>>(
            PedometerViewModel::class.java to Provider { PedometerViewModel(pedometerConfig, popEventTracker, pedometerStateUseCase, popConfig.unitId) },
            PedometerHistoryViewModel::class.java to Provider { PedometerHistoryViewModel(pedometerConfig, popEventTracker, popConfig.unitId) },
        )
    )

    fun inject(fragment: PedometerFragment) {
        fragment.viewModelFactory = viewModelFactory
        fragment.pedometerConfig = pedometerConfig
        fragment.popConfig = popConfig
    }

    fun inject(fragment: PedometerHistoryFragment) {
        fragment.viewModelFactory = viewModelFactory
        fragment.pedometerConfig = pedometerConfig
        fragment.popConfig = popConfig
    }
}
