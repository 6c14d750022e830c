package com.zenvitec.pedometer.model

/**
 * The steps counted on a day; the date is "yyyy-MM-dd'T'HH:mm:ss" at the day's start.
 */
class StepHistory(val date: String, val step: Long)
