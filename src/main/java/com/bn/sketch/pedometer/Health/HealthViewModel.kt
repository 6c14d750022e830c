package com.bn.sketch.pedometer.Health

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared across fragments through the activity scope, as RecordFragment does. The three Boolean
 * flags mirror its check boxes and stay null until one is set.
 */
class HealthViewModel : ViewModel() {

    private val TimelineHealth = MutableLiveData<Any>()
    val timelineHealth: MutableLiveData<Any>
        get() = TimelineHealth

    private val TimelineSugar = MutableLiveData<Any>()
    val timelineSugar: MutableLiveData<Any>
        get() = TimelineSugar

    private val Date = MutableLiveData<Any>()
    val date: MutableLiveData<Any>
        get() = Date

    private val CheckSugar = MutableLiveData<Boolean>()
    val checkSugar: MutableLiveData<Boolean>
        get() = CheckSugar

    private val CheckWeight = MutableLiveData<Boolean>()
    val checkWeight: MutableLiveData<Boolean>
        get() = CheckWeight

    private val CheckBlood = MutableLiveData<Boolean>()
    val checkBlood: MutableLiveData<Boolean>
        get() = CheckBlood

}
