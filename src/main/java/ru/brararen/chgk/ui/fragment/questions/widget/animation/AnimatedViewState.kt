/*
 * Base for per-view animation states. It holds one attached view, the layout inputs the caller
 * sets (containerHeight, measureWidth, top and the margins) and the consumedHeight that each
 * subclass reports back. Each public step method sets the active flag and the stored progress
 * where needed, then calls one protected hook, so subclasses supply only the hooks. attachView
 * must come first, because getView throws on a null view.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

import android.view.View
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionContentLayout

abstract class AnimatedViewState {
    private var view: View? = null

    var containerHeight = 0
    var measureWidth = 0

    var top = 0
    var consumedHeight: Int = 0

    var topMargin: Int = 0
    var bottomMargin: Int = 0

    open fun getView(): View {
        // Throws NullPointerException before attachView or after detachView.
        return view!!
    }

    protected abstract fun onReset()

    protected abstract fun onShow()

    protected abstract fun onShowEnd()

    protected abstract fun onHide()

    protected abstract fun onHideEnd()

    protected abstract fun onHidden()

    protected abstract fun applyProgress(progress: Float)

    private var startOffset: Int = 0
    private var startSpacing: Int = 0

    open fun setVisibility(value: Int) {
        getView().visibility = value
    }

    open fun setAlpha(value: Float) {
        getView().alpha = value
    }

    var layoutParams: QuestionContentLayout.LayoutParams
        get() = getView().layoutParams as QuestionContentLayout.LayoutParams
        set(value) {
            getView().layoutParams = value
        }

    /**
     * Zeroes the margins and offsets, so the caller must set topMargin and bottomMargin again
     * after each attach.
     */
    fun attachView(view: View) {
        this.view = view

        this.startOffset = 0
        this.topMargin = 0
        this.startSpacing = 0
        this.bottomMargin = 0
    }

    fun detachView() {
        this.view = null
    }

    fun isActive(): Boolean {
        return active
    }

    fun resetToStart() {
        active = true
        progress = 0f
        onReset()
    }

    fun resetToEnd() {
        active = true
        progress = 1f
        onShow()
    }

    /**
     * Steps pair with hooks as their bodies show: applyForward runs onShowEnd, applyBackward runs
     * onHide, finishForward runs onHideEnd and finishBackward runs onHidden.
     */
    fun applyForward() {
        onShowEnd()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        applyProgress(this.progress)
    }

    fun applyBackward() {
        active = true
        progress = 0f
        onHide()
    }

    fun finishForward() {
        onHideEnd()
    }

    fun setProgressAndApply(progress: Float) {
        this.progress = progress
        applyProgress(this.progress)
    }

    fun finishBackward() {
        active = true
        progress = 1f
        onHidden()
    }

    private var active = true
    private var progress = 0f
}
