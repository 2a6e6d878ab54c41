/*
 * Stateless singleton that hides the from-date picker on each SearchQuestionsFilterView passed to
 * accept.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

internal object ClearDatePickerAction :
    ViewRegistry.ViewConsumer<SearchQuestionsFilterView> {
    override fun accept(view: SearchQuestionsFilterView) {
        view.hideFromDatePicker()
    }
}
