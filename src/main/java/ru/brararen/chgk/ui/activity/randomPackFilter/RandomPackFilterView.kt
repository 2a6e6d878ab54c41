/*
 * Lists the calls the presenter makes to the filter screen: an on/off switch for each filter
 * group, question-type checks, count text, difficulty choices, and the date range with its two
 * pickers. The view state implements it too, recording each call so it can be replayed.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter

import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.ui.mvp.view.MvpView

interface RandomPackFilterView: MvpView {

    fun setTypesEnabled(checked: Boolean)

    fun setCountEnabled(checked: Boolean)

    fun setComplexityEnabled(checked: Boolean)

    fun setPeriodEnabled(checked: Boolean)

    fun setQuestionType(questionType: QuestionType, checked: Boolean)

    fun setCountText(countText: String)

    fun setComplexityTypes(complexityTypes: List<Pair<Difficulty, String>>)

    /**
     * Index into the list last passed to setComplexityTypes; the view state starts it at -1.
     */
    fun setComplexityIndex(index: Int)

    fun setFromDate(fromDate: LocalDate)

    fun setToDate(toDate: LocalDate)

    /**
     * The picker opens on selectedDate and limits the choice to minDate through maxDate.
     */
    fun showFromDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate)

    fun showToDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate)

    fun hideFromDatePicker()

    fun hideToDatePicker()

}
