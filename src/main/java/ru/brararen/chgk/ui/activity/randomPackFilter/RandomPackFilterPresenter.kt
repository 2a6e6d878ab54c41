/*
 * Edits the stored random-pack filter. load reads record 1 from the repository, or uses a fresh
 * default filter. It then fills the difficulty labels and dates and pushes every field to the view
 * state. After that, each setter changes the in-memory filter and mirrors the change onto the
 * view, so filter and screen stay in step; save writes the filter back and tells the navigator.
 * The "to" date is held twice: toDate keeps a real date for display, while the filter keeps the
 * defaultTo marker whenever the chosen day is today. load must run before any other call, since
 * the filter and both dates are lateinit.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Callable
import ru.brararen.chgk.R
import ru.brararen.chgk.data.date.DateMapper
import ru.brararen.chgk.db.dao.RandomPackFilterRepository
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.network.ResourceProvider
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class RandomPackFilterPresenter(
    viewState: RandomPackFilterViewState,
    private val mResources: ResourceProvider,
    private val randomPackFilterRepository: RandomPackFilterRepository,
    localSystemDateMapper: DateMapper
): BasePresenter<RandomPackFilterView, RandomPackFilterViewState>(viewState) {

    /**
     * Optional; when it is unset, save still writes the filter but notifies nobody.
     */
    private var navigator: Navigator? = null
    /**
     * Makes load run once per presenter, so complexityTypes is filled only once and a second load
     * does not reset the filter.
     */
    private var initialized = false

    private val logger = LoggerFactory.createLogger(RandomPackFilterPresenter::class)

    private lateinit var mRandomPackFilter: RandomPackFilter
    private lateinit var fromDate: LocalDate
    private lateinit var toDate: LocalDate
    /**
     * Each difficulty paired with its label, in the order VERY_EASY to HARD; list positions are
     * the indexes the view sends back.
     */
    private val complexityTypes: ArrayList<Pair<Difficulty, String>> =
        ArrayList(Difficulty.values().size)
    /**
     * Raw text from the count field; it reaches the filter only through applyCount.
     */
    private var countText: String = ""
    private val minDate = RandomPackFilter.Defaults.defaultFrom
    /**
     * Today's date, taken once when the presenter is built. It is the upper bound of both pickers
     * and stands in for the defaultTo marker. The !! throws if the mapper returns null.
     */
    private val maxDate = localSystemDateMapper.toSimpleDate(Date())!!

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    fun load() {
        if (!initialized) {
            initialized = true
            loadFilter()
        }
    }

    private fun loadFilter() {
        // fromCallable with no scheduler runs the read on the subscribing thread, so the filter is
        // ready when load returns.
        Observable.fromCallable(Callable {
            randomPackFilterRepository.getById(1) ?: RandomPackFilter()
        })
            .subscribe(Consumer<RandomPackFilter> { filter ->
                mRandomPackFilter = filter
                countText = mRandomPackFilter.count.toString()
                // Order matters: renderView reads complexityTypes, fromDate and toDate, so these
                // must be set before it runs.
                buildComplexityTypes()
                loadDates()
                renderView()
            })
    }

    private fun renderView() = view.run {
        setTypesEnabled(mRandomPackFilter.useQuestionTypesFilter)
        QuestionType.values().forEach {
            setQuestionType(it, mRandomPackFilter.questionTypes.contains(it))
        }
        setCountEnabled(mRandomPackFilter.useCountFilter)
        setCountText(countText)
        setComplexityEnabled(mRandomPackFilter.useDifficultyFilter)
        setComplexityTypes(complexityTypes)
        // Finds the list position of the filter's difficulty, e.g. NORMAL gives 2; first throws if
        // the difficulty is not one of the five listed.
        setComplexityIndex(complexityTypes.withIndex()
            .first { it.value.first == mRandomPackFilter.difficulty }
            .index)
        setPeriodEnabled(mRandomPackFilter.usePeriodFilter)
        setFromDate(fromDate)
        setToDate(toDate)
    }

    fun selectComplexityType(index: Int) {
        // The index comes from the view's list, e.g. 3 selects DIFFICULT; the view is not updated
        // here.
        mRandomPackFilter.difficulty = complexityTypes[index].first
    }

    private fun buildComplexityTypes() {
        complexityTypes.add(
            Pair(Difficulty.VERY_EASY,
                mResources.getString(R.string.random_pack_filter_complexity_type_very_easy)))
        complexityTypes.add(
            Pair(Difficulty.EASY,
                mResources.getString(R.string.random_pack_filter_complexity_type_easy)))
        complexityTypes.add(
            Pair(Difficulty.NORMAL,
                mResources.getString(R.string.random_pack_filter_complexity_type_normal)))
        complexityTypes.add(
            Pair(Difficulty.DIFFICULT,
                mResources.getString(R.string.random_pack_filter_complexity_type_difficult)))
        complexityTypes.add(
            Pair(Difficulty.HARD,
                mResources.getString(R.string.random_pack_filter_complexity_type_hard)))
    }

    private fun loadDates() {
        fromDate = mRandomPackFilter.fromDate

        // The default "to" date stands for today
        toDate = if (mRandomPackFilter.toDate == RandomPackFilter.Defaults.defaultTo) {
            maxDate
        } else {
            mRandomPackFilter.toDate
        }
    }

    fun isToday(date: LocalDate): Boolean {
        // Calendar months count from 0, so a LocalDate month of 3 (March) matches a Calendar month
        // of 2.
        val now = Calendar.getInstance()
        return now.get(Calendar.YEAR) == date.year
                && now.get(Calendar.MONTH) == date.month-1
                && now.get(Calendar.DAY_OF_MONTH) == date.dayOfMonth
    }

    fun setQuestionType(questionType: QuestionType, checked: Boolean) {
        // The filter's set is changed before the view is told, and a repeated add or remove leaves
        // the set as it was.
        if (checked) {
            mRandomPackFilter.questionTypes.add(questionType)
        } else {
            mRandomPackFilter.questionTypes.remove(questionType)
        }

        view.setQuestionType(questionType, checked)
    }

    fun setTypesEnabled(checked: Boolean) = view.run {
        mRandomPackFilter.useQuestionTypesFilter = checked
        setTypesEnabled(checked)
    }

    fun setCountEnabled(checked: Boolean) = view.run {
        mRandomPackFilter.useCountFilter = checked
        setCountEnabled(checked)
    }

    fun setComplexityEnabled(checked: Boolean) = view.run {
        mRandomPackFilter.useDifficultyFilter = checked
        setComplexityEnabled(checked)
    }

    fun setPeriodEnabled(checked: Boolean) = view.run {
        mRandomPackFilter.usePeriodFilter = checked
        setPeriodEnabled(checked)
    }

    fun showFromDatePicker() {
        // Both pickers are bounded by the default start date and today.
        view.showFromDatePicker(fromDate, minDate, maxDate)
    }

    fun showToDatePicker() {
        view.showToDatePicker(toDate, minDate, maxDate)
    }

    fun setFromDate(date: LocalDate): Unit = view.run {
        fromDate = date
        mRandomPackFilter.fromDate = date
        setFromDate(fromDate)

        // Keeps from no later than to: picking 10 May while to is 5 May moves to to 10 May as
        // well; the nested call then finds no gap and stops.
        if (fromDate.isAfter(toDate)) {
            // Inside view.run a plain setToDate would reach the view, so the qualified call is
            // needed to reach the presenter's own setToDate.
            this@RandomPackFilterPresenter.setToDate(fromDate)
        }
    }

    fun setToDate(date: LocalDate): Unit = view.run {
        toDate = date
        // Today is stored as the default "to" date
        if (isToday(toDate)) {
            mRandomPackFilter.toDate = RandomPackFilter.Defaults.defaultTo
        } else {
            mRandomPackFilter.toDate = toDate
        }
        setToDate(toDate)

        // Mirror of the check in setFromDate: moving to before from drags from along with it.
        if (toDate.isBefore(fromDate)) {
            this@RandomPackFilterPresenter.setFromDate(toDate)
        }
    }

    fun hideFromDatePicker() {
        view.hideFromDatePicker()
    }

    fun hideToDatePicker() {
        view.hideToDatePicker()
    }

    /**
     * Only stores the text; the filter keeps its old count until applyCount runs.
     */
    fun updateCountText(countText: String) {
        this.countText = countText
    }

    fun applyCount() {
        // An empty, zero or unreadable count falls back to 36
        mRandomPackFilter.count = (countText.toIntOrNull() ?: 0).takeIf { it != 0 } ?: 36
        // Echoes the value actually stored, e.g. the text "0" is replaced on screen by 36, while
        // "12" stays 12.
        view.setCountText(mRandomPackFilter.count.toString())
    }

    fun save() {
        // Writes the in-memory filter as it is; count text not yet passed through applyCount is
        // not included.
        randomPackFilterRepository.save(mRandomPackFilter)
        navigator?.onFilterSaved()
    }

    /**
     * Receives the callback after save has written the filter.
     */
    interface Navigator {
        fun onFilterSaved()
    }

}
