/*
 * Runs the height animation on an answer button and keeps two more answer buttons in step.
 * Visibility and alpha set by the inherited hooks go to all three buttons, and alpha is applied
 * through setGroupAlpha.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.animation

import android.view.View
import ru.brararen.chgk.ui.fragment.questions.widget.block.AnswerButton

class AnswerButtonGroupState(
    private val showAnswerView: AnswerButton,
    private val hideAnswerView: AnswerButton
) : AnimatedHeightState() {
    override fun getView(): View {
        return getButton()
    }

    fun getButton(): AnswerButton {
        return super.getView() as AnswerButton
    }

    override fun setVisibility(value: Int) {
        getButton().visibility = value
        showAnswerView.visibility = value
        hideAnswerView.visibility = value
    }

    override fun setAlpha(value: Float) {
        getButton().setGroupAlpha(value)
        showAnswerView.setGroupAlpha(value)
        hideAnswerView.setGroupAlpha(value)
    }
}
