/*
 * Remembers the last value sent for every field of the filter screen and passes each call on
 * through forEachView. When a view is added, onViewAdded replays all stored fields in the same
 * order the presenter renders them. It then re-opens any date picker that was shown and not hidden
 * since. Removing a view keeps the stored state, so a later view gets the same picture.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter

import java.util.Collections
import java.util.EnumSet
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

class RandomPackFilterViewState: ViewRegistry<RandomPackFilterView>(), RandomPackFilterView {

    /**
     * Setters are private, so values change only through the view methods below, which also
     * forward them.
     */
    var typesEnabled = false
        private set
    var countEnabled = false
        private set
    var complexityEnabled = false
        private set
    var periodEnabled = false
        private set
    private val questionTypes: EnumSet<QuestionType> = EnumSet.noneOf(QuestionType::class.java)
    /**
     * Stays -1 until the presenter sends a real index.
     */
    var complexityIndex: Int = -1
        private set
    var mComplexityTypes = Collections.emptyList<Pair<Difficulty, String>>()
        private set
    var countText = ""
        private set
    /**
     * Both dates start at the filter defaults until the presenter sends the loaded dates.
     */
    var fromDate = RandomPackFilter.Defaults.defaultFrom
        private set
    var toDate = RandomPackFilter.Defaults.defaultTo
        private set
    /**
     * Non-null while a picker is open; holds the arguments of the last show call so the picker can
     * be shown again.
     */
    private var fromDatePicker: DatePickerData? = null
    private var toDatePicker: DatePickerData? = null

    override fun onViewAdded(view: RandomPackFilterView) { view.run {
        setTypesEnabled(typesEnabled)
        QuestionType.values().forEach {
            setQuestionType(it, questionTypes.contains(it))
        }
        setCountEnabled(countEnabled)
        setCountText(countText)
        setComplexityEnabled(complexityEnabled)
        setComplexityTypes(mComplexityTypes)
        setComplexityIndex(complexityIndex)
        setPeriodEnabled(periodEnabled)
        setFromDate(fromDate)
        setToDate(toDate)

        // Pickers are replayed last, after the dates they edit have been set.
        fromDatePicker?.apply {
            showFromDatePicker(selectedDate, minDate, maxDate)
        }

        toDatePicker?.apply {
            showToDatePicker(selectedDate, minDate, maxDate)
        }
    } }

    /**
     * Stored state is kept, so the next view added receives it.
     */
    override fun onViewRemoved(view: RandomPackFilterView) { }

    override fun setTypesEnabled(checked: Boolean) {
        typesEnabled = checked
        forEachView { it.setTypesEnabled(typesEnabled) }
    }

    override fun setCountEnabled(checked: Boolean) {
        countEnabled = checked
        forEachView { it.setCountEnabled(countEnabled) }
    }

    override fun setComplexityEnabled(checked: Boolean) {
        complexityEnabled = checked
        forEachView { it.setComplexityEnabled(complexityEnabled) }
    }

    override fun setPeriodEnabled(checked: Boolean) {
        periodEnabled = checked
        forEachView { it.setPeriodEnabled(periodEnabled) }
    }

    /**
     * The set is updated before forwarding, so onViewAdded replays the latest check state for each
     * type.
     */
    override fun setQuestionType(questionType: QuestionType, checked: Boolean) {
        if (checked) {
            questionTypes.add(questionType)
        } else {
            questionTypes.remove(questionType)
        }

        forEachView { it.setQuestionType(questionType, checked) }
    }

    override fun setCountText(countText: String) {
        this.countText = countText
        forEachView { it.setCountText(this.countText) }
    }

    override fun setComplexityTypes(complexityTypes: List<Pair<Difficulty, String>>) {
        mComplexityTypes = complexityTypes
        forEachView { it.setComplexityTypes(mComplexityTypes) }
    }

    override fun setComplexityIndex(index: Int) {
        complexityIndex = index
        forEachView { it.setComplexityIndex(complexityIndex) }
    }

    override fun setFromDate(fromDate: LocalDate) {
        this.fromDate = fromDate
        forEachView { it.setFromDate(this.fromDate) }
    }

    override fun setToDate(toDate: LocalDate) {
        this.toDate = toDate
        forEachView { it.setToDate(this.toDate) }
    }

    override fun showFromDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        // Stored before forwarding, so a view added later reopens this picker with the same
        // bounds.
        val data = DatePickerData(selectedDate, minDate, maxDate)
        fromDatePicker = data
        forEachView { it.showFromDatePicker(data.selectedDate, data.minDate, data.maxDate) }
    }

    override fun hideFromDatePicker() {
        // Cleared so that onViewAdded does not show the picker again.
        fromDatePicker = null
        forEachView { it.hideFromDatePicker() }
    }

    override fun showToDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        val data = DatePickerData(selectedDate, minDate, maxDate)
        toDatePicker = data
        forEachView { it.showToDatePicker(data.selectedDate, data.minDate, data.maxDate) }
    }

    override fun hideToDatePicker() {
        toDatePicker = null
        forEachView { it.hideToDatePicker() }
    }

    /**
     * Groups the three arguments of a showFromDatePicker or showToDatePicker call.
     */
    data class DatePickerData(
        val selectedDate: LocalDate,
        val minDate: LocalDate,
        val maxDate: LocalDate
    )

}
