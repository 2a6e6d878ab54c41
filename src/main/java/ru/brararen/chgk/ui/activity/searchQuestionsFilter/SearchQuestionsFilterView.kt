/*
 * Lists the drawing calls the filter presenter makes: checkbox states, match mode and order, date
 * fields and their pickers, the count text, and an enabled flag for each section.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.ui.mvp.view.MvpView

/**
 * What the presenter shows on the filter screen; SearchQuestionsFilterViewState also implements it.
 */
interface SearchQuestionsFilterView : MvpView {

    fun setFieldChecked(fieldType: FieldType, checked: Boolean)

    fun setQuestionTypeChecked(questionType: QuestionType, checked: Boolean)

    fun showSearchType(matchMode: MatchMode)

    fun showOrder(orderType: SearchOrder)

    fun showFromDate(fromDate: LocalDate)

    /**
     * The presenter passes minDate and today as the lower and upper bounds.
     */
    fun showFromDatePicker(current: LocalDate, minDate: LocalDate, today: LocalDate)

    fun hideFromDatePicker()

    fun showToDate(toDate: LocalDate)

    /**
     * Called with the same minDate and today bounds that the from-date picker receives.
     */
    fun showToDatePicker(current: LocalDate, from: LocalDate, to: LocalDate)

    fun showCountText(text: String)

    fun hideToDatePicker()

    /**
     * The argument is the section's switch state, and it serves as the enabled flag for that
     * section's controls.
     */
    fun setTypesEnabled(checked: Boolean)

    fun setFieldsEnabled(checked: Boolean)

    fun setPageSizeEnabled(checked: Boolean)

    fun setSearchTypeEnabled(checked: Boolean)

    fun setOrderTypeEnabled(checked: Boolean)

    fun setPeriodEnabled(checked: Boolean)

}
