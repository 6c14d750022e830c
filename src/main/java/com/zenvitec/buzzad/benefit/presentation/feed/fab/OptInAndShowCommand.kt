/*
 * Activates the pop and shows it only from the success callback. A failed activation is logged,
 * and nothing is shown.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.lib.BuzzLog

/**
 * Turns the pop on and shows it.
 */
class OptInAndShowCommand(private val buzzAdPop: BuzzAdPop) {
    /**
     * Reports the pop's current enabled state; execute does not consult it.
     */
    fun isEnabled(): Boolean = buzzAdPop.isPopEnabled()

    fun execute() {
        buzzAdPop.activate(object : BuzzAdPop.PopActivateListener {
            override fun onActivated() {
                buzzAdPop.show()
            }

            override fun onActivationFailed(error: Throwable) {
                BuzzLog.e("OptInAndShowCommand", "Fail to activate pop", error)
            }
        })
    }
}
