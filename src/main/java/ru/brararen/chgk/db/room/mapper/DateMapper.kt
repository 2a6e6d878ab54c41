/*
 * Converts between Date and epoch-millisecond Long values, passing null through unchanged both
 * ways.
 */
package ru.brararen.chgk.db.room.mapper

import java.util.Date

abstract class DateMapper {

    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    fun fromDate(date: Date?): Long? {
        return if (date != null) date.time else null
    }
}
