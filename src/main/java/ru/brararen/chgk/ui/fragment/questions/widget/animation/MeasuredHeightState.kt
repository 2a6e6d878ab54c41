/*
 * Leaves its view untouched and only records the view's measured height as consumedHeight when
 * onShowEnd or onHideEnd runs.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

class MeasuredHeightState : AnimatedViewState() {
    override fun onReset() {
    }

    override fun onShow() {
    }

    override fun onShowEnd() {
        consumedHeight = getView().measuredHeight
    }

    override fun onHide() {
    }

    override fun onHideEnd() {
        consumedHeight = getView().measuredHeight
    }

    override fun onHidden() {
    }

    override fun applyProgress(progress: Float) {
    }
}
