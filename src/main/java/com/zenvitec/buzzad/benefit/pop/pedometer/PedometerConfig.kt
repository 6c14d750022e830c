package com.zenvitec.buzzad.benefit.pop.pedometer

import android.graphics.Color
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.pedometer.model.Milestone

/**
 * The pop pedometer's texts, colours, images, ad units and the day's step goals; the host gives
 * it in the PopConfig.
 */
class PedometerConfig(
    val toolbarTitle: String,
    val introTitle: String,
    val introDescription: String,
    val tutorialUrl: String,
    val milestones: List<Milestone> = emptyList(),
    val pedometerIntroUnitId: String? = null,
    val pedometerHistoryUnitId: String? = null,
    val isPedometerPop: Boolean = false,
    val introImageResId: Int = R.drawable.bz_pedometer_intro,
    val milestoneRewardIconResId: Int? = null,
    val rewardAvailableBackgroundResId: Int = R.drawable.bz_pedometer_reward_available,
    val switchThumbActiveColor: Int = Color.rgb(0x1E, 0x88, 0xE5),
    val switchThumbInactiveColor: Int = Color.rgb(0xF1, 0xF1, 0xF1),
    val switchTrackInactiveColor: Int = Color.rgb(0x9E, 0x9E, 0x9E),
    val milestoneProgressColor: Int = Color.rgb(0x1E, 0x88, 0xE5),
    val milestoneProgressGuideColor: Int = Color.rgb(0xE0, 0xE0, 0xE0),
    val rewardAvailableTextColor: Int = Color.WHITE,
    val stepHistoryPrimaryColor: Int = Color.rgb(0x1E, 0x88, 0xE5),
)
