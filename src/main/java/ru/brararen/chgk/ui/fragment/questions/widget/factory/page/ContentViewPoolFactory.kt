/*
 * Supplies fresh AnimatedHeightState objects to the ViewPool base. The base calls create only when
 * every pooled object is already taken, so each state is built once and then reused.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.factory.page

import ru.brararen.chgk.ui.fragment.questions.widget.animation.AnimatedHeightState
import ru.brararen.chgk.ui.fragment.questions.widget.pool.ViewPool

class ContentViewPoolFactory : ViewPool<AnimatedHeightState>() {

    public override fun create(): AnimatedHeightState {
        return createAnswerSectionState()
    }

    protected open fun createAnswerSectionState(): AnimatedHeightState {
        return AnimatedHeightState()
    }

}
