package com.zenrovel.sdk.cashbutton.core.entity.network.response.mission

import org.joda.time.DateTime

/**
 * The attendance mission of the day: its states, whether it is complete, and the reward message
 * of a give.
 */
class ResMission(
    val missionStates: List<MissionState>,
    val isComplete: Boolean,
    val participateDateTime: DateTime?,
    val rewardMessage: String
) {
    class MissionState(val giveID: String, val title: String, val isGiven: Boolean)
}
