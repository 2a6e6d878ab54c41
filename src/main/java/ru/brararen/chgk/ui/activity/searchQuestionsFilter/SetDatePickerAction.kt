/*
 * Shows the from-date picker on the view passed to accept, forwarding the captured picker data's
 * selected date, minimum and maximum.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

internal class SetDatePickerAction(private val picker: SearchQuestionsFilterViewState.DatePickerData) :
    ViewRegistry.ViewConsumer<SearchQuestionsFilterView> {
    override fun accept(view: SearchQuestionsFilterView) {
        view.showFromDatePicker(picker.selectedDate, picker.minDate, picker.maxDate)
    }
}
