package com.zenvitec.buzzad.benefit.pop.eventbus

/**
 * Today's step count changed.
 */
class PedometerStepEvent(val count: Long)
