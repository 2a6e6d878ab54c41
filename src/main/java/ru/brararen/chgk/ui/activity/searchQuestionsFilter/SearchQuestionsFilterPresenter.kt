/*
 * Holds the editable question-search filter. It loads the filter once from the repository, copies
 * each user change into both the filter object and the view, and writes the filter back on save.
 * ensureLoaded must run before any setter, because the filter and both dates stay uninitialized
 * until the load callback fills them. Dates are kept twice: fromDate and toDate hold what is
 * shown, while the filter stores the default end date in place of today. Changing either bound
 * pushes the other one along, so the shown range is never inverted.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable
import ru.brararen.chgk.data.date.DateMapper
import ru.brararen.chgk.db.dao.SearchQuestionsFilterRepository
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class SearchQuestionsFilterPresenter(viewState: SearchQuestionsFilterViewState, 
        private val repository: SearchQuestionsFilterRepository, 
        localSystemDateMapper: DateMapper) : 
		BasePresenter<SearchQuestionsFilterView, SearchQuestionsFilterViewState>(viewState) {
    /**
     * These are the shown dates. toDate holds a real day even when the stored filter holds the
     * default end date.
     */
    private lateinit var fromDate: LocalDate
    private lateinit var toDate: LocalDate
    private val logger: Logger = LoggerFactory.createLogger(SearchQuestionsFilterPresenter::class)
    /**
     * Raw text of the count field. It is parsed into the filter only when applyCount runs.
     */
    private var countText: String = ""

    private lateinit var searchQuestionsFilter: SearchQuestionsFilter

    private val minDate: LocalDate
    private val today: LocalDate

    /**
     * Set before the load begins, so repeated ensureLoaded calls start only one load.
     */
    private var loadStarted: Boolean = false


    private var navigator: SearchFilterNavigator? = null

    interface SearchFilterNavigator {

        fun onFilterSaved()
    }

    init {
        minDate = SearchQuestionsFilter.Defaults.defaultFromDate
        // today is fixed when the presenter is built, so it can lag behind the device date later.
        // The !! throws if the mapper returns null.
        today = localSystemDateMapper.toSimpleDate(Date())!!
    }

    fun attachNavigator(navigator: SearchFilterNavigator) {
        this.navigator = navigator
    }


    fun ensureLoaded() {
        if (!loadStarted) {
            loadStarted = true
            loadFilter()
        }
    }

    private fun loadFilter() {
        // The filter is kept under id 1; a fresh one is used when none is stored yet
        Observable.fromCallable(Callable<SearchQuestionsFilter> {
            repository.getById(1)
                    ?: SearchQuestionsFilter()
        }
        ).subscribe(Consumer<SearchQuestionsFilter> {
            searchQuestionsFilter = it
            // Seeds the text from the stored count, so running applyCount without edits keeps the
            // same value.
            countText = searchQuestionsFilter.count.toString()
            // Dates must be filled before renderFilter reads them.
            loadDates()
            renderFilter()
        })
    }

    /**
     * Pushes every filter field to the view. The search type and order controls are enabled
     * unconditionally here, because the filter keeps no switch for them.
     */
    private fun renderFilter() {
        view.setTypesEnabled(searchQuestionsFilter.useQuestionTypesFilter)
        for (questionType in QuestionType.values()) {
            view.setQuestionTypeChecked(questionType, searchQuestionsFilter.questionTypes.contains(questionType))
        }
        view.setFieldsEnabled(searchQuestionsFilter.useFieldTypesFilter)
        for (fieldType in FieldType.values()) {
            view.setFieldChecked(fieldType, searchQuestionsFilter.fieldTypes.contains(fieldType))
        }
        view.setPageSizeEnabled(searchQuestionsFilter.useCountFilter)
        view.showCountText(countText)
        view.setSearchTypeEnabled(true)
        view.showSearchType(searchQuestionsFilter.matchMode)
        view.setOrderTypeEnabled(true)
        view.showOrder(searchQuestionsFilter.sortOrder)
        view.setPeriodEnabled(searchQuestionsFilter.usePeriodFilter)
        view.showFromDate(fromDate)
        view.showToDate(toDate)
    }

    private fun loadDates() {
        fromDate = searchQuestionsFilter.fromDate
        // The default end date stands for "today"
        if (searchQuestionsFilter.toDate == SearchQuestionsFilter.Defaults.defaultToDate) {
            toDate = today
        } else {
            toDate = searchQuestionsFilter.toDate
        }
    }


    /**
     * Compares against the device's current calendar day. Calendar.MONTH is zero-based, so a
     * LocalDate month of 3 matches MONTH 2.
     */
    fun isToday(date: LocalDate): Boolean {
        val instance = Calendar.getInstance()
        return (instance.get(Calendar.YEAR) == date.year
                && instance.get(Calendar.MONTH) == date.month - 1
                && instance.get(Calendar.DAY_OF_MONTH) == date.dayOfMonth)
    }


    /**
     * Updates the filter's collection first, then echoes the new state back to the view.
     */
    fun setQuestionType(questionType: QuestionType, checked: Boolean) {
        if (checked) {
            searchQuestionsFilter.questionTypes.add(questionType)
        } else {
            searchQuestionsFilter.questionTypes.remove(questionType)
        }
        view.setQuestionTypeChecked(questionType, checked)
    }

    fun setFieldType(fieldType: FieldType, checked: Boolean) {
        if (checked) {
            searchQuestionsFilter.fieldTypes.add(fieldType)
        } else {
            searchQuestionsFilter.fieldTypes.remove(fieldType)
        }
        view.setFieldChecked(fieldType, checked)
    }

    fun setSearchType(searchType: MatchMode) {
        searchQuestionsFilter.matchMode = searchType
        view.showSearchType(searchType)
    }

    fun setOrderType(orderType: SearchOrder) {
        searchQuestionsFilter.sortOrder = orderType
        view.showOrder(orderType)
    }

    fun onTypesSwitched(checked: Boolean) {
        searchQuestionsFilter.useQuestionTypesFilter = checked
        view.setTypesEnabled(checked)
    }

    fun onFieldsSwitched(checked: Boolean) {
        searchQuestionsFilter.useFieldTypesFilter = checked
        view.setFieldsEnabled(checked)
    }

    fun onPageSizeSwitched(checked: Boolean) {
        searchQuestionsFilter.useCountFilter = checked
        view.setPageSizeEnabled(checked)
    }

    /**
     * Only toggles the control. No filter field changes, so this state is not saved.
     */
    fun onSearchTypeSwitched(checked: Boolean) {
        view.setSearchTypeEnabled(checked)
    }

    fun onOrderTypeSwitched(checked: Boolean) {
        view.setOrderTypeEnabled(checked)
    }

    fun onPeriodSwitched(checked: Boolean) {
        searchQuestionsFilter.usePeriodFilter = checked
        view.setPeriodEnabled(checked)
    }

    /**
     * The picker is bounded by minDate and today.
     */
    fun showFromDatePicker() {
        view.showFromDatePicker(fromDate, minDate, today)
    }

    fun showToDatePicker() {
        view.showToDatePicker(toDate, minDate, today)
    }

    /**
     * If the new start falls after the end, the end is moved to it. setToDate then finds the two
     * dates equal, so the two methods call each other only once. Example: a range of 10 to 12 with
     * the start set to 15 becomes 15 to 15.
     */
    fun setFromDate(date: LocalDate) {
        fromDate = date
        searchQuestionsFilter.fromDate = fromDate
        view.showFromDate(fromDate)
        if (fromDate.isAfter(toDate)) {
            setToDate(fromDate)
        }
    }

    fun onFromDatePickerDismissed() {
        view.hideFromDatePicker()
    }

    /**
     * Picking today stores the default end date instead, so the saved filter keeps following the
     * current day. An end before the start pulls the start down to the end.
     */
    fun setToDate(date: LocalDate) {
        toDate = date
        if (isToday(toDate)) {
            searchQuestionsFilter.toDate = SearchQuestionsFilter.Defaults.defaultToDate
        } else {
            searchQuestionsFilter.toDate = toDate
        }
        view.showToDate(toDate)

        if (toDate.isBefore(fromDate)) {
            setFromDate(toDate)
        }
    }

    fun onToDatePickerDismissed() {
        view.hideToDatePicker()
    }

    /**
     * Only stores the text. The filter's count changes only when applyCount runs.
     */
    fun setCountTextValue(countText: String) {
        this.countText = countText
    }

    /**
     * Empty, unreadable text or "0" gives the default minimum rating, while "5" gives 5.
     */
    fun applyCount() {
        // Text such as "12" gives 12. The view then receives the normalised value rather than the
        // typed text.
        val parsed = countText.toIntOrNull() ?: 0
        searchQuestionsFilter.count = if (parsed == 0) SearchQuestionsFilter.Defaults.defaultCount else parsed
        view.showCountText(searchQuestionsFilter.count.toString())
    }

    /**
     * The navigator is notified only after save returns. Without a navigator, nothing follows
     * the save.
     */
    fun save() {
        // Saves the filter object as it is, on the calling thread. Typed count text that
        // applyCount has not yet processed is not included.
        repository.save(searchQuestionsFilter)
        navigator?.onFilterSaved()
    }

}
