/*
 * Holds the search filter screen's visible state so it outlives its views. That state covers each
 * section's enabled flag, the checked question types and fields, the page size text, the match
 * mode, the sort order, the date range and any open date picker. Each call is stored, then sent to
 * every bound view. onViewAdded sends a new view everything at once, so only the last stored value
 * of each item reaches it.
 */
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
 * value, then forwards it through forEachView, and onViewAdded replays all stored state to a newly
 * bound view.
 */
class SearchQuestionsFilterViewState :
    ViewRegistry<SearchQuestionsFilterView>(),
    SearchQuestionsFilterView {

    /**
     * The private setters leave the view-interface methods as the only way to change state, so
     * stored and shown values stay in step.
     */
    var typesEnabled: Boolean = false
        private set

    /**
     * EnumSet makes a repeated check or uncheck a no-op on the set, though the call is still
     * forwarded.
     */
    private val questionTypes: EnumSet<QuestionType> = EnumSet.noneOf(QuestionType::class.java)

    /**
     * Like typesEnabled, each flag below gates one section and has a matching set or show method.
     * Until the first call, each holds the value declared here.
     */
    var fieldsEnabled: Boolean = false
        private set

    /**
     * Same EnumSet rule as questionTypes, for the searched fields.
     */
    private val fieldTypes: EnumSet<FieldType> = EnumSet.noneOf(FieldType::class.java)

    var pageSizeEnabled: Boolean = false
        private set

    /**
     * Kept as the shown text rather than a number, so replay sends it back unchanged.
     */
    var pageSizeText: String = ""
        private set

    var searchTypeEnabled: Boolean = false
        private set

    /**
     * These start at the SearchQuestionsFilter defaults, so a view bound before any call still
     * shows the default match mode, order and dates.
     */
    var searchType: MatchMode = SearchQuestionsFilter.Defaults.defaultMatchMode
        private set

    var orderTypeEnabled: Boolean = false
        private set

    var orderType: SearchOrder = SearchQuestionsFilter.Defaults.defaultSortOrder
        private set

    var periodEnabled: Boolean = false
        private set

    var fromDate: LocalDate = SearchQuestionsFilter.Defaults.defaultFromDate
        private set

    var toDate: LocalDate = SearchQuestionsFilter.Defaults.defaultToDate
        private set

    // Open date pickers, shown again on every view that binds
    private var fromDatePicker: DatePickerData? = null
    private var toDatePicker: DatePickerData? = null

    /**
     * Loops over every enum value, not only the checked ones, so a view also receives an explicit
     * false for each unchecked box.
     */
    override fun onViewAdded(view: SearchQuestionsFilterView) {
        // Each section's enabled flag goes out before its values.
        view.setTypesEnabled(typesEnabled)
        // Example: with one type checked, every other type still gets setQuestionTypeChecked(type,
        // false).
        for (it in QuestionType.values()) {
            view.setQuestionTypeChecked(it, questionTypes.contains(it))
        }
        view.setFieldsEnabled(fieldsEnabled)
        for (it in FieldType.values()) {
            view.setFieldChecked(it, fieldTypes.contains(it))
        }
        view.setPageSizeEnabled(pageSizeEnabled)
        view.showCountText(pageSizeText)
        view.setSearchTypeEnabled(searchTypeEnabled)
        view.showSearchType(searchType)
        view.setOrderTypeEnabled(orderTypeEnabled)
        view.showOrder(orderType)
        view.setPeriodEnabled(periodEnabled)
        view.showFromDate(fromDate)
        view.showToDate(toDate)
        // Pickers are replayed after all field values, so they reopen on top of a filled view.
        // Null means that picker is closed.
        fromDatePicker?.let {
            view.showFromDatePicker(it.selectedDate, it.minDate, it.maxDate)
        }
        toDatePicker?.let {
            view.showToDatePicker(it.selectedDate, it.minDate, it.maxDate)
        }
    }

    /**
     * Nothing to release, since all state lives in this view state for the next onViewAdded.
     */
    override fun onViewRemoved(view: SearchQuestionsFilterView) {
    }

    /**
     * Stores before forwarding, so a view gets the same value that a later onViewAdded would
     * replay.
     */
    override fun setTypesEnabled(value: Boolean) {
        typesEnabled = value
        forEachView { it.setTypesEnabled(typesEnabled) }
    }

    /**
     * The set changes first. The change then goes to views as a SetQuestionTypeAction built from
     * the same type and flag, not as a lambda.
     */
    override fun setQuestionTypeChecked(questionType: QuestionType, checked: Boolean) {
        if (checked) {
            questionTypes.add(questionType)
        } else {
            questionTypes.remove(questionType)
        }
        forEachView(SetQuestionTypeAction(questionType, checked))
    }

    /**
     * Same store-then-forward pattern as setTypesEnabled, for the field section. The flag and
     * value setters below follow it too.
     */
    override fun setFieldsEnabled(value: Boolean) {
        fieldsEnabled = value
        forEachView { it.setFieldsEnabled(fieldsEnabled) }
    }

    /**
     * Mirrors setQuestionTypeChecked for fields and forwards a SetFieldTypeAction.
     */
    override fun setFieldChecked(fieldType: FieldType, checked: Boolean) {
        if (checked) {
            fieldTypes.add(fieldType)
        } else {
            fieldTypes.remove(fieldType)
        }
        forEachView(SetFieldTypeAction(fieldType, checked))
    }

    override fun setPageSizeEnabled(value: Boolean) {
        pageSizeEnabled = value
        forEachView { it.setPageSizeEnabled(pageSizeEnabled) }
    }

    /**
     * The text is stored and forwarded exactly as given.
     */
    override fun showCountText(value: String) {
        pageSizeText = value
        forEachView { it.showCountText(pageSizeText) }
    }

    override fun setSearchTypeEnabled(value: Boolean) {
        searchTypeEnabled = value
        forEachView { it.setSearchTypeEnabled(searchTypeEnabled) }
    }

    override fun showSearchType(value: MatchMode) {
        searchType = value
        forEachView { it.showSearchType(searchType) }
    }

    override fun setOrderTypeEnabled(value: Boolean) {
        orderTypeEnabled = value
        forEachView { it.setOrderTypeEnabled(orderTypeEnabled) }
    }

    override fun showOrder(value: SearchOrder) {
        orderType = value
        forEachView { it.showOrder(orderType) }
    }

    override fun setPeriodEnabled(value: Boolean) {
        periodEnabled = value
        forEachView { it.setPeriodEnabled(periodEnabled) }
    }

    override fun showFromDate(value: LocalDate) {
        fromDate = value
        forEachView { it.showFromDate(fromDate) }
    }

    override fun showToDate(value: LocalDate) {
        toDate = value
        forEachView { it.showToDate(toDate) }
    }

    /**
     * Replaces any stored from-date picker, so only the latest call's dates are replayed.
     */
    override fun showFromDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        // A snapshot of the three dates, replayed unchanged on every rebind until the picker is
        // cleared.
        val picker = DatePickerData(selectedDate, minDate, maxDate)
        fromDatePicker = picker
        forEachView(SetDatePickerAction(picker))
    }

    /**
     * Closes the from-date picker by clearing its stored data, so onViewAdded no longer reopens it.
     */
    override fun hideFromDatePicker() {
        fromDatePicker = null
        // ClearDatePickerAction is a single object, so no data goes with the clear.
        forEachView(ClearDatePickerAction)
    }

    /**
     * Mirrors showFromDatePicker but stores toDatePicker and forwards SetSecondDatePickerAction,
     * so both pickers can be stored as open at once.
     */
    override fun showToDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        val picker = DatePickerData(selectedDate, minDate, maxDate)
        toDatePicker = picker
        forEachView(SetSecondDatePickerAction(picker))
    }

    /**
     * Closes the to-date picker the same way, so onViewAdded no longer reopens it.
     */
    override fun hideToDatePicker() {
        toDatePicker = null
        forEachView(ClearSecondDatePickerAction)
    }

    /**
     * A data class, so two snapshots with the same three dates are equal.
     */
    data class DatePickerData(
        val selectedDate: LocalDate,
        val minDate: LocalDate,
        val maxDate: LocalDate
    )
}
