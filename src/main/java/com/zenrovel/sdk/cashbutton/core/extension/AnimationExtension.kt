/*
 * Provides the SDK's view animations: a height change that rewrites layout params on each frame,
 * alpha fades that forward their events to an optional AnimationEventCallback, and a combined
 * scale-and-fade entrance. No function tracks running animations, so a second call on the same
 * view replaces or overlaps the first.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation

import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback

object AnimationExtension {

    internal fun View.animationHeight(targetHeight: Int, duration: Long = 300) {
        // Posting waits for the pending layout pass, so this.height is the measured height rather
        // than 0 on a view that has not been laid out yet.
        this.post {
            val animator = ValueAnimator.ofInt(this.height, targetHeight).also { animator ->
                animator.duration = duration
                animator.addUpdateListener {
                    val prams = layoutParams
                    // Each frame writes the interpolated value into the layout params. For
                    // example, going from 100 to 400 gives 250 at the midpoint, and requestLayout
                    // makes the parent measure again with that height.
                    prams.height = it.animatedValue as Int
                    requestLayout()
                }
            }

            AnimatorSet().also {
                // The set passes its interpolator to its child, so the height eases in and out.
                it.interpolator = AccelerateDecelerateInterpolator()
                it.play(animator)
                it.start()
            }
        }
    }

    internal fun View.fadeIn(duration: Long = 300, callback: AnimationEventCallback? = null) {
        // Visibility is set first so that a GONE or INVISIBLE view is drawn while its alpha rises
        // from 0.
        visibility = View.VISIBLE
        AlphaAnimation(0F, 1F).apply {
            this.duration = duration
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    callback?.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback?.onAnimationEnd(animation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    callback?.onAnimationRepeat(animation)
                }
            })
        }.also {
            startAnimation(it)
        }
    }

    internal fun View.fadeOut(duration: Long = 300, callback: AnimationEventCallback? = null) {
        // The view is made visible so a hidden view can still show the fade. Without fillAfter, it
        // returns to full opacity at the end, so callers who want it hidden must change its
        // visibility in onAnimationEnd.
        visibility = View.VISIBLE
        AlphaAnimation(1F, 0F).apply {
            this.duration = duration
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    callback?.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animation) {
                    callback?.onAnimationEnd(animation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    callback?.onAnimationRepeat(animation)
                }
            })
        }.also {
            startAnimation(it)
        }
    }

    internal fun View.scaleIn(
        fromX: Float = 0.0F, toX: Float = 1.0F,
        fromY: Float = 0.0F, toY: Float = 1.0F,
        fromAlpha: Float = 0.0F, toAlpha: Float = 1.0F,
        interpolator: Interpolator = LinearInterpolator(), duration: Long = 300,
        callback: () -> Unit = {}
    ) {
        // Passing true makes both children use this set's interpolator, and fillAfter keeps the
        // final scale and alpha after the animation ends.
        AnimationSet(true).apply {
            fillAfter = true
            this.interpolator = interpolator
            setAnimationListener(
                object : AnimationEventCallback() {
                    override fun onAnimationEnd(animation: Animation) {
                        callback()
                    }
                })
        }.also { animationSet ->
            animationSet.addAnimation(
                ScaleAnimation(
                    fromX,
                    toX,
                    fromY,
                    toY,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF,
                    0.5f
                ).also { it.duration = duration })
            // The scale pivots on the view's centre, and both parts share one duration, so they
            // finish together and the callback fires once.
            animationSet.addAnimation(
                AlphaAnimation(
                    fromAlpha,
                    toAlpha
                ).also { it.duration = duration })
            visibility = View.VISIBLE
            startAnimation(animationSet)
        }
    }
}
