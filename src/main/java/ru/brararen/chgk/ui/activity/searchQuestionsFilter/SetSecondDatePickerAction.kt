/*
 * Shows the to-date picker on the view passed to accept, forwarding the captured picker data's
 * selected date, minimum and maximum dates.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

internal class SetSecondDatePickerAction(private val picker: SearchQuestionsFilterViewState.DatePickerData) :
    ViewRegistry.ViewConsumer<SearchQuestionsFilterView> {
    override fun accept(view: SearchQuestionsFilterView) {
        view.showToDatePicker(picker.selectedDate, picker.minDate, picker.maxDate)
    }
}
