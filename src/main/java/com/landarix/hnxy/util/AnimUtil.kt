package com.landarix.hnxy.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/** The box screens' animations. */
class AnimUtil {
    /** Turns [view] by [degrees]; a full turn repeats for as long as it runs (glow backgrounds). */
    fun rotateAnimator(view: View?, degrees: Float = 360f): ObjectAnimator =
        ObjectAnimator.ofFloat(view, "rotation", 0f, degrees).apply {
            if (degrees >= 360f) {
                duration = 6000
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            } else duration = 300
        }

    /** The box opening: grows from [fromScale] to [toScale] while fading out from [alpha]. */
    fun openAnimator(view: View?, fromScale: Float, alpha: Float, toScale: Float, time: Long, repeat: Boolean): ObjectAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale),
            PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale),
            PropertyValuesHolder.ofFloat("alpha", alpha, 0f)
        ).apply {
            duration = time
            if (repeat) repeatCount = ValueAnimator.INFINITE
        }

    /** A slow blink that keeps going. */
    fun createBlinkAnim(view: View?): Animator? = view?.let {
        ObjectAnimator.ofFloat(it, "alpha", 1f, 0.3f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }

    /** A press hint: the view pulses. */
    fun createTouchAnim(view: View?): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f)
        ).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
}
