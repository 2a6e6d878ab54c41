/*
 * An Android screen for editing a question-search filter. It has six enable switches, each
 * guarding a block: question-type checkboxes, field checkboxes, a page-size text field, match-mode
 * and order radio groups, and a date period opened through pickers. Every user interaction first
 * calls presenter.applyCount() and then forwards the change to the presenter. The presenter pushes
 * state back through the SearchQuestionsFilterView overrides. onCreate must inject the Dagger
 * component, obtain the presenter, inflate the layout and bind every view before it attaches the
 * navigator and calls ensureLoaded. When the presenter reports the filter saved, finishCallback
 * finishes the activity.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import javax.inject.Inject
import ru.brararen.chgk.R
import ru.brararen.chgk.data.date.DateMapper
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.base.PresentedActivity
import ru.brararen.chgk.ui.activity.base.ToolbarHelper
import ru.brararen.chgk.ui.mvp.PresenterFactory
import ru.brararen.chgk.ui.util.DatePickerFactory

class SearchQuestionsFilterActivity : PresentedActivity(), SearchQuestionsFilterView {

    companion object {
        private val LOG: Logger = LoggerFactory.createLogger(SearchQuestionsFilterActivity::class)

        /**
         * Builds an explicit intent with no extras, so the filter state shown here comes from the
         * presenter rather than from the caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchQuestionsFilterActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate before any listener is registered; every listener and view callback
     * below goes through it.
     */
    private lateinit var presenter: SearchQuestionsFilterPresenter

    /* Навигация */
    private val navigator: Navigator = Navigator.instance
    /**
     * Holds the from-date dialog currently shown so hideFromDatePicker can dismiss it; null while
     * no dialog is held.
     */
    private var fromDatePickerDialog: DatePickerDialog? = null
    private var toDatePickerDialog: DatePickerDialog? = null

    /**
     * Filled by component.inject(this) at the very start of onCreate.
     */
    @Inject
    lateinit var toolbarDelegate: ToolbarHelper
    @Inject
    lateinit var localSystemDateMapper: DateMapper

    /* Элементы UI */
    private lateinit var typesBlockLabel: TextView
    private lateinit var typesSwitcher: Switch
    private lateinit var typeWhatWhereWhenCheckBox: CheckBox
    private lateinit var typeBrainRingCheckBox: CheckBox
    private lateinit var typeInternetCheckBox: CheckBox
    private lateinit var typeBeskrylkaCheckBox: CheckBox
    private lateinit var typeOwnGameCheckBox: CheckBox
    private lateinit var typeEruditkaCheckBox: CheckBox

    private lateinit var fieldsBlockLabel: TextView
    private lateinit var fieldsSwitcher: Switch
    private lateinit var fieldQuestionCheckBox: CheckBox
    private lateinit var fieldAnswerCheckBox: CheckBox
    private lateinit var fieldAllowedCheckBox: CheckBox
    private lateinit var fieldCommentCheckBox: CheckBox
    private lateinit var fieldSourceCheckBox: CheckBox
    private lateinit var fieldAuthorCheckBox: CheckBox

    private lateinit var pageSizeBlockLabel: TextView
    private lateinit var pageSizeSwitcher: Switch
    private lateinit var pageSizeEditText: EditText

    private lateinit var searchTypeBlockLabel: TextView
    private lateinit var searchTypeSwitcher: Switch
    private lateinit var searchTypeRadioGroup: RadioGroup
    private lateinit var searchTypeAllWords: RadioButton
    private lateinit var searchTypeAnyWord: RadioButton

    private lateinit var orderTypeBlockLabel: TextView
    private lateinit var orderTypeSwitcher: Switch
    private lateinit var orderTypeRadioGroup: RadioGroup
    private lateinit var orderTypeRelevance: RadioButton
    private lateinit var orderTypeDate: RadioButton

    private lateinit var periodBlockLabel: TextView
    private lateinit var periodSwitcher: Switch
    private lateinit var dateFrom: TextView
    private lateinit var dateTo: TextView
    private lateinit var dateFromLabel: TextView
    private lateinit var dateToLabel: TextView

    private lateinit var applyBtn: Button

    /* Внедрение зависимостей */
    private lateinit var component: SearchQuestionsFilterComponent

    /**
     * Kept as one field so the presenter receives a single object; onFilterSaved ends this screen.
     */
    private val finishCallback = object : SearchQuestionsFilterPresenter.SearchFilterNavigator {
        override fun onFilterSaved() {
            this@SearchQuestionsFilterActivity.finish()
        }
    }

    /**
     * Order matters here: inject, super.onCreate, presenter, layout, view binding, toolbar, and
     * only then attachNavigator and ensureLoaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // инициализируем dagger
        component = appComponent.searchQuestionsFilterComponent(ActivityContext(this))
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // base class's onCreate runs.
        component.inject(this)

        super.onCreate(savedInstanceState)

        // The presenter comes from mvpDelegate, keyed by the presenter class, with a factory that
        // takes the instance from the Dagger component.
        presenter = mvpDelegate.getPresenter(object : PresenterFactory<SearchQuestionsFilterPresenter> {
            override fun get(): SearchQuestionsFilterPresenter = component.presenter
        }, SearchQuestionsFilterPresenter::class.java)

        /* Inflate the layout for this activity */
        setContentView(R.layout.activity_search_questions_filter)

        // findViewById calls must follow setContentView, because the layout's views exist only
        // after inflation.
        typesBlockLabel = findViewById(R.id.typesBlockLabel)
        typesSwitcher = findViewById(R.id.typesSwitcher)
        // All six type checkboxes share one method reference, and the listener tells them apart by
        // view id.
        typeWhatWhereWhenCheckBox = findViewById<CheckBox>(R.id.typeWhatWhereWhen)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::questionTypeCheckListener) }
        typeBrainRingCheckBox = findViewById<CheckBox>(R.id.typeBrainRing)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::questionTypeCheckListener) }
        typeInternetCheckBox = findViewById<CheckBox>(R.id.typeInternet)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::questionTypeCheckListener) }
        typeBeskrylkaCheckBox = findViewById<CheckBox>(R.id.typeBeskrylka)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::questionTypeCheckListener) }
        typeOwnGameCheckBox = findViewById<CheckBox>(R.id.typeOwnGame)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::questionTypeCheckListener) }
        typeEruditkaCheckBox = findViewById<CheckBox>(R.id.typeEruditka)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::questionTypeCheckListener) }

        // Setting typesSwitcher.isChecked from setTypesEnabled to a different value fires this
        // listener as well, so the presenter gets onTypesSwitched back for its own change.
        typesSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.onTypesSwitched(isChecked)
        }

        fieldsBlockLabel = findViewById(R.id.fieldsBlockLabel)
        fieldsSwitcher = findViewById(R.id.fieldsSwitcher)
        // Field checkboxes share fieldTypeCheckListener in the same way as the type checkboxes
        // share theirs.
        fieldQuestionCheckBox = findViewById<CheckBox>(R.id.fieldQuestion)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::fieldTypeCheckListener) }
        fieldAnswerCheckBox = findViewById<CheckBox>(R.id.fieldAnswer)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::fieldTypeCheckListener) }
        fieldAllowedCheckBox = findViewById<CheckBox>(R.id.fieldAllowed)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::fieldTypeCheckListener) }
        fieldCommentCheckBox = findViewById<CheckBox>(R.id.fieldComment)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::fieldTypeCheckListener) }
        fieldSourceCheckBox = findViewById<CheckBox>(R.id.fieldSource)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::fieldTypeCheckListener) }
        fieldAuthorCheckBox = findViewById<CheckBox>(R.id.fieldAuthor)
                .apply { setOnCheckedChangeListener(this@SearchQuestionsFilterActivity::fieldTypeCheckListener) }

        fieldsSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.onFieldsSwitched(isChecked)
        }

        pageSizeBlockLabel = findViewById(R.id.pageSizeBlockLabel)
        pageSizeSwitcher = findViewById(R.id.pageSizeSwitcher)
        // The raw text goes to the presenter unparsed on every edit, including an empty string
        // when the field is cleared.
        pageSizeEditText = findViewById<EditText>(R.id.pageSize).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // showCountText also lands here, because setText triggers the watcher.
                    presenter.setCountTextValue(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        pageSizeSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.onPageSizeSwitched(isChecked)
        }

        searchTypeBlockLabel = findViewById(R.id.searchTypeBlockLabel)
        searchTypeSwitcher = findViewById(R.id.searchTypeSwitcher)
        searchTypeRadioGroup = findViewById(R.id.searchType)
        searchTypeAllWords = findViewById(R.id.searchTypeAllWords)
        searchTypeAnyWord = findViewById(R.id.searchTypeAnyWord)

        searchTypeSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.onSearchTypeSwitched(isChecked)
        }

        // Any id other than searchTypeAnyWord maps to ALL_WORDS, including -1, which RadioGroup
        // passes when its check is cleared.
        searchTypeRadioGroup.setOnCheckedChangeListener { _, optionId ->
            presenter.applyCount()

            if (optionId == R.id.searchTypeAnyWord) {
                presenter.setSearchType(MatchMode.ANY_WORD)
            } else {
                presenter.setSearchType(MatchMode.ALL_WORDS)
            }
        }

        orderTypeBlockLabel = findViewById(R.id.orderTypeBlockLabel)
        orderTypeSwitcher = findViewById(R.id.orderTypeSwitcher)
        orderTypeRadioGroup = findViewById(R.id.orderType)
        orderTypeRelevance = findViewById(R.id.orderTypeRelevance)
        orderTypeDate = findViewById(R.id.orderTypeDate)

        orderTypeSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.onOrderTypeSwitched(isChecked)
        }

        orderTypeRadioGroup.setOnCheckedChangeListener { _, optionId ->
            presenter.applyCount()

            // Same fallback as the match mode: every id except orderTypeDate, including -1,
            // selects RELEVANCE.
            if (optionId == R.id.orderTypeDate) {
                presenter.setOrderType(SearchOrder.DATE)
            } else {
                presenter.setOrderType(SearchOrder.RELEVANCE)
            }
        }

        periodBlockLabel = findViewById(R.id.periodBlockLabel)
        periodSwitcher = findViewById(R.id.periodSwitcher)
        dateFrom = findViewById(R.id.dateFrom)
        dateTo = findViewById(R.id.dateTo)
        dateFromLabel = findViewById(R.id.dateFromLabel)
        dateToLabel = findViewById(R.id.dateToLabel)

        periodSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.applyCount()
            presenter.onPeriodSwitched(isChecked)
        }

        // The value and its label are both click targets, so the four listeners below open just
        // two pickers.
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
        // save() runs after applyCount(); if the presenter then calls onFilterSaved,
        // finishCallback closes the screen.
        applyBtn.setOnClickListener {
            presenter.applyCount()
            presenter.save()
        }

        // настройка тулбара
        toolbarDelegate.initToolbar()
        toolbarDelegate.setTitle(R.string.search_questions_filter_title)
        toolbarDelegate.setNavigationIcon(R.drawable.ic_toolbar_back)
        // The toolbar arrow routes through onBackPressed, so toolbar back and system back both
        // close via the navigator.
        toolbarDelegate.setNavigationOnClickListener {
            onBackPressed()
        }

        // These two calls come last, so any state the presenter pushes back reaches bound views
        // and listeners that already have a presenter.
        presenter.attachNavigator(finishCallback)
        presenter.ensureLoaded()
    }

    // shared listener for the question type checkboxes
    private fun questionTypeCheckListener(view: View, isChecked: Boolean) {
        // Adding a checkbox means adding a branch here and in setQuestionTypeChecked; an unmapped
        // id throws IllegalArgumentException on the first toggle.
        presenter.applyCount()

        // For example, toggling the view with id typeInternet sends setQuestionType(INTERNET,
        // isChecked).
        val questionType = when (view.id) {
            R.id.typeWhatWhereWhen -> QuestionType.WHAT_WHERE_WHEN
            R.id.typeBrainRing -> QuestionType.BRAIN_RING
            R.id.typeInternet -> QuestionType.INTERNET
            R.id.typeBeskrylka -> QuestionType.BESKRYLKA
            R.id.typeOwnGame -> QuestionType.OWN_GAME
            R.id.typeEruditka -> QuestionType.ERUDITKA
            else -> {
                throw IllegalArgumentException("Unsupported id " + view.id)
            }
        }

        presenter.setQuestionType(questionType, isChecked)
    }

    private fun fieldTypeCheckListener(view: View, isChecked: Boolean) {
        // Mirrors questionTypeCheckListener for the field checkboxes, with setFieldChecked as its
        // counterpart in the other direction.
        presenter.applyCount()

        // An unknown id throws, so every field checkbox in the layout must have a branch here.
        val fieldType = when (view.id) {
            R.id.fieldQuestion -> FieldType.QUESTION
            R.id.fieldAnswer -> FieldType.ANSWER
            R.id.fieldAllowed -> FieldType.ALLOWED
            R.id.fieldComment -> FieldType.COMMENT
            R.id.fieldSource -> FieldType.SOURCE
            R.id.fieldAuthor -> FieldType.AUTHOR
            else -> {
                throw IllegalArgumentException("Unsupported id " + view.id)
            }
        }

        presenter.setFieldType(fieldType, isChecked)
    }

    /**
     * Only enabled state changes here; the checkboxes keep their checked values while disabled.
     */
    override fun setTypesEnabled(isChecked: Boolean) {
        typesSwitcher.isChecked = isChecked

        typesBlockLabel.isEnabled = isChecked
        typeWhatWhereWhenCheckBox.isEnabled = isChecked
        typeBrainRingCheckBox.isEnabled = isChecked
        typeInternetCheckBox.isEnabled = isChecked
        typeBeskrylkaCheckBox.isEnabled = isChecked
        typeOwnGameCheckBox.isEnabled = isChecked
        typeEruditkaCheckBox.isEnabled = isChecked
    }

    override fun setFieldsEnabled(isChecked: Boolean) {
        fieldsSwitcher.isChecked = isChecked

        fieldsBlockLabel.isEnabled = isChecked
        fieldQuestionCheckBox.isEnabled = isChecked
        fieldAnswerCheckBox.isEnabled = isChecked
        fieldAllowedCheckBox.isEnabled = isChecked
        fieldCommentCheckBox.isEnabled = isChecked
        fieldSourceCheckBox.isEnabled = isChecked
        fieldAuthorCheckBox.isEnabled = isChecked
    }

    override fun setPageSizeEnabled(isChecked: Boolean) {
        // Assigning the switch state fires its listener when the value differs, which calls
        // onPageSizeSwitched again.
        pageSizeSwitcher.isChecked = isChecked
        pageSizeBlockLabel.isEnabled = isChecked
        pageSizeEditText.isEnabled = isChecked
    }

    override fun setSearchTypeEnabled(isChecked: Boolean) {
        searchTypeSwitcher.isChecked = isChecked
        searchTypeBlockLabel.isEnabled = isChecked
        // RadioGroup.setEnabled does not reach its children, so each radio button is disabled
        // separately.
        searchTypeRadioGroup.isEnabled = isChecked
        searchTypeAllWords.isEnabled = isChecked
        searchTypeAnyWord.isEnabled = isChecked
    }

    override fun setOrderTypeEnabled(isChecked: Boolean) {
        orderTypeSwitcher.isChecked = isChecked
        orderTypeBlockLabel.isEnabled = isChecked
        orderTypeRadioGroup.isEnabled = isChecked
        orderTypeRelevance.isEnabled = isChecked
        orderTypeDate.isEnabled = isChecked
    }

    /**
     * Both date values and both labels are disabled, so none of the four click targets can open a
     * picker.
     */
    override fun setPeriodEnabled(isChecked: Boolean) {
        periodSwitcher.isChecked = isChecked
        periodBlockLabel.isEnabled = isChecked
        dateFrom.isEnabled = isChecked
        dateTo.isEnabled = isChecked
        dateFromLabel.isEnabled = isChecked
        dateToLabel.isEnabled = isChecked
    }

    /* Выбор дат */
    override fun showFromDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        // A chosen date goes to setFromDate and dismissal to onFromDatePickerDismissed;
        // selectedDate, minDate and maxDate are handed unchanged to DatePickerFactory with the
        // mapper.
        fromDatePickerDialog = DatePickerFactory.createDatePicker(this, localSystemDateMapper, selectedDate, minDate,
            maxDate, { date -> presenter.setFromDate(date) }, { presenter.onFromDatePickerDismissed() })
        fromDatePickerDialog?.show()
    }

    /**
     * Does nothing while no dialog is held; the reference is cleared so a later hide finds null.
     */
    override fun hideFromDatePicker() {
        fromDatePickerDialog?.dismiss()
        fromDatePickerDialog = null
    }

    override fun showToDatePicker(selectedDate: LocalDate, minDate: LocalDate, maxDate: LocalDate) {
        // Same as the from-date picker, but the callbacks go to setToDate and
        // onToDatePickerDismissed.
        toDatePickerDialog = DatePickerFactory.createDatePicker(this, localSystemDateMapper, selectedDate, minDate,
            maxDate, { date -> presenter.setToDate(date) }, { presenter.onToDatePickerDismissed() })
        toDatePickerDialog?.show()
    }

    override fun hideToDatePicker() {
        toDatePickerDialog?.dismiss()
        toDatePickerDialog = null
    }

    /**
     * Changing a checkbox's state here fires questionTypeCheckListener, so the presenter receives
     * setQuestionType with the value it just pushed.
     */
    override fun setQuestionTypeChecked(questionType: QuestionType, isChecked: Boolean) {
        when (questionType) {
            QuestionType.WHAT_WHERE_WHEN -> typeWhatWhereWhenCheckBox.isChecked = isChecked
            QuestionType.BRAIN_RING -> typeBrainRingCheckBox.isChecked = isChecked
            QuestionType.INTERNET -> typeInternetCheckBox.isChecked = isChecked
            QuestionType.BESKRYLKA -> typeBeskrylkaCheckBox.isChecked = isChecked
            QuestionType.OWN_GAME -> typeOwnGameCheckBox.isChecked = isChecked
            QuestionType.ERUDITKA -> typeEruditkaCheckBox.isChecked = isChecked
        }
    }

    /**
     * As with question types, a change fires fieldTypeCheckListener and echoes setFieldType back
     * to the presenter.
     */
    override fun setFieldChecked(fieldType: FieldType, isChecked: Boolean) {
        when (fieldType) {
            FieldType.QUESTION -> fieldQuestionCheckBox.isChecked = isChecked
            FieldType.ANSWER -> fieldAnswerCheckBox.isChecked = isChecked
            FieldType.ALLOWED -> fieldAllowedCheckBox.isChecked = isChecked
            FieldType.COMMENT -> fieldCommentCheckBox.isChecked = isChecked
            FieldType.SOURCE -> fieldSourceCheckBox.isChecked = isChecked
            FieldType.AUTHOR -> fieldAuthorCheckBox.isChecked = isChecked
        }
    }

    /**
     * setText runs the TextWatcher, which sends the same text back through setCountTextValue.
     */
    override fun showCountText(pageSizeText: String) {
        pageSizeEditText.setText(pageSizeText)
    }

    /**
     * Checking one button unchecks the other in the group and fires the group listener, which
     * calls setSearchType with the same mode.
     */
    override fun showSearchType(searchType: MatchMode) {
        when (searchType) {
            MatchMode.ALL_WORDS -> searchTypeAllWords.isChecked = true
            MatchMode.ANY_WORD -> searchTypeAnyWord.isChecked = true
        }
    }

    /**
     * As with the match mode, this fires the order group's listener, which echoes setOrderType.
     */
    override fun showOrder(orderType: SearchOrder) {
        when (orderType) {
            SearchOrder.RELEVANCE -> orderTypeRelevance.isChecked = true
            SearchOrder.DATE -> orderTypeDate.isChecked = true
        }
    }

    /**
     * The format receives day, month and year in that order, taken straight from LocalDate with no
     * mapping.
     */
    override fun showFromDate(fromDate: LocalDate) {
        dateFrom.text = getString(R.string.search_questions_filter_period_value,
                fromDate.dayOfMonth, fromDate.month, fromDate.year)
    }

    override fun showToDate(toDate: LocalDate) {
        dateTo.text = getString(R.string.search_questions_filter_period_value,
                toDate.dayOfMonth, toDate.month, toDate.year)
    }

    /**
     * Closing goes through navigator.closeActivity instead of super.onBackPressed, so the default
     * back handling is not invoked here.
     */
    override fun onBackPressed() {
        navigator.closeActivity(this)
    }
}
