/*
 * A mutable settings record. Every use flag starts false, so a fresh filter applies none of its
 * values, and text starts empty. EnumSet.copyOf gives each instance its own sets, so editing one
 * filter's set in place leaves Defaults untouched. copy() still shares the sets between the two
 * copies.
 */
package ru.brararen.chgk.db.model

import java.util.EnumSet
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * The search filter, kept as row 1. Each use*Filter flag switches one part of the search on:
 * useQuestionTypesFilter the types, useFieldTypesFilter the fields, useCountFilter the page size
 * (count), usePeriodFilter the period.
 */
data class SearchQuestionsFilter(
    override var id: Long = 1,
    var text: String = "",
    var useTextFilter: Boolean = false,
    var questionTypes: EnumSet<QuestionType> = EnumSet.copyOf(Defaults.defaultQuestionTypes),
    var useQuestionTypesFilter: Boolean = false,
    var fieldTypes: EnumSet<FieldType> = EnumSet.copyOf(Defaults.defaultFieldTypes),
    var useFieldTypesFilter: Boolean = false,
    var count: Int = Defaults.defaultCount,
    var useCountFilter: Boolean = false,
    var sortOrder: SearchOrder = Defaults.defaultSortOrder,
    var matchMode: MatchMode = Defaults.defaultMatchMode,
    var fromDate: LocalDate = Defaults.defaultFromDate,
    var toDate: LocalDate = Defaults.defaultToDate,
    var usePeriodFilter: Boolean = false
) : Identifiable<Long> {

    object Defaults {
        val defaultQuestionTypes: Set<QuestionType> = EnumSet.allOf(QuestionType::class.java)
        val defaultFieldTypes: Set<FieldType> = EnumSet.allOf(FieldType::class.java)
        /**
         * With useCountFilter on, a page holds 20 items, where RandomPackFilter's count defaults
         * to 36.
         */
        val defaultCount = 20
        val defaultSortOrder = SearchOrder.RELEVANCE
        val defaultMatchMode = MatchMode.ALL_WORDS
        /**
         * Equal under data-class equality to RandomPackFilter's defaultFrom, though it is a
         * separate object.
         */
        val defaultFromDate = LocalDate(1990, 1, 1)
        /** Stands for "today": a saved filter with this end date keeps following the current day. */
        val defaultToDate = LocalDate(2100, 1, 1)
    }
}
