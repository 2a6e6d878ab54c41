/*
 * A mutable settings record. All flags start false, so a fresh filter applies none of its values.
 * allOf gives each new instance its own set, but copy() shares that set, so editing it in place
 * changes both copies.
 */
package ru.brararen.chgk.db.model

import java.util.EnumSet
import ru.brararen.chgk.db.model.base.Identifiable

/**
 * The random pack filter, kept as row 1. Each use*Filter flag switches one part of the request
 * on: the types, the difficulty, the count or the period.
 */
data class RandomPackFilter(
    override var id: Long = 1,
    var questionTypes: EnumSet<QuestionType> = EnumSet.allOf(QuestionType::class.java),
    var useQuestionTypesFilter: Boolean = false,
    var difficulty: Difficulty = Difficulty.NORMAL,
    var useDifficultyFilter: Boolean = false,
    var count: Int = 36,
    var useCountFilter: Boolean = false,
    var fromDate: LocalDate = Defaults.defaultFrom,
    var toDate: LocalDate = Defaults.defaultTo,
    var usePeriodFilter: Boolean = false
) : Identifiable<Long> {

    /**
     * These values are shared by every instance, and LocalDate has only vals, so no filter can
     * change them.
     */
    object Defaults {
        val defaultFrom = LocalDate(1990, 1, 1)
        /** Stands for "today": a saved filter with this end date keeps following the current day. */
        val defaultTo = LocalDate(2100, 1, 1)
    }
}
