package com.bn.sketch.pedometer.Analytics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.StepRecord

/**
 * Holds four LiveData slots: the date and each chart's step records. The public getters return the mutable objects, so any holder
 * can also write to them.
 */
class AnalyticsViewModel : ViewModel() {

    private val Date = MutableLiveData<Long>()
    val date: MutableLiveData<Long>
        get() = Date

    private val RoomCompare = MutableLiveData<List<StepRecord>>()
    val roomCompare: MutableLiveData<List<StepRecord>>
        get() = RoomCompare

    private val RoomAverage = MutableLiveData<List<StepRecord>>()
    val roomAverage: MutableLiveData<List<StepRecord>>
        get() = RoomAverage

    private val RoomTimeline = MutableLiveData<List<StepRecord>>()
    val roomTimeline: MutableLiveData<List<StepRecord>>
        get() = RoomTimeline

}
