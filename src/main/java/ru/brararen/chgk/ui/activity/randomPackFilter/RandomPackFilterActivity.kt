/*
 * Lets the user set up a filter for random packs in four blocks: question types, count, complexity
 * and period. Each block has a switch that turns it on or off. Every user action goes to the
 * presenter. The presenter answers through the view methods, which set the switches, checkboxes,
 * text, spinner selection and dates. Almost every handler calls presenter.applyCount() before its
 * own presenter call; typing in the count field does not. Saving ends with the presenter calling
 * closeListener, which finishes the activity.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import javax.inject.Inject
import ru.brararen.chgk.R
import ru.brararen.chgk.data.date.DateMapper
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.base.PresentedActivity
import ru.brararen.chgk.ui.activity.base.ToolbarHelper
import ru.brararen.chgk.ui.activity.randomPackFilter.adapter.ComplexityTypeAdapter
import ru.brararen.chgk.ui.mvp.PresenterFactory
import ru.brararen.chgk.ui.util.DatePickerFactory

class RandomPackFilterActivity : PresentedActivity(), RandomPackFilterView {

    companion object {
        private val logger = LoggerFactory.createLogger(RandomPackFilterActivity::class)

        /**
         * The intent carries no extras. The filter state is read later by presenter.load() in
         * onCreate.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RandomPackFilterActivity::class.java)
        }
    }

    /**
     * Used only by onBackPressed.
     */
    private val router: Navigator = Navigator.instance

    /**
     * This and localSystemDateMapper are filled by component.inject in onCreate.
     */
    @Inject
    lateinit var toolbarDelegate: ToolbarHelper

    @Inject
    lateinit var localSystemDateMapper: DateMapper

    /**
     * Built when the activity is constructed. It gets layoutInflater in onCreate before it is
     * attached to the spinner, and its items come later through setComplexityTypes.
     */
    private val complexityAdapter = ComplexityTypeAdapter()

    private lateinit var component: RandomPackFilterComponent
    private lateinit var presenter: RandomPackFilterPresenter

    /* Questions types */
    private lateinit var typesBlockLabel: TextView
    private lateinit var typesSwitcher: Switch
    private lateinit var typeWhatWhereWhenCheckBox: CheckBox
    private lateinit var typeBrainRingCheckBox: CheckBox
    private lateinit var typeInternetCheckBox: CheckBox
    private lateinit var typeBeskrylkaCheckBox: CheckBox
    private lateinit var typeOwnGameCheckBox: CheckBox
    private lateinit var typeEruditkaCheckBox: CheckBox
    /* End Questions types */

    /* Count */
    private lateinit var countBlockLabel: TextView
    private lateinit var countSwitcher: Switch
    private lateinit var countEditText: EditText
    /* End count */

    /* Complexity */
    private lateinit var complexityBlockLabel: TextView
    private lateinit var complexitySwitcher: Switch
    private lateinit var complexitySpinner: Spinner
    /* End complexity */

    /* Period */
    private lateinit var periodBlockLabel: TextView
    private lateinit var periodSwitcher: Switch
    private lateinit var dateFrom: TextView
    private lateinit var dateFromLabel: TextView
    private lateinit var dateTo: TextView
    private lateinit var dateToLabel: TextView
    /**
     * Each picker field is non-null only between its show and hide calls. A hide call dismisses
     * the picker and then clears the field.
     */
    private var fromDatePicker: DatePickerDialog? = null
    private var toDatePicker: DatePickerDialog? = null
    /* End period */

    private lateinit var applyBtn: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // base class's onCreate runs.
        component = appComponent.randomPackFilterComponent(ActivityContext(this))
        component.inject(this)
        super.onCreate(savedInstanceState)

        // The factory defers to component.getPresenter(), so a presenter it creates comes from the
        // same component that injected this activity.
        presenter = mvpDelegate.getPresenter(object : PresenterFactory<RandomPackFilterPresenter> {
            override fun get(): RandomPackFilterPresenter = component.getPresenter()
        }, RandomPackFilterPresenter::class.java)

        setContentView(R.layout.activity_random_pack_filter)

        typesBlockLabel = findViewById(R.id.typesBlockLabel)
        typesSwitcher = findViewById(R.id.typesSwitcher)
        typeWhatWhereWhenCheckBox = findViewById(R.id.typeWhatWhereWhen)
        // All six checkboxes share one listener, which works out the question type from the view
        // id.
        typeWhatWhereWhenCheckBox.setOnCheckedChangeListener(this::questionTypeCheckListener)
        typeBrainRingCheckBox = findViewById(R.id.typeBrainRing)
        typeBrainRingCheckBox.setOnCheckedChangeListener(this::questionTypeCheckListener)
        typeInternetCheckBox = findViewById(R.id.typeInternet)
        typeInternetCheckBox.setOnCheckedChangeListener(this::questionTypeCheckListener)
        typeBeskrylkaCheckBox = findViewById(R.id.typeBeskrylka)
        typeBeskrylkaCheckBox.setOnCheckedChangeListener(this::questionTypeCheckListener)
        typeOwnGameCheckBox = findViewById(R.id.typeOwnGame)
        typeOwnGameCheckBox.setOnCheckedChangeListener(this::questionTypeCheckListener)
        typeEruditkaCheckBox = findViewById(R.id.typeEruditka)
        typeEruditkaCheckBox.setOnCheckedChangeListener(this::questionTypeCheckListener)
        // CompoundButton also fires this listener when setTypesEnabled changes isChecked from
        // code. It does not fire when the value stays the same, so a presenter echoing the state
        // back does not loop.
        typesSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.setTypesEnabled(isChecked)
        }

        countBlockLabel = findViewById(R.id.countBlockLabel)
        countSwitcher = findViewById(R.id.countSwitcher)
        countEditText = findViewById(R.id.count)
        // Only afterTextChanged is used, and it passes the whole current text on every edit.
        // setCountText also triggers it, because EditText.setText notifies text watchers.
        countEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                presenter.updateCountText(editable.toString())
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        countSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.setCountEnabled(isChecked)
        }

        complexityBlockLabel = findViewById(R.id.complexityBlockLabel)
        complexitySwitcher = findViewById(R.id.complexitySwitcher)
        complexitySpinner = findViewById(R.id.complexity)
        complexitySwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.setComplexityEnabled(isChecked)
        }
        complexityAdapter.layoutInflater = layoutInflater
        complexitySpinner.adapter = complexityAdapter
        // The position is an index into the adapter's items, in the order given to
        // setComplexityTypes. The spinner also reports its first selection after layout and
        // selections made through setComplexityIndex.
        complexitySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(view: AdapterView<*>?) {
            }

            override fun onItemSelected(view: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                presenter.selectComplexityType(position)
            }
        }
        // Opening a spinner is not a click, so applyCount is hooked to ACTION_DOWN. Returning
        // false leaves the touch unconsumed, so the spinner still opens its dropdown.
        complexitySpinner.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                presenter.applyCount()
            }
            false
        }

        periodBlockLabel = findViewById(R.id.periodBlockLabel)
        periodSwitcher = findViewById(R.id.periodSwitcher)
        dateFrom = findViewById(R.id.dateFrom)
        dateTo = findViewById(R.id.dateTo)
        dateFromLabel = findViewById(R.id.dateFromLabel)
        dateToLabel = findViewById(R.id.dateToLabel)
        periodSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.setPeriodEnabled(isChecked)
        }
        // The date value and its label both open the same picker, so a tap on either works the
        // same way.
        dateFrom.setOnClickListener {
            presenter.applyCount()
            presenter.showFromDatePicker()
        }
        dateTo.setOnClickListener {
            presenter.applyCount()
            presenter.showToDatePicker()
        }
        dateFromLabel.setOnClickListener {
            presenter.applyCount()
            presenter.showFromDatePicker()
        }
        dateToLabel.setOnClickListener {
            presenter.applyCount()
            presenter.showToDatePicker()
        }

        applyBtn = findViewById(R.id.applyBtn)
        // applyCount runs before save. The presenter then reports completion through
        // onFilterSaved.
        applyBtn.setOnClickListener {
            presenter.applyCount()
            presenter.save()
        }

        toolbarDelegate.initToolbar()
        toolbarDelegate.setTitle(R.string.random_pack_filter_title)
        toolbarDelegate.setNavigationIcon(R.drawable.ic_toolbar_back)
        toolbarDelegate.setNavigationOnClickListener {
            onBackPressed()
        }

        // The navigator is handed over before load, so it is already set during load and any later
        // save.
        presenter.setNavigator(closeListener)
        presenter.load()
    }

    /**
     * Also runs when setQuestionType changes a checkbox from code. For example, checking the
     * Internet box sends INTERNET and true to the presenter.
     */
    private fun questionTypeCheckListener(view: View, checked: Boolean) {
        presenter.applyCount()
        val questionType: QuestionType = when(view.id) {
            R.id.typeBeskrylka -> QuestionType.BESKRYLKA
            R.id.typeBrainRing -> QuestionType.BRAIN_RING
            R.id.typeEruditka -> QuestionType.ERUDITKA
            R.id.typeInternet -> QuestionType.INTERNET
            R.id.typeOwnGame -> QuestionType.OWN_GAME
            R.id.typeWhatWhereWhen -> QuestionType.WHAT_WHERE_WHEN
            else -> throw IllegalArgumentException("Unsupported id ${view.id}")
        }
        presenter.setQuestionType(questionType, checked)
    }

    /**
     * A property initializer runs at construction, so this object already exists when onCreate
     * passes it to the presenter, even though it is declared later.
     */
    private val closeListener = object : RandomPackFilterPresenter.Navigator {
        override fun onFilterSaved() {
            finish()
        }
    }

    /**
     * Disabling leaves each checkbox's checked state as it is and only greys it out. Setting the
     * switch here can fire its listener, as described in onCreate.
     */
    override fun setTypesEnabled(checked: Boolean) {
        typesSwitcher.isChecked = checked
        typesBlockLabel.isEnabled = checked
        typeWhatWhereWhenCheckBox.isEnabled = checked
        typeBrainRingCheckBox.isEnabled = checked
        typeInternetCheckBox.isEnabled = checked
        typeBeskrylkaCheckBox.isEnabled = checked
        typeOwnGameCheckBox.isEnabled = checked
        typeEruditkaCheckBox.isEnabled = checked
    }

    override fun setCountEnabled(checked: Boolean) {
        countSwitcher.isChecked = checked
        countBlockLabel.isEnabled = checked
        countEditText.isEnabled = checked
    }

    override fun setComplexityEnabled(checked: Boolean) {
        complexitySwitcher.isChecked = checked
        complexityBlockLabel.isEnabled = checked
        complexitySpinner.isEnabled = checked
    }

    override fun setPeriodEnabled(checked: Boolean) {
        periodSwitcher.isChecked = checked
        periodBlockLabel.isEnabled = checked
        dateFrom.isEnabled = checked
        dateTo.isEnabled = checked
        dateFromLabel.isEnabled = checked
        dateToLabel.isEnabled = checked
    }

    override fun showFromDatePicker(
        selectedDate: LocalDate,
        minDate: LocalDate,
        maxDate: LocalDate
    ) {
        // A new dialog is built on every call. A picked date goes to presenter.setFromDate. The
        // second callback makes the presenter ask for hideFromDatePicker, which dismisses the
        // dialog and clears the field.
        fromDatePicker = DatePickerFactory.createDatePicker(this, localSystemDateMapper, selectedDate, minDate, maxDate,
                { date -> presenter.setFromDate(date) },
                { presenter.hideFromDatePicker() }
        )
        fromDatePicker?.show()
    }

    override fun hideFromDatePicker() {
        // When no picker is held, the safe call skips dismiss and only the null assignment runs.
        fromDatePicker?.dismiss()
        fromDatePicker = null
    }

    override fun showToDatePicker(
        selectedDate: LocalDate,
        minDate: LocalDate,
        maxDate: LocalDate
    ) {
        // Mirrors showFromDatePicker. Picked dates go to presenter.setToDate, and closing goes
        // through presenter.hideToDatePicker.
        toDatePicker = DatePickerFactory.createDatePicker(this, localSystemDateMapper, selectedDate, minDate, maxDate,
                { date -> presenter.setToDate(date) },
                { presenter.hideToDatePicker() }
        )
        toDatePicker?.show()
    }

    override fun hideToDatePicker() {
        toDatePicker?.dismiss()
        toDatePicker = null
    }

    /**
     * Changing isChecked here fires questionTypeCheckListener when the state actually changes,
     * which reports the same type and value back to the presenter. Any other QuestionType leaves
     * the checkboxes unchanged.
     */
    override fun setQuestionType(questionType: QuestionType, checked: Boolean) {
        when (questionType) {
            QuestionType.WHAT_WHERE_WHEN -> typeWhatWhereWhenCheckBox.isChecked = checked
            QuestionType.BRAIN_RING -> typeBrainRingCheckBox.isChecked = checked
            QuestionType.INTERNET -> typeInternetCheckBox.isChecked = checked
            QuestionType.BESKRYLKA -> typeBeskrylkaCheckBox.isChecked = checked
            QuestionType.OWN_GAME -> typeOwnGameCheckBox.isChecked = checked
            QuestionType.ERUDITKA -> typeEruditkaCheckBox.isChecked = checked
            else -> {
                // Ignore
            }
        }
    }

    /**
     * This triggers the count TextWatcher, so presenter.updateCountText receives the same text.
     */
    override fun setCountText(countText: String) {
        countEditText.setText(countText)
    }

    /**
     * The spinner reports a selection change through onItemSelected, which calls
     * presenter.selectComplexityType with this index.
     */
    override fun setComplexityIndex(index: Int) {
        complexitySpinner.setSelection(index)
    }

    /**
     * Each pair gives a Difficulty and its display text. Indexes passed to setComplexityIndex
     * refer to this list's order.
     */
    override fun setComplexityTypes(complexityTypes: List<Pair<Difficulty, String>>) {
        complexityAdapter.setItems(complexityTypes)
    }

    override fun setFromDate(fromDate: LocalDate) {
        // The format arguments are day, month and year in that order. For example, a date with day
        // 5, month 3 and year 2010 is passed as 5, 3, 2010 into the string resource.
        dateFrom.text = getString(R.string.random_pack_filter_period_value, fromDate.dayOfMonth, fromDate.month, fromDate.year)
    }

    /**
     * Same formatting as setFromDate, applied to the end of the period.
     */
    override fun setToDate(toDate: LocalDate) {
        dateTo.text = getString(R.string.random_pack_filter_period_value, toDate.dayOfMonth, toDate.month, toDate.year)
    }

    /**
     * Back, from both the system and the toolbar icon, goes through the router instead of the
     * default behaviour.
     */
    override fun onBackPressed() {
        router.closeActivity(this)
    }

}
