/*
 * Reads a date prefix into a LocalDate by fixed character positions. It returns null instead of
 * throwing when the input is short or not numeric.
 */
package ru.brararen.chgk.data.network.parser

import ru.brararen.chgk.db.model.LocalDate

class DateParser {
    fun parseDate(strValue: String): LocalDate? {
        return try {
            // Expects the value to start with yyyy-MM-dd
            val year = strValue.substring(0, 4).toInt()
            // Characters 4 and 7 are never checked, so any separator is accepted.
            val month = strValue.substring(5, 7).toInt()
            val day = strValue.substring(8, 10).toInt()
            LocalDate(year, month, day)
        } catch (exc: Exception) {
            null
        }
    }
}
