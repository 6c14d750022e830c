package com.zenvitec.pedometer.model

import java.io.Serializable

/**
 * A day's step goal, the points it pays, and whether they were claimed today.
 */
data class Milestone(val step: Long, val reward: Int, val rewarded: Boolean = false) : Serializable
