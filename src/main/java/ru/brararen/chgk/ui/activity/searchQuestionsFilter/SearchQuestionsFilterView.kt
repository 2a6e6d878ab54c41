package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.ui.mvp.view.MvpView

/**
 * Parameters are nullable, but the presenter passes non-null values everywhere except minDate.
 */
interface SearchQuestionsFilterView : MvpView {

    fun setFieldChecked(fieldType: FieldType?, checked: Boolean)

    fun setQuestionTypeChecked(questionType: QuestionType?, checked: Boolean)

    fun showSearchType(matchMode: MatchMode?)

    fun showOrder(orderType: SearchOrder?)

    fun showFromDate(fromDate: LocalDate?)

    fun showFromDatePicker(current: LocalDate?, minDate: LocalDate?, today: LocalDate?)

    fun showFieldSelector()

    fun showToDate(toDate: LocalDate?)

    /**
     * The presenter passes minDate and today as from and to, the picker's bounds, not a chosen
     * range.
     */
    fun showToDatePicker(current: LocalDate?, from: LocalDate?, to: LocalDate?)

    fun showCountText(text: String?)

    fun showTypeSelector()

    fun setHasCommentChecked(checked: Boolean)

    fun setHasSourceChecked(checked: Boolean)

    fun setHasAuthorChecked(checked: Boolean)

    fun setSearchTypeEnabled(checked: Boolean)

    fun setOrderEnabled(checked: Boolean)

    fun setSearchInAnswersChecked(checked: Boolean)

}
