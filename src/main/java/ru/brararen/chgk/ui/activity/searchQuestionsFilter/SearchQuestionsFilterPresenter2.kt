package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import java.util.EnumSet
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

/**
 * Keeps the filter screen's state by implementing the view interface itself. Each call stores the
 * value, then forwards it through forEachView, and bindView replays all stored state to a newly
 * bound view.
 */
class SearchQuestionsFilterPresenter2 :
    ViewRegistry<SearchQuestionsFilterView>(),
    SearchQuestionsFilterView {

    /**
     * The private setters leave the view-interface methods as the only way to change state, so
     * stored and shown values stay in step.
     */
    var searchInAnswers: Boolean = false
        private set

    /**
     * EnumSet makes a repeated check or uncheck a no-op on the set, though the call is still
     * forwarded.
     */
    private val questionTypes: EnumSet<QuestionType> = EnumSet.noneOf(QuestionType::class.java)

    var searchInComments: Boolean = false
        private set

    private val fieldTypes: EnumSet<FieldType> = EnumSet.noneOf(FieldType::class.java)

    var searchInNotes: Boolean = false
        private set

    var pageSizeText: String = ""
        private set

    var searchInTitles: Boolean = false
        private set

    var searchType: MatchMode = SearchQuestionsFilter.Defaults.defaultMatchMode
        private set

    var searchByAuthor: Boolean = false
        private set

    var orderType: SearchOrder = SearchQuestionsFilter.Defaults.defaultSortOrder
        private set

    var searchInSources: Boolean = false
        private set

    var fromDate: LocalDate = SearchQuestionsFilter.Defaults.defaultFromDate
        private set

    var toDate: LocalDate = SearchQuestionsFilter.Defaults.defaultToDate
        private set

    // Open date pickers, shown again on every view that binds
    private var datePicker: DatePickerData? = null
    private var secondDatePicker: DatePickerData? = null

    /**
     * Loops over every enum value, not only the checked ones, so a view also receives an explicit
     * false for each unchecked box.
     */
    override fun bindView(view: SearchQuestionsFilterView) {
        view.setOptionA(searchInAnswers)
        for (it in QuestionType.values()) {
            view.setQuestionTypeChecked(it, questionTypes.contains(it))
        }
        view.setOptionB(searchInComments)
        for (it in FieldType.values()) {
            view.setFieldChecked(it, fieldTypes.contains(it))
        }
        view.setOptionC(searchInNotes)
        view.showCountText(pageSizeText)
        view.setOptionD(searchInTitles)
        view.showSearchType(searchType)
        view.setOptionE(searchByAuthor)
        view.showOrder(orderType)
        view.setOptionF(searchInSources)
        view.showFromDate(fromDate)
        view.showToDate(toDate)
        // Pickers are replayed after all field values, so they reopen on top of a filled view.
        // Null means that picker is closed.
        datePicker?.let {
            view.showFromDatePicker(it.selectedDate, it.minDate, it.maxDate)
        }
        secondDatePicker?.let {
            view.showToDatePicker(it.selectedDate, it.minDate, it.maxDate)
        }
    }

    /**
     * Nothing to release, since all state lives in the presenter for the next bindView.
     */
    override fun unbindView(view: SearchQuestionsFilterView) {
    }

    override fun setOptionA(value: Boolean) {
        searchInAnswers = value
        forEachView { it.setOptionA(searchInAnswers) }
    }

    override fun setQuestionTypeChecked(questionType: QuestionType, checked: Boolean) {
        if (checked) {
            questionTypes.add(questionType)
        } else {
            questionTypes.remove(questionType)
        }
        forEachView(SetQuestionTypeAction(questionType, checked))
    }

    override fun setOptionB(value: Boolean) {
        searchInComments = value
        forEachView { it.setOptionB(searchInComments) }
    }

    override fun setFieldChecked(fieldType: FieldType, checked: Boolean) {
        if (checked) {
            fieldTypes.add(fieldType)
        } else {
            fieldTypes.remove(fieldType)
        }
        forEachView(SetFieldTypeAction(fieldType, checked))
    }

    override fun setOptionC(value: Boolean) {
        searchInNotes = value
        forEachView { it.setOptionC(searchInNotes) }
    }

    override fun showCountText(value: String) {
        pageSizeText = value
        forEachView { it.showCountText(pageSizeText) }
    }

    override fun setOptionD(value: Boolean) {
        searchInTitles = value
        forEachView { it.setOptionD(searchInTitles) }
    }

    override fun showSearchType(value: MatchMode) {
        searchType = value
        forEachView { it.showSearchType(searchType) }
    }

    override fun setOptionE(value: Boolean) {
        searchByAuthor = value
        forEachView { it.setOptionE(searchByAuthor) }
    }

    override fun showOrder(value: SearchOrder) {
        orderType = value
        forEachView { it.showOrder(orderType) }
    }

    override fun setOptionF(value: Boolean) {
        searchInSources = value
        forEachView { it.setOptionF(searchInSources) }
    }

    override fun showFromDate(value: LocalDate) {
        fromDate = value
        forEachView { it.showFromDate(fromDate) }
    }

    override fun showToDate(value: LocalDate) {
        toDate = value
        forEachView { it.showToDate(toDate) }
    }

    override fun showFromDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        // A snapshot of the three dates, replayed unchanged on every rebind until the picker is
        // cleared.
        val picker = DatePickerData(selectedDate, minDate, maxDate)
        datePicker = picker
        forEachView(SetDatePickerAction(picker))
    }

    /**
     * Closes the from-date picker by clearing its stored data, so bindView no longer reopens it.
     */
    override fun showFieldSelector() {
        datePicker = null
        forEachView(ClearDatePickerAction)
    }

    override fun showToDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        val picker = DatePickerData(selectedDate, minDate, maxDate)
        secondDatePicker = picker
        forEachView(SetSecondDatePickerAction(picker))
    }

    /**
     * Closes the to-date picker the same way, so bindView no longer reopens it.
     */
    override fun showTypeSelector() {
        secondDatePicker = null
        forEachView(ClearSecondDatePickerAction)
    }

    data class DatePickerData(
        val selectedDate: LocalDate,
        val minDate: LocalDate,
        val maxDate: LocalDate
    )
}
