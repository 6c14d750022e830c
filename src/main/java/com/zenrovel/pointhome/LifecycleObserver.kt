package com.zenrovel.pointhome

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs the given actions when the host resumes, pauses and is destroyed.
 */
internal class LifecycleObserver(
    private val resumed: () -> Unit = {},
    private val paused: () -> Unit = {},
    private val destroyed: () -> Unit = {},
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) = resumed()

    override fun onPause(owner: LifecycleOwner) = paused()

    override fun onDestroy(owner: LifecycleOwner) = destroyed()
}
