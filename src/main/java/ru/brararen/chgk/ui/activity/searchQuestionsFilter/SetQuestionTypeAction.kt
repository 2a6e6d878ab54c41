/*
 * Ticks or unticks one question type's checkbox on the view passed to accept.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

/**
 * Both values are fixed at construction, so every accept call applies the same checked state.
 */
internal class SetQuestionTypeAction(
    private val questionType: QuestionType,
    private val checked: Boolean
) : ViewRegistry.ViewConsumer<SearchQuestionsFilterView> {
    override fun accept(view: SearchQuestionsFilterView) {
        view.setQuestionTypeChecked(questionType, checked)
    }
}
