/*
 * Packs a LocalDate into one Int and unpacks it, with null mapped to null.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.LocalDate

// Dates are stored as integers of the form yyyyMMdd.
abstract class LocalDateMapper {

    fun toLocalDate(value: Int?): LocalDate? {
        if (value == null) {
            return null
        } else {
            // Example: 20190315 gives year 2019, month 20190315 / 100 % 100 = 3, day 15.
            val year = value / 10000
            val month = value / 100 % 100
            val day = value % 100
            return LocalDate(year, month, day)
        }
    }

    fun fromLocalDate(date: LocalDate?): Int? {
        return if (date == null) null else date.year * 10000 + date.month * 100 + date.dayOfMonth
    }
}
