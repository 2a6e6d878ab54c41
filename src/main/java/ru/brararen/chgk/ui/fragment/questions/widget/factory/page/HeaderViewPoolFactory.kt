/*
 * Supplies fresh QuestionContentState objects to the ViewPool base. The base reuses free entries
 * on acquire and calls create only when all pooled objects are taken.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.factory.page

import ru.brararen.chgk.ui.fragment.questions.widget.animation.QuestionContentState
import ru.brararen.chgk.ui.fragment.questions.widget.pool.ViewPool

class HeaderViewPoolFactory : ViewPool<QuestionContentState>() {

    public override fun create(): QuestionContentState {
        return createBlockState()
    }

    protected open fun createBlockState(): QuestionContentState {
        return QuestionContentState()
    }

}
