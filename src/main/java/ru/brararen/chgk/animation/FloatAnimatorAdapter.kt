/*
 * Combines the animator lifecycle and update listeners with empty defaults, so a subclass
 * overrides only the callbacks it needs. Each update casts the animated value to Float and passes
 * it to onFloatValue, so the animator must produce Float values or the cast throws.
 */
package ru.brararen.chgk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

abstract class FloatAnimatorAdapter : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationPause(animation: Animator) {
    }

    override fun onAnimationResume(animation: Animator) {
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        onFloatValue(animation.animatedValue as Float)
    }

    open fun onFloatValue(value: Float) {
    }
}
