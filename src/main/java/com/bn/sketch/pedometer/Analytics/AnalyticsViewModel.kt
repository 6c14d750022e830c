package com.bn.sketch.pedometer.Analytics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds four untyped LiveData slots. The public getters return the mutable objects, so any holder
 * can also write to them.
 */
class AnalyticsViewModel : ViewModel() {

    private val Date = MutableLiveData<Any>()
    val date: MutableLiveData<Any>
        get() = Date

    private val RoomCompare = MutableLiveData<Any>()
    val roomCompare: MutableLiveData<Any>
        get() = RoomCompare

    private val RoomAverage = MutableLiveData<Any>()
    val roomAverage: MutableLiveData<Any>
        get() = RoomAverage

    private val RoomTimeline = MutableLiveData<Any>()
    val roomTimeline: MutableLiveData<Any>
        get() = RoomTimeline

}
