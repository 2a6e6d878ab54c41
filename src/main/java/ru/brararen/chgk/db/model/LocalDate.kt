/*
 * A year-month-day value with before and after tests; constructing it checks no field ranges.
 */
package ru.brararen.chgk.db.model

/**
 * A calendar day; month runs from 1 to 12.
 */
data class LocalDate(val year: Int, val month: Int, val dayOfMonth: Int) {

    fun isAfter(other: LocalDate): Boolean = compareTo(other) > 0

    fun isBefore(other: LocalDate): Boolean = compareTo(other) < 0

    /**
     * Year decides first, then month, then day, so 2001-12-31 comes before 2002-01-01.
     */
    private fun compareTo(other: LocalDate): Int =
        compareValuesBy(this, other, LocalDate::year, LocalDate::month, LocalDate::dayOfMonth)
}
