/*
 * Holds health-screen state for fragments that share one activity: timelines of nullable health
 * and blood-sugar records, a selected date, and three flags for which record types are checked.
 * RecordFragment writes the flags from its checkboxes. The getters expose the mutable LiveData, so
 * any holder can also set values.
 */
package com.bn.sketch.pedometer.Health

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.BloodSugarRecord
import app.data.HealthRecord

class HealthViewModel : ViewModel() {

    private val TimelineHealth = MutableLiveData<List<HealthRecord?>>()
    val timelineHealth: MutableLiveData<List<HealthRecord?>>
        get() = TimelineHealth

    private val TimelineSugar = MutableLiveData<List<BloodSugarRecord?>>()
    val timelineSugar: MutableLiveData<List<BloodSugarRecord?>>
        get() = TimelineSugar

    private val Date = MutableLiveData<Long>()
    val date: MutableLiveData<Long>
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
