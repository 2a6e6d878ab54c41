/*
 * Converts between java.util.Date and the LocalDate model through a Calendar in the default time
 * zone, keeping only year, month and day. toDate rebuilds midnight of that day, so a round trip
 * drops the time of day.
 */
package ru.brararen.chgk.data.date

import java.util.Calendar
import java.util.Date
import java.util.Locale

import ru.brararen.chgk.db.model.LocalDate

abstract class DateMapper {
    fun toSimpleDate(date: Date?): LocalDate? {
        if (date == null) {
            return null
        }
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.time = date
        val year = calendar.get(Calendar.YEAR)
        // Calendar months count from 0 and LocalDate months from 1, so January reads as 0 here and
        // is stored as 1.
        val month = calendar.get(Calendar.MONTH) + 1
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        return LocalDate(year, month, dayOfMonth)
    }

    fun toDate(localDate: LocalDate?): Date? {
        if (localDate == null) {
            return null
        }
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.set(Calendar.YEAR, localDate.year)
        // Reverses the shift above: LocalDate month 1 becomes Calendar month 0.
        calendar.set(Calendar.MONTH, localDate.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, localDate.dayOfMonth)
        // The Calendar starts at the current moment, so the time fields are cleared to make equal
        // dates give equal Date values.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
}
